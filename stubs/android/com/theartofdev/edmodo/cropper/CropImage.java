// Stand-in for the Android-Image-Cropper library (not served by any registry): starts CropImageActivity
// for a fragment and reads its result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String ASPECT_X = "aspectX", ASPECT_Y = "aspectY", WIDTH = "width", HEIGHT = "height";
    static final String RESULT_URI = "resultUri", RESULT_ERROR = "resultError";

    public static ActivityBuilder activity() { return new ActivityBuilder(); }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(RESULT_URI), (Exception) data.getSerializableExtra(RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putExtra(ASPECT_X, x).putExtra(ASPECT_Y, y);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putExtra(WIDTH, width).putExtra(HEIGHT, height);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) { return this; }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(options).setClass(context, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }
    }
}
