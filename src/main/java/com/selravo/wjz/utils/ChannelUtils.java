/*
 * Looks up the distribution channel in three tiers. The first is a static field for the process,
 * the second a SharedPreferences copy tied to the installed version code, and the last the name of
 * a marker entry under META-INF in the installed APK. A value read from the APK is written back to
 * preferences with the current version code. An app update therefore invalidates the stored copy
 * and forces one more APK scan.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道信息获取工具类。先读缓存信息，缓存无效时从apk包中读取渠道信息。
 */
public class ChannelUtils {

    /**
     * Memory tier for the whole process. It is set to whatever the last disk lookup returned, even
     * an empty string.
     */
    private static String channelCache;

    /**
     * 从apk包中获取渠道信息
     *
     * @param context 应用上下文
     * @return 如果没有获取成功，返回默认的渠道信息“web”
     */
    public static String getChannel(Context context) {
        return getChannelOrDefault(context, CHANNEL_DEFAULT);
    }

    private static final String CHANNEL_KEY = "cztchannel";
    private static final String CHANNEL_VERSION_KEY = CHANNEL_KEY + "_version";
    private static final String CHANNEL_DEFAULT = "web";

    /**
     * 从apk包中获取渠道信息
     *
     * @param context        应用上下文
     * @param defaultChannel 没有获取到渠道信息时的默认值
     * @return 如果没有获取成功，返回defaultChannel默认的渠道信息
     */
    public static String getChannelOrDefault(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        } else {
            channelCache = getCachedChannel(context);
            if (!TextUtils.isEmpty(channelCache)) {
                return channelCache;
            } else {
                channelCache = readChannelFromApk(context, CHANNEL_KEY);
                if (!TextUtils.isEmpty(channelCache)) {
                    saveChannel(context, channelCache);
                    return channelCache;
                }
            }
            // The default is neither cached nor saved, so the next call repeats both disk lookups.
            return defaultChannel;
        }
    }

    /**
     * Scans the APK as a zip for the first entry whose name starts with META-INF/ plus the prefix,
     * and returns the text after that name's first underscore. Example: META-INF/cztchannel_abc_1
     * gives abc_1. A name with no underscore, a name ending in a lone underscore, or no matching
     * entry gives an empty string.
     */
    private static String readChannelFromApk(Context context, String channelPrefix) {
        String channel = "";
        String metaInfPrefix = "META-INF/" + channelPrefix;
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(metaInfPrefix)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = channel.split("_");
        if (split == null || split.length < 2) {
            channel = "";
        } else {
            channel = channel.substring(split[0].length() + 1);
        }
        return channel;
    }

    /**
     * commit writes synchronously. The version code is stored beside the channel so
     * getCachedChannel can tell when the app has been updated.
     */
    private static void saveChannel(Context context, String channel) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(CHANNEL_KEY, channel);
        edit.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        edit.commit();
    }

    /**
     * Empty means there is no valid copy: the current version is unknown, nothing was saved, or
     * the saved version differs from the installed one.
     */
    private static String getCachedChannel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersion = getVersionCode(context);
        if (currentVersion == -1) {
            return "";
        }
        int versionSaved = sp.getInt(CHANNEL_VERSION_KEY, -1);
        if (versionSaved == -1) {
            return "";
        }
        // 版本一致才返回已缓存的渠道号，版本不一致就视作无效
        return currentVersion == versionSaved ? sp.getString(CHANNEL_KEY, "") : "";
    }

    /**
     * -1 signals that the package lookup failed, and getCachedChannel treats that as no cache.
     */
    private static int getVersionCode(Context context) {
        int result = -1;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
