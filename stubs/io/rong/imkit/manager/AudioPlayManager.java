/* Stand-in for RongCloud IMKit's AudioPlayManager (part of the local chat-service stand-in): plays one voice clip at a time with MediaPlayer and reports start/stop/complete. */
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer player;
    private Uri playing;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /** Stops any clip in progress (its listener gets onStop), then plays {@code uri}. */
    public synchronized void startPlay(Context context, final Uri uri, final IAudioPlayListener playListener) {
        stop();
        if (uri == null) {
            return;
        }
        playing = uri;
        listener = playListener;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                m.start();
                if (playListener != null) {
                    playListener.onStart(uri);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                release(m);
                if (playListener != null) {
                    playListener.onComplete(uri);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                release(m);
                if (playListener != null) {
                    playListener.onStop(uri);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(context.getApplicationContext(), uri);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioPlayManager", "cannot play " + uri, e);
            release(mp);
            if (playListener != null) {
                playListener.onStop(uri);
            }
        }
    }

    private synchronized void stop() {
        if (player == null) {
            return;
        }
        Uri uri = playing;
        IAudioPlayListener l = listener;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        release(player);
        if (l != null) {
            l.onStop(uri);
        }
    }

    private synchronized void release(MediaPlayer mp) {
        mp.release();
        if (player == mp) {
            player = null;
            playing = null;
            listener = null;
        }
    }
}
