// Stand-in for the esafirm image picker (not served by any registry). It asks the system's document
// picker (or camera) for images, and hands each one back as a file copied into the app's cache.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import com.esafirm.imagepicker.model.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    static final int RC_IMAGE_PICKER = 553;
    private static Context appContext;
    private static int limit = Integer.MAX_VALUE;

    private final Fragment fragment;
    private boolean multiple;
    private boolean includeVideo;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
        appContext = fragment.requireContext().getApplicationContext();
        limit = Integer.MAX_VALUE;
    }

    public static ImagePicker create(Fragment fragment) { return new ImagePicker(fragment); }

    public static CameraOnly cameraOnly() { return new CameraOnly(); }

    public ImagePicker returnMode(ReturnMode mode) { return this; }

    /**
     * This setter and the others that only return this store nothing in this stub, while the
     * library keeps them as settings for its picker.
     */
    public ImagePicker folderMode(boolean folderMode) { return this; }

    public ImagePicker toolbarFolderTitle(String title) { return this; }

    public ImagePicker toolbarImageTitle(String title) { return this; }

    public ImagePicker toolbarArrowColor(int color) { return this; }

    public ImagePicker single() { multiple = false; return this; }

    public ImagePicker multi() { multiple = true; return this; }

    public ImagePicker limit(int count) { limit = count; return this; }

    public ImagePicker showCamera(boolean show) { return this; }

    public ImagePicker imageDirectory(String directory) { return this; }

    public ImagePicker exclude(ArrayList<Image> images) { return this; }

    public ImagePicker theme(int theme) { return this; }

    public ImagePicker enableLog(boolean enable) { return this; }

    public ImagePicker includeVideo(boolean include) { includeVideo = include; return this; }

    /**
     * Sends ACTION_GET_CONTENT to the system picker, unlike the library, which starts its own
     * image-picker screen.
     */
    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(includeVideo ? "*/*" : "image/*");
        if (includeVideo) intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static class CameraOnly {
        public void start(Fragment fragment) {
            appContext = fragment.requireContext().getApplicationContext();
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_IMAGE_PICKER);
        }
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }

    /**
     * Reads the uris of the result intent and copies them into the cache, unlike the library,
     * which returns the selected images carried in its result's extras.
     */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        if (data == null) return images;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && images.size() < limit; i++) addImage(images, clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            addImage(images, data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The camera's own preview picture, when it was not asked to write a file.
            File file = cacheFile("camera_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                images.add(new Image(System.currentTimeMillis(), file.getName(), file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return images;
    }

    private static void addImage(List<Image> images, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            images.add(new Image(images.size() + System.currentTimeMillis(), file.getName(), file.getAbsolutePath()));
            return;
        }
        File file = cacheFile(System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            images.add(new Image(images.size() + System.currentTimeMillis(), file.getName(), file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File cacheFile(String name) {
        File folder = new File(appContext.getCacheDir(), "ImagePicker");
        folder.mkdirs();
        return new File(folder, name.replace('/', '_').replace(':', '_'));
    }
}
