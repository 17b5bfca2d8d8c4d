package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for ImageSelector 1.x (com.donkingliang.imageselector): a screen without a view of its own that lets
 * the system's picker choose an image (ACTION_GET_CONTENT, image/*), crops its centre square into a JPEG in the
 * cache dir and returns RESULT_OK with {@link ImageSelectorUtils#SELECT_RESULT} = [that file's path]; a cancel or an
 * unreadable image returns RESULT_CANCELED without data.
 */
public class ImageSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = clip(data);
                if (file != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(file.getAbsolutePath());
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, paths));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Writes the centre square of the picked image to a new file in the cache dir; null if it is no image.
     */
    private File clip(Intent data) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
