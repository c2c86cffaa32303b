/*
 * Extends the GSY standard player so that dragging the seek bar forward can be refused on a first
 * viewing. The host sets isFirst and isCheat through setIsCheatAndIsFirst. onStopTrackingTouch
 * compares the drop point with the current play position before handing the drag to the base
 * player. A drop at 0 and any backward drag are always handed on.
 */
package com.example.administrator.hyzj.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.example.administrator.hyzj.utils.UiUtils;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 自定义视频播放控件
 */
public class MyGsyVideoPlayer extends StandardGSYVideoPlayer implements GSYVideoProgressListener {

    /**
     * 判断是否是第一次观看，是的话不能允许作弊
     */
    private boolean isFirst;
    /**
     * When true together with isFirst, forward drags are refused.
     */
    private boolean isCheat;


    public MyGsyVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGsyVideoPlayer(Context context) {
        super(context);
    }

    public MyGsyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        // Registers this player as its own progress listener; onProgress currently does nothing
        // with the values.
        setGSYVideoProgressListener(this);
    }

    /**
     * 设置进度条可拖动
     */
    public void setProgressBarEnabled(boolean isCanOperatoProgressBar) {
        // Enabling or disabling is skipped if the base player has no progress bar.
        if (mProgressBar != null) {
            mProgressBar.setEnabled(isCanOperatoProgressBar);
        }
    }


    /**
     * 判断视屏是否是第一次播放以及是否允许可以快进
     */
    public void setIsCheatAndIsFirst(boolean isCheat,boolean isFirst){
        this.isFirst = isFirst;
        this.isCheat = isCheat;
    }


    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() == 0) {
            super.onStopTrackingTouch(seekBar);
        } else {
            //可根据自己播放视频的获取到的时间获取this.getDuration()  得到多少毫秒
            int times = (seekBar.getProgress())*this.getDuration()/100;
            int differTime = getCurrentPositionWhenPlaying() - times;
            // A positive difference means the drop point is behind the current position (for
            // example, 90000 - 60000 = 30000), so the backward seek is allowed.
            if (differTime>0){
                super.onStopTrackingTouch(seekBar);
            }else {
                // For a forward or equal drop, only a first viewing with isCheat set is refused.
                if (!isFirst){
                    super.onStopTrackingTouch(seekBar);
                }else {
                    if (isCheat){
                        // The base handler is not called, so the drag is not passed on to the base
                        // player.
                        UiUtils.showToastTimed(mContext,"第一次观看不能拖动视频！");
                    }else {
                        super.onStopTrackingTouch(seekBar);
                    }
                }
            }
        }

    }

    @Override
    protected void startProgressTimer() {
        super.startProgressTimer();
    }
}
