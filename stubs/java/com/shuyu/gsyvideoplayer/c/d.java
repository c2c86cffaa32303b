package com.shuyu.gsyvideoplayer.c;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

/**
 * Stand-in for GSYVideoPlayer's progress listener under its obfuscated name: a() is onProgress().
 */
public interface d extends GSYVideoProgressListener {

    void a(int progress, int secProgress, int currentPosition, int duration);

    @Override
    default void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        a(progress, secProgress, currentPosition, duration);
    }
}
