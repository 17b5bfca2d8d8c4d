package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Stand-in for ImageSelector 1.x (com.donkingliang.imageselector.utils): opens the image choice screen.
 */
public class ImageSelectorUtils {

    /** Result extra: an ArrayList&lt;String&gt; with the chosen image's file path. */
    public static final String SELECT_RESULT = "select_result";

    /**
     * Lets the user choose one image, cropped to a square; the result comes back to {@code activity}'s
     * onActivityResult under {@code requestCode} with {@link #SELECT_RESULT}.
     */
    public static void openPhotoAndClip(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
    }
}
