package com.selravo.wjz.image;

import android.content.Context;
import android.util.DisplayMetrics;

import com.selravo.wjz.api.ApiConfig;

/**
 * Urls of the pictures the server keeps: a file name on a picture host, asked for at a size.
 */
public class ImageUrlHelper {

    /**
     * A bill picture's url: type 1 at the screen's size, any other type as a 200 x 200 thumbnail.
     * Web and local urls stay as they are.
     */
    public static String buildUrl(Context context, String url, int type) {
        if (url == null || url.contains("://")) {
            return url;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return type == 1 ? buildUrl(ApiConfig.ossFileHost, url, metrics.widthPixels, metrics.heightPixels)
                : buildUrl(ApiConfig.ossFileHost, url, 200, 200);
    }

    public static String buildUrl(String host, String name, int width, int height) {
        return host + name + "?w=" + width + "&h=" + height;
    }
}
