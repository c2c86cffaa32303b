package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Stand-in for GSYVideoPlayer's video manager under its obfuscated name: it knows the player that
 * started last; b() releases it, c() pauses it.
 */
public class d_2 {

    private static WeakReference<StandardGSYVideoPlayer> current = new WeakReference<>(null);

    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    /** release all videos */
    public static void b() {
        StandardGSYVideoPlayer player = current.get();
        if (player != null) {
            player.releaseVideo();
        }
        current = new WeakReference<>(null);
    }

    /** pause the current video */
    public static void c() {
        StandardGSYVideoPlayer player = current.get();
        if (player != null) {
            player.onVideoPause();
        }
    }
}
