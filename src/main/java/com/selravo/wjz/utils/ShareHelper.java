package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.mvp.presenter.jsbridge.WebViewJsBridge;
import com.lanrovan.wjz.base.log.Logger;

/**
 * Shares what a web page asks for.
 */
public class ShareHelper {

    /**
     * {@code data} is the page's share as JSON (type, url, title, description, iconUrl): its
     * title and its description with the link go to the system's share sheet, and the callback
     * is told on the main thread. Data that is not such JSON shares nothing.
     */
    public static void share(Context context, String data, final ShareManager.Callback callback) {
        WebViewJsBridge.ShareData share;
        try {
            share = new Gson().fromJson(data, WebViewJsBridge.ShareData.class);
        } catch (JsonSyntaxException e) {
            Logger.tag("ShareHelper").error("not a share: " + data, e);
            return;
        }
        if (share == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.getTitle())
                .putExtra(Intent.EXTRA_TEXT, share.getDescription() + "\n" + share.getUrl());
        context.startActivity(Intent.createChooser(send, share.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        new Handler(Looper.getMainLooper()).post(() -> callback.onShareResult(ShareManager.SHARED));
    }
}
