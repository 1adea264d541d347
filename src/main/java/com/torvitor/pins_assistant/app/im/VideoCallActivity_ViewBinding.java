/*
 * Binds VideoCallActivity's views and clicks. The constructor looks up each view under the given
 * root, stores it in the activity's fields and attaches debounced click handlers that call
 * switchVideo, switchCamera and hangUp. unbind undoes all of it and may run only once, after which
 * the activity's view fields are null.
 */
package com.torvitor.pins_assistant.app.im;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class VideoCallActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private VideoCallActivity target;

  private View smallVideoLayoutView;

  private View switchCameraView;

  private View hangUpView;

  @UiThread
  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    // Without an explicit root the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id makes the lookup throw with the field or method text passed here, so a layout
    // that drops one of these ids fails as soon as the bind runs.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.small_video_layout, "field 'smallLayout' and method 'switchVideo'");
    target.smallLayout = Utils.castView(view, R.id.small_video_layout, "field 'smallLayout'", FrameLayout.class);
    // The clickable views are kept here so unbind can remove their listeners after the activity's
    // fields are cleared.
    smallVideoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchVideo();
      }
    });
    target.bigLayout = Utils.findRequiredViewAsType(source, R.id.big_video_layout, "field 'bigLayout'", FrameLayout.class);
    target.videoTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.videoTotalTimeTv, "field 'videoTotalTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switchCamera, "method 'switchCamera'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangUp, "method 'hangUp'");
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangUp();
      }
    });
  }

  @Override
  public void unbind() {
    VideoCallActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;
    target.smallLayout = null;
    target.bigLayout = null;
    target.videoTotalTimeTv = null;

    smallVideoLayoutView.setOnClickListener(null);
    smallVideoLayoutView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;

    super.unbind();
  }
}
