package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's progress listener (the player is a renderer and is not rebuilt here).
 */
public interface GSYVideoProgressListener {

    /** progress and secProgress in percent, currentPosition and duration in milliseconds */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
