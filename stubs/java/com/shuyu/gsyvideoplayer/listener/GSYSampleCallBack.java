package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's sample playback callback:
 * onAutoComplete(url, objects) is called when a video has played to its end.
 */
public class GSYSampleCallBack {

    public void onAutoComplete(String url, Object... objects) {
    }
}
