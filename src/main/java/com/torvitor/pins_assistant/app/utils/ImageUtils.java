/*
 * Loads images into ImageViews with Glide, picking per call between a plain load, a crossfading
 * center-cropped load with a caller-given placeholder, a rounded-corner load, and a load that
 * keeps the view's own scale type. The option objects are built once as shared statics and applied
 * to each request. The crossfade and no-scale paths first make a GONE view visible.
 */
package com.torvitor.pins_assistant.app.utils;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.torvitor.pins_assistant.R;

/**
 * 加载网络图片
 */

@Deprecated
public class ImageUtils {

    /**
     * autoClone makes later calls such as placeholder() work on a copy, so per-call defaults never
     * change this shared instance.
     */
    static RequestOptions requestOptions = new RequestOptions().error(R.mipmap.global_img_default).centerCrop().autoClone();


    /**
     * Corner radius is 10 dp converted to pixels and rounded: at density 3.0 it is 30.5, cast to
     * 30.
     */
    static RequestOptions roundTransformOption = new RequestOptions().transform(new GlideRoundTransform((int) (Resources.getSystem().getDisplayMetrics().density * 10 + 0.5)));

    static RequestOptions requestOptionsNoScaleType = new RequestOptions().error(R.drawable.ic_global_img_default).autoClone();
    static TransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade();

    public static void display(ImageView imageView, String url) {
        // No empty check or visibility change here, and a failed load shows the patient default
        // icon.
        RequestBuilder requestBuilder = Glide.with(imageView.getContext()).load(url).error(R.drawable.icon_default_patient);
        requestBuilder.into(imageView);
    }

    public static void display(ImageView imageView, String url, int defaultRes) {
        init(imageView);
        // A null or empty url skips Glide and shows defaultRes directly.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(defaultRes);
        } else {
            Glide.with(imageView.getContext()).load(url)
                    .apply(requestOptions.placeholder(defaultRes).error(defaultRes))
                    .transition(transitionOptions)
                    .into(imageView);
        }
    }

    public static void displayRound(ImageView imageView, Object url, int defaultRes) {
        if (url == null) {
            imageView.setImageResource(defaultRes);
        } else {
            // If creating or starting the request throws, the default resource is shown instead.
            try {
                RequestBuilder requestBuilder = Glide.with(imageView).load(url).apply(roundTransformOption).error(defaultRes);
                requestBuilder.into(imageView);
            } catch (Exception e) {
                imageView.setImageResource(defaultRes);
            }
        }
    }

    public static void displayNoScaleType(ImageView imageView, String url) {
        init(imageView);
        // A null url leaves whatever the view already shows.
        if (url == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).apply(requestOptionsNoScaleType).transition(transitionOptions).into(imageView);
    }

    private static void init(ImageView imageView) {
        // Only GONE is undone; an INVISIBLE view stays invisible.
        if (imageView.getVisibility() == View.GONE) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
