package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

/**
 * Stand-in for GSYVideoPlayer's standard player view (a renderer, not rebuilt here). It decodes and shows no video:
 * it keeps the URL, the title, the play/pause state and a position that moves one second a second on the main
 * looper, reports it to the progress listener and the seek bar, and calls the callback's auto-complete at the end.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    /** nominal length of every video, as nothing is decoded */
    private static final int DURATION = 10 * 60 * 1000;
    private static final int TICK = 1000;

    protected Context mContext;
    protected SeekBar mProgressBar;
    private TextView mTitleView;
    private TextView mBackButton;
    private TextView mFullscreenButton;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private GSYVideoProgressListener mProgressListener;
    private GSYSampleCallBack mVideoAllCallBack;
    private String mUrl;
    private long mSeekOnStart;
    private int mPosition;
    /** a video was started and has neither ended nor been released */
    private boolean mStarted;
    private boolean mPlaying;

    /**
     * The fullFlag argument is ignored here, whereas the library's constructor uses it to mark the
     * player as a full-screen instance.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        setBackgroundColor(Color.BLACK);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = textButton(context, "返回");
        top.addView(mBackButton);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        top.addView(mTitleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFullscreenButton = textButton(context, "全屏");
        bottom.addView(mFullscreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView textButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 16, 24, 16);
        return button;
    }

    /**
     * cacheWithPlay is ignored in this stub, whereas the library uses it to decide whether the
     * stream is cached to disk while it plays.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitleView.setText(title);
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    /** nothing reacts to touch gestures on this stand-in */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void startPlayLogic() {
        GSYVideoManager.setCurrentPlayer(this);
        mPosition = (int) Math.max(0, Math.min(mSeekOnStart, DURATION));
        mSeekOnStart = 0;
        mProgressBar.setProgress(mPosition * 100 / DURATION);
        mStarted = true;
        mPlaying = true;
        startProgressTimer();
    }

    protected void startProgressTimer() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK);
    }

    private void tick() {
        if (!mPlaying) {
            return;
        }
        mPosition = Math.min(mPosition + TICK, DURATION);
        int progress = mPosition * 100 / DURATION;
        mProgressBar.setProgress(progress);
        if (mProgressListener != null) {
            // The secondary progress is always 100 here, as nothing buffers, whereas the library
            // reports the buffered percentage.
            mProgressListener.onProgress(progress, 100, mPosition, DURATION);
        }
        if (!mPlaying) {
            return;
        }
        if (mPosition < DURATION) {
            startProgressTimer();
        } else {
            mPlaying = false;
            mStarted = false;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onAutoComplete(mUrl);
            }
        }
    }

    public boolean isInPlayingState() {
        return mPlaying;
    }

    public void onVideoPause() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onVideoResume() {
        if (mStarted && !mPlaying) {
            mPlaying = true;
            startProgressTimer();
        }
    }

    /** stops the video for good (the manager's release) */
    public void releaseVideo() {
        onVideoPause();
        mStarted = false;
    }

    public int getDuration() {
        return DURATION;
    }

    public int getCurrentPositionWhenPlaying() {
        return mPosition;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** seeks to where the bar was let go */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPosition = seekBar.getProgress() * DURATION / 100;
    }
}
