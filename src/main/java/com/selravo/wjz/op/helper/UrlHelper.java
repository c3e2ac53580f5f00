package com.selravo.wjz.op.helper;

import android.net.Uri;

import com.selravo.wjz.utils.StringUtils;

/**
 * The links the app follows: web pages (http, https) and the app's own pages,
 * "wjz://&lt;page&gt;?&lt;parameters&gt;", which activity-router opens.
 */
public class UrlHelper {

    private static final String APP_SCHEME = "wjz";

    /**
     * A link with a scheme and a host.
     */
    public static boolean isValid(String url) {
        return StringUtils.isNotEmpty(url) && scheme(url) != null && StringUtils.isNotEmpty(Uri.parse(url).getHost());
    }

    public static boolean isWebUrl(String url) {
        return "http".equalsIgnoreCase(scheme(url)) || "https".equalsIgnoreCase(scheme(url));
    }

    public static boolean isAppUrl(String url) {
        return APP_SCHEME.equalsIgnoreCase(scheme(url));
    }

    /**
     * The page of an app link: its host.
     */
    public static String getPageName(String url) {
        return Uri.parse(url).getHost();
    }

    public static boolean hasQuery(String url) {
        return Uri.parse(url).getQuery() != null;
    }

    /**
     * Null when the link has no such parameter.
     */
    public static String getQueryParameter(String url, String key) {
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }

    private static String scheme(String url) {
        return url == null ? null : Uri.parse(url).getScheme();
    }
}
