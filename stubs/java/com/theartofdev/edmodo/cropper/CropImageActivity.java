// Stand-in for Android Image Cropper (com.theartofdev.edmodo), not served on Maven Central:
// the "crop" is always the whole image.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Shows nothing: it returns the source image as the crop result and finishes at once. */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        if (source != null) {
            setResult(RESULT_OK, new Intent().setData(source));
        } else {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, "No image to crop"));
        }
        finish();
    }
}
