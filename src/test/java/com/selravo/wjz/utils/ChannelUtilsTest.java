/*
 * Tests the order in which ChannelUtils.getChannel looks up the channel: its memory, then a
 * preference saved for the current version code, then an APK entry named
 * META-INF/cztchannel_<name>, and otherwise "web". setUp clears the static channelCache through
 * reflection so each test starts with nothing in memory. apkWith writes a zip of empty entries and
 * points the app's sourceDir at it.
 */
package com.selravo.wjz.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ChannelUtils.class, "channelCache", null);
    }

    /** Points the app's APK at a zip holding the given entries. */
    private void apkWith(String... entries) throws Exception {
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    private void forgetMemory() {
        ReflectionHelpers.setStaticField(ChannelUtils.class, "channelCache", null);
    }

    @Test
    public void readsMemoryThenSavedPrefThenApkEntryElseWeb() throws Exception {
        apkWith("META-INF/MANIFEST.MF", "META-INF/cztchannel_huawei_x");
        // The channel is the text after the first underscore, and later underscores stay:
        // "cztchannel_huawei_x" gives "huawei_x".
        assertEquals("huawei_x", ChannelUtils.getChannel(app));

        apkWith("META-INF/MANIFEST.MF");
        assertEquals("huawei_x", ChannelUtils.getChannel(app)); // memory
        forgetMemory();
        // With memory cleared and the entry gone, the value comes from the preference saved by the
        // first read.
        assertEquals("huawei_x", ChannelUtils.getChannel(app)); // pref saved for this version code

        forgetMemory();
        // A different version code makes the saved preference no longer match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 99;
        assertEquals("web", ChannelUtils.getChannel(app)); // pref of another version, no entry
    }

    @Test
    public void anEntryWithoutUnderscoreGivesTheDefault() throws Exception {
        apkWith("META-INF/cztchannel");
        // An entry with no underscore yields no channel, so the fallback is used: "web" here, or
        // the given default from getChannelOrDefault.
        assertEquals("web", ChannelUtils.getChannel(app));
        assertEquals("none", ChannelUtils.getChannelOrDefault(app, "none"));
    }
}
