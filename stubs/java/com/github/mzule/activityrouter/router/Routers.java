package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for activity-router's {@code Routers} (served on JCenter only): a page URL
 * "scheme://page?key=value&..." opens the manifest's activity whose {@link Router} names that
 * page, with the URL's parameters as extras, typed as the annotation says.
 */
public class Routers {

    private static Map<String, Class<?>> routes;

    /**
     * False when no activity is registered for the URL's page.
     */
    public static boolean open(Context context, String url) {
        Uri uri = Uri.parse(url);
        Class<?> target = find(context, uri.getHost());
        if (target == null) {
            Log.w("Routers", "no activity for " + url);
            return false;
        }
        Router router = target.getAnnotation(Router.class);
        Intent intent = new Intent(context, target);
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (Arrays.asList(router.intParams()).contains(key)) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (Arrays.asList(router.longParams()).contains(key)) {
                intent.putExtra(key, Long.parseLong(value));
            } else if (Arrays.asList(router.booleanParams()).contains(key)) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The routes are read once from the manifest's activities.
     */
    private static synchronized Class<?> find(Context context, String page) {
        // Here the routes come from reflection over the manifest's activities on first use,
        // whereas activity-router builds them at compile time with its annotation processor.
        if (routes == null) {
            routes = new HashMap<>();
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities) {
                    Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                    Router router = type.getAnnotation(Router.class);
                    if (router != null) {
                        for (String name : router.value()) {
                            routes.put(name, type);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                Log.e("Routers", "reading the routes", e);
            }
        }
        return routes.get(page);
    }
}
