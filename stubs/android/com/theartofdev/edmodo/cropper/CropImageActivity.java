// Stand-in for the Android-Image-Cropper library (not served by any registry): lets the user pick an
// image, cuts its centre to the asked aspect ratio, scales it to the asked size and returns the file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                setResult(RESULT_OK, new Intent().putExtra(CropImage.RESULT_URI, crop(data.getData())));
            } catch (Exception e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.RESULT_ERROR, e));
            }
        }
        finish();
    }

    private Uri crop(Uri source) throws Exception {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new Exception("The picked file is not an image.");
        Intent options = getIntent();
        int aspectX = options.getIntExtra(CropImage.ASPECT_X, bitmap.getWidth());
        int aspectY = options.getIntExtra(CropImage.ASPECT_Y, bitmap.getHeight());
        // The largest centred rectangle of the asked aspect ratio.
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
        int height = width * aspectY / aspectX;
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped,
                options.getIntExtra(CropImage.WIDTH, width), options.getIntExtra(CropImage.HEIGHT, height), true);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
