package com.torvitor.pins_assistant.app.view.imageselector.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens ImageSelectorActivity, a grid of the device's images and/or videos. The chosen file paths
 * come back in onActivityResult as the ArrayList&lt;String&gt; extra {@link #SELECT_RESULT}.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    /** Images and videos. */
    public static final int MEDIA_TYPE_ALL = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    static final String EXTRA_USE_CAMERA = "use_camera";
    static final String EXTRA_MEDIA_TYPE = "media_type";
    static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean useCamera = true;
        private int mediaType = MEDIA_TYPE_IMAGE;
        private int maxSelectCount = 9;

        /** With true the grid starts with a cell that takes a photo and returns it alone. */
        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /** At most this many items can be chosen (at least 1). */
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Fragment fragment, int requestCode) {
            Intent intent = new Intent(fragment.requireContext(), ImageSelectorActivity.class)
                    .putExtra(EXTRA_USE_CAMERA, useCamera)
                    .putExtra(EXTRA_MEDIA_TYPE, mediaType)
                    .putExtra(EXTRA_MAX_SELECT_COUNT, Math.max(1, maxSelectCount));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
