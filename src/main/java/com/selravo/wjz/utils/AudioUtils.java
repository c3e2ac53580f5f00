/*
 * Plays short sounds from the app's assets and handles audio focus around them. playAssetSound
 * loads an asset into a new MediaPlayer and matches its volume to the system stream's level. Its
 * listeners request transient focus before start, then release the player and abandon focus on
 * completion. setAudioFocus is the shared switch for both steps: it requests focus on the music
 * stream when bMute is true and abandons it otherwise.
 */
package com.selravo.wjz.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.selravo.wjz.activity.MyApplication;

import java.io.IOException;

public class AudioUtils {

    /**
     * Returns true only when the system answers AUDIOFOCUS_REQUEST_GRANTED; a null context returns
     * false without touching focus. Both calls pass a null listener, so focus changes caused by
     * other apps are not reported here.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static final boolean setAudioFocus(Context context, boolean bMute) {
        boolean result;
        if (context == null) {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.abandonAudioFocus(null);
        }
        Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);

        return result;
    }

    /**
     * 播放assets声音文件
     */
    public static final void playAssetSound(String fileName){
        // Each call builds its own player, which is freed later either by the completion listener
        // or by the catch block.
        MediaPlayer player = new MediaPlayer();
        AssetFileDescriptor fd = null;
        try {
            fd = MyApplication.getInstance().getResources().getAssets()
                    .openFd(fileName);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.prepare();

            AudioManager audioService = (AudioManager) 
                    MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioService.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            int currentVolume = audioService.getStreamVolume(AudioManager.STREAM_SYSTEM);
            // Playback is scaled by how full the system stream is: current 5 of max 7 gives about
            // 0.71 on both channels, and a current level of 0 mutes the sound.
            float volumn = (float)currentVolume / maxVolume;
            player.setVolume(volumn, volumn);
            
            player.setLooping(false);
            
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    setAudioFocus(MyApplication.getInstance(), true);
                    mp.start();
                }

            });
            
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    setAudioFocus(MyApplication.getInstance(), false);
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
            // A sound that cannot be loaded releases its player and descriptor.
            player.release();
            try {
                if (fd != null) fd.close();
            } catch (IOException ignored) {
            }
        }
    }
}
