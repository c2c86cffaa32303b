package com.shuyu.gsyvideoplayer.c;

/**
 * Stand-in for GSYVideoPlayer's sample playback callback under its obfuscated name:
 * a(url, objects) is called when a video has played to its end (auto-complete).
 */
public class b {

    public void a(String url, Object... objects) {
    }
}
