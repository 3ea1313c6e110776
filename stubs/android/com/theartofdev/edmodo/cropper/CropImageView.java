// Stand-in for the Android-Image-Cropper library (not served by any registry): its guideline setting.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { ON }
}
