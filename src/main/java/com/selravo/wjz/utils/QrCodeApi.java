package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.listener.BitmapCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's QR images.
 */
public class QrCodeApi {

    /**
     * Loads the server's square QR image of {@code width} pixels for the params (with the user's
     * uid and token); the bitmap is handed to the callback on the main thread.
     */
    public static void fetchQrCode(int width, HashMap<String, Object> params, final BitmapCallback<Bitmap> callback) {
        Uri.Builder url = Uri.parse(ApiConfig.wjzHost + "/sheet/qrcode").buildUpon()
                .appendQueryParameter("width", String.valueOf(width));
        HashMap<String, Object> query = ApiRequests.userParams();
        query.putAll(params);
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            url.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        ImageLoader.getInstance().loadImage(url.toString(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.finish(loadedImage);
            }
        });
    }
}
