// Stand-in for the picker screen of com.github.dhaval2404.imagepicker (the library is not served
// here): starts the system gallery (ACTION_GET_CONTENT, image/*) or camera (ACTION_IMAGE_CAPTURE
// into cache/images through the app's FileProvider) and returns RESULT_OK with the image as data:
// the gallery's content Uri, or the photo as a file Uri.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImagePickerActivity extends Activity {

    static final String EXTRA_CAMERA = "imagepicker.camera";
    private static final int REQUEST_IMAGE = 1;

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            File dir = new File(getCacheDir(), "images");
            dir.mkdirs();
            photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri image = null;
        if (resultCode == RESULT_OK) {
            if (photo != null) {
                image = photo.length() > 0 ? Uri.fromFile(photo) : null;
            } else if (data != null) {
                image = data.getData();
            }
        }
        if (image != null) {
            setResult(RESULT_OK, new Intent().setData(image));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
