/* Stand-in for RongCloud IMKit's IAudioPlayListener (part of the local chat-service stand-in): voice playback events. */
package io.rong.imkit.manager;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
