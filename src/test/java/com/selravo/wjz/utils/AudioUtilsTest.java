/*
 * Tests AudioUtils.playAssetSound under Robolectric. A shadow AssetManager serves a 64-byte temp
 * file for the one asset name "sounds/ding.ogg" and defers every other name to the regular shadow.
 * ShadowMediaPlayer's create listener collects each player the call makes, and the media info
 * provider gives sources a 500 ms duration. The main looper is idled so the player is prepared and
 * started, then advanced past that duration to see it released.
 */
package com.selravo.wjz.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioUtilsTest.ShadowAssetsWithSound.class)
public class AudioUtilsTest {

    /** The app ships no sound: this adds one, stored uncompressed as aapt keeps sounds, at "sounds/ding.ogg". */
    @Implements(AssetManager.class)
    public static class ShadowAssetsWithSound extends ShadowArscAssetManager14 {
        @Implementation
        protected static ParcelFileDescriptor nativeOpenAssetFd(long ptr, String fileName, long[] outOffsets) throws IOException {
            if (!"sounds/ding.ogg".equals(fileName)) {
                // Any other name, such as "sounds/none.ogg", still fails as a missing asset would.
                return ShadowArscAssetManager14.nativeOpenAssetFd(ptr, fileName, outOffsets);
            }
            File sound = File.createTempFile("ding", ".ogg");
            // The bytes are zeros; the shadow player takes its duration from the media info
            // provider, not from the file.
            Files.write(sound.toPath(), new byte[64]);
            outOffsets[0] = 0;
            // The offsets give the asset's start and length inside the descriptor: from 0 for the
            // whole 64 bytes.
            outOffsets[1] = sound.length();
            return ParcelFileDescriptor.open(sound, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void playsTheAssetOnceWithAudioFocusThenReleases() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Each source lasts 500 ms with no preparation delay, so it finishes within the one second
        // idled below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        AudioUtils.playAssetSound("sounds/ding.ogg");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The player asks for transient audio focus while it plays.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audioManager).getLastAudioFocusRequest().durationHint);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the 500 ms sound has completed and the player has been released, which
        // leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void aMissingAssetPlaysNothing() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioUtils.playAssetSound("sounds/none.ogg");
        // A missing asset still creates one player, but it ends released without being started.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
