/*
 * Shows a list of pictures as ViewPager pages, with a position counter in the title and an
 * optional caption below. build reads the extras, clamps the start page, wires the adapter and
 * page listener, and registers for events last. Deletion comes from two places: the title button
 * and EventDelete from the video player. Both go through remove, which edits the shared pictures
 * list, writes the result intent at once and rebuilds every page. The adapter reads that same list
 * live, so getCount and each new page always reflect earlier removals.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.data.model.patient.pivture.PictureBean;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Swipes through the pictures in P_PICTURE from P_POSITION. Videos open in VideoPlayNewActivity.
 * With P_EDIT an item can be removed here or from the video player (EventDelete); the remaining
 * list is returned as P_PICTURE.
 */
public class PatientPicturePreviewActivity extends BaseNewActivity {

    public static final String P_PICTURE = "P_PICTURE";
    public static final String P_POSITION = "P_POSITION";
    public static final String P_EDIT = "P_EDIT";

    /**
     * The path is lower-cased and stripped of its query before these are compared, so
     * "clip.MOV?t=1" still counts as a video.
     */
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mov", ".avi", ".mkv", ".m4v", ".webm"};

    private ArrayList<PictureBean> pictures;
    private boolean editable;
    private ViewPager viewPager;
    private TextView tvMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_picture_preview;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void build() {
        pictures = (ArrayList<PictureBean>) getIntent().getSerializableExtra(P_PICTURE);
        // A missing or empty list finishes before any view or event registration, so showPage and
        // the adapter never index an empty list.
        if (pictures == null || pictures.isEmpty()) {
            finish();
            return;
        }
        editable = getIntent().getBooleanExtra(P_EDIT, false);
        // Clamps the requested page into range: with 3 pictures, 7 becomes min(7, 2) = 2 and -1
        // becomes max(0, -1) = 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(P_POSITION, 0), pictures.size() - 1));

        viewPager = findViewById(R.id.vp_picture);
        tvMessage = findViewById(R.id.tv_picture_message);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        // Called directly because the page listener is not told about a page that is already
        // current, such as page 0 at start.
        showPage(position);

        if (editable) {
            setTitleRight("删除");
            // Removal acts on the page that is current when the user confirms, not when the button
            // was tapped.
            setTitleRight(v -> AlertDialog.showDialog(context, "确定删除这张图片吗？", () -> {
                remove(viewPager.getCurrentItem());
                return true;
            }, true));
        }
        registerEvent();
    }

    private void showPage(int position) {
        // Shows a one-based counter, e.g. "2/5" for index 1 of 5 pictures.
        setTitle(String.format(Locale.getDefault(), "%d/%d", position + 1, pictures.size()));
        String message = pictures.get(position).message;
        tvMessage.setText(message);
        // A null or empty message hides the caption, so it takes no space.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns false for null. For example "/v/a.MP4?x=1" becomes "/v/a.mp4" and matches ".mp4".
     */
    static boolean isVideo(String path) {
        if (path == null) return false;
        String lower = path.toLowerCase(Locale.ROOT);
        int query = lower.indexOf('?');
        if (query >= 0) lower = lower.substring(0, query);
        for (String suffix : VIDEO_SUFFIXES) {
            if (lower.endsWith(suffix)) return true;
        }
        return false;
    }

    private void remove(int position) {
        // Also absorbs the -1 that onDelete passes when no picture has the event's path.
        if (position < 0 || position >= pictures.size()) return;
        pictures.remove(position);
        // The result is written after every removal, so the caller gets the shortened list even if
        // the user leaves right after, or the screen closes below.
        setResult(RESULT_OK, new Intent().putExtra(P_PICTURE, pictures));
        if (pictures.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds all pages, and ViewPager
        // clamps its current item to the new count. Deleting the last of 4 pages therefore leaves
        // page 3 of 3 current, and showPage then reads a valid index.
        pagerAdapter.notifyDataSetChanged();
        showPage(viewPager.getCurrentItem());
    }

    @Subscribe
    public void onDelete(EventDelete event) {
        if (!editable) return;
        int position = event.getPosition();
        if (position < 0 || position >= pictures.size()
                || !TextUtils.equals(pictures.get(position).file_src, event.getPath())) {
            position = -1;
            for (int i = 0; i < pictures.size(); i++) {
                if (TextUtils.equals(pictures.get(i).file_src, event.getPath())) {
                    position = i;
                    break;
                }
            }
        }
        remove(position);
    }

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces ViewPager to drop and re-create every page after notifyDataSetChanged.
            // Otherwise pages for removed pictures would stay on screen.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PictureBean bean = pictures.get(position);
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            FrameLayout page = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageUtils.displayNoScaleType(imageView, bean.file_src);
            if (isVideo(bean.file_src)) {
                TextView play = new TextView(context);
                play.setText("▶");
                play.setTextSize(40);
                play.setTextColor(Color.WHITE);
                play.setContentDescription("播放");
                page.addView(play, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Only video pages react to a click; image pages get no listener.
                page.setOnClickListener(v -> {
                    Intent intent = new Intent(context, VideoPlayNewActivity.class);
                    intent.putExtra(VideoPlayNewActivity.P_PATH, bean.file_src);
                    // The index is looked up at click time, not taken from the creation position,
                    // because removals since then may have shifted it. The player reports it back
                    // in EventDelete.
                    intent.putExtra(VideoPlayNewActivity.P_POSITION, pictures.indexOf(bean));
                    intent.putExtra(VideoPlayNewActivity.P_EDITABLE, editable);
                    startActivity(intent);
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };
}
