package com.welnero.edu.cctvopenclass.api.base;

import android.content.Context;
import android.widget.ImageView;

import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;

/**
 * Loads network images into views through VolleyRequest's image queue and memory cache.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Shows placeholderResId while url loads and errorResId if it fails. Call on the main thread.
     *
     * @param flag not used; both callers pass false
     */
    public static void show(Context context, String url, int placeholderResId, int errorResId,
                            ImageView imageView, boolean flag) {
        VolleyRequest.getInstance(context).getImage(url, imageView, placeholderResId, errorResId);
    }
}
