/*
 * Plays one course video full screen, resuming from the later of the passed-in and locally stored
 * position, and reports watch progress. initData reads the intent extras and the stored MediarList
 * row. startPlayer then configures the source, the trial cutoff and the start seek, once a cached
 * file or a network is available. onPause and the completion callback both go through
 * saveProgress, which writes the local row keyed by courseId. Unless called with isupdate 2,
 * saveProgress also sends a progress or completion request, whose onEvent callback saves again
 * with isupdate 2. When hanging is allowed, a Handler loop started in onResume pauses playback
 * every delayMillis until onPause cancels it.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.utils.BundleDispatcher;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.StorageUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class PlayVideoActivity extends BaseActivity2 {
    private String videoUrl;
    private String classId;

    private MyGsyVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;

    /**
     * Milliseconds; defaults to 2 * 60 * 1000 = 120000 when the intent has no time extra, and 0
     * turns the trial cutoff off.
     */
    private int trialTime;//试看时间
    private boolean isFirst = false;
    /**
     * Resume position in milliseconds, 0 meaning start from the beginning; initData raises it to
     * the stored value when that is larger.
     */
    private long lastPlayTime;
    private DbManager dbManager;
    private String courseId;
    private String tid;
    private String hangingFlag;
    private boolean isHanging = false;
    private String hangingTime;
    /**
     * Hanging interval in milliseconds, derived by startPlayer from hangingTime given in minutes.
     */
    private long delayMillis;
    private String cheatFlag;
    private String className;
    private String periodName;
    /**
     * Index from the intent, -1 if absent, sent back unchanged in the videostate bundle on
     * completion.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏电池栏,必须放在setcontentView()之前。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // initView must run first, because initData ends in startPlayer, which uses the
        // videoPlayer that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        dbManager= x.getDb(((MyApplication) getApplication()).getDbConfig());
        try {
            dbManager.findAll(MediarList.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        hangingFlag = intent.getStringExtra("selIsHanging");    //是否可以挂机
        hangingTime = intent.getStringExtra("setHangningTime"); //挂机时间，单位分钟
        cheatFlag = intent.getStringExtra("selIsCheat");    //防作弊
        videoUrl = intent.getStringExtra("url");
        trialTime = intent.getIntExtra("time", 2 * 60 * 1000);
        isFirst = intent.getBooleanExtra("isFirst", true);
        classId = intent.getStringExtra("classId");
        courseId = intent.getStringExtra("cid");
        lastPlayTime = intent.getLongExtra("lasttime", 0);
        className = intent.getStringExtra("className");
        periodName = intent.getStringExtra("periodName");
        tid = intent.getStringExtra("tid");
        position = intent.getIntExtra("position", -1);//位置
        try {
            LogUtils.logInfo("main","******lasttime1="+lastPlayTime);
            // Keeps the larger of the intent's lasttime and the row stored for this courseId; e.g.
            // 30000 from the intent and 45000 stored gives 45000. With no stored row the intent
            // value stands.
            MediarList mediarList= dbManager.selector(MediarList.class).where("classesid","=",courseId).findFirst();
            if(mediarList!=null){
                long time=mediarList.lasttime;
                lastPlayTime=lastPlayTime>time?lastPlayTime:time;
                LogUtils.logInfo("main","******lasttime="+lastPlayTime+".......time"+time);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A cached copy plays without a network check. Otherwise type -1 shows a toast and closes,
        // 0 and 1 start playback, and any other value leaves the player unstarted.
        if (StorageUtils.hasCacheFile(videoUrl)) {
            startPlayer();
        } else {
            int netState = NetworkUtils.getNetworkType(this);
            if (netState == -1) {
                UiUtils.showToastTimed(this, "请您连接网络");
                finish();
            } else if (netState == 0) {
                startPlayer();
            } else if (netState == 1) {
                startPlayer();
            }
        }
    }

    private void startPlayer() {
        // Missing flags default to "0", so hanging and anti-cheat stay off unless the extra is
        // exactly "1".
        if (hangingFlag==null) {hangingFlag="0";}
        //判断是否可以挂机
        if (hangingFlag.equals("1")){
            isHanging=true;
        }
        if (hangingTime==null) {hangingTime="0";}
        // hangingTime is whole minutes, e.g. "5" gives 5*60*1000 = 300000 ms; Long.parseLong
        // throws NumberFormatException on non-numeric text.
        delayMillis= Long.parseLong(hangingTime)*60*1000;
        if (cheatFlag==null) {cheatFlag="0";}
        if (cheatFlag.equals("1")){

        }
        // A cached local file, when getCacheFilePath returns one, is played instead of the remote
        // URL; the shown title is className and periodName joined with nothing between.
        String file = StorageUtils.getCacheFilePath(videoUrl);
        if (file != null) {
            LogUtils.logInfo("main", "*******file文件读取******" + file);
            videoPlayer.setUp(file, true, className + periodName);
        } else {
            videoPlayer.setUp(videoUrl, true, className + periodName);
        }
        videoPlayer.setIsCheatAndIsFirst(cheatFlag.equals("1"), isFirst);
        //增加旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setVisibility(View.INVISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(false);
        //播放上次播放进度
        if (lastPlayTime != 0) {
            // Seeks only for a nonzero position, so a first viewing starts at 0.
            videoPlayer.setSeekOnStart(lastPlayTime);
        }
        if (trialTime != 0) {
            videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() { // 视频进度回调
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // The trial length is put on the same 0-100 scale as progress: with trialTime
                    // 120000 and duration 600000, 120000*100/600000 = 20, so playback stops at 20.
                    // The duration > 0 check avoids dividing by zero before the length is known,
                    // and pausing plus the toast happen only while the player is playing.
                    if (duration > 0 && progress >= trialTime * 100 / duration) {    //试看
                        if (videoPlayer.isInPlayingState()) {
                            videoPlayer.onVideoPause();
                            UiUtils.showToastTimed(PlayVideoActivity.this, "试看结束，请购买课程观看");
                        }
                    }
                }
            });
        }
        videoPlayer.startPlayLogic();
    }

    private void initView() {
        setContentView(R.layout.activity_playvideo);
        videoPlayer = (MyGsyVideoPlayer) findViewById(R.id.video_player);
        // On the natural end of playback, marks the lesson complete with saveProgress(1, 1),
        // publishes position and isFirst=false under videostate, and closes. finish() then leads
        // to onPause, which saves again as progress; isComplete stays 1 because progress updates
        // do not write that column.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() { // 播放状态回调
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                isFirst = false;
                videoPlayer.setProgressBarEnabled(true);
                saveProgress(1, 1);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putBoolean("isFirst", isFirst);
                BundleDispatcher.getInstance().dispatch("videostate", bundle);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses, records the position as progress, then cancels any pending hanging check through
        // message 1.
        videoPlayer.onVideoPause();
        saveProgress(1, 2);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        // Starts the hanging loop only when hanging is allowed; since onPause cancels it, each
        // resume begins a fresh delayMillis countdown.
        if (isHanging) {
            handler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }
    /**
     * Message 0 pauses playback if it is playing and reposts itself after delayMillis; removing
     * pending 0 messages first keeps at most one queued. Message 1 only cancels that loop.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    handler.removeMessages(0);
                    if (videoPlayer.isInPlayingState()) {
                        GSYVideoManager.onPause();
                    }
                    handler.sendEmptyMessageDelayed(0,delayMillis);
                    break;
                case 1:
                    handler.removeMessages(0);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orientationUtils is still null when startPlayer never ran, e.g. after the no-network
        // finish.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        GSYVideoManager.releaseAllVideos();
        // Drops any queued hanging message so none is handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
        } else {
            // Detaching the callback keeps onAutoComplete from running its save, dispatch and
            // finish while the activity is leaving.
            videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }

    /**
     * 存储播放进度
     */
    private void saveProgress(int isupdate, int iscomplete) {
        // isupdate is 1 for a normal save and 2 when re-saving from the request callback;
        // iscomplete is 1 for completion and 2 for plain progress. The position is read once and
        // used for both the local row and the request.
        int time = videoPlayer.getCurrentPositionWhenPlaying();
        MediarList mediarList = new MediarList();
        mediarList.cid=classId;
        mediarList.classesid=courseId;
        mediarList.lasttime=time;
        mediarList.isUpdate=isupdate;
        mediarList.tid=tid;
        mediarList.isComplete=iscomplete;
        LogUtils.logInfo("main","*****isupdate"+isupdate);
        try {
            // One row per courseId: a new row stores every field, while an existing row gets
            // lasttime and isupdate, and isComplete only when iscomplete is 1, so a later progress
            // save never clears a completed lesson.
            MediarList mediarListlastdata= dbManager.selector(MediarList.class).where("classesid","=",courseId).findFirst();
            if(mediarListlastdata==null){ //不存在
                dbManager.saveOrUpdate(mediarList);
                LogUtils.logInfo("main","************存储成功*******");
            }else {
                mediarListlastdata.lasttime=time;
                mediarListlastdata.isUpdate=isupdate;
                if (iscomplete==1){//完成
                    mediarListlastdata.isComplete=1;
                    dbManager.update(mediarListlastdata,"lasttime","isupdate","isComplete");
                }else {
                    dbManager.update(mediarListlastdata,"lasttime","isupdate");
                }
                LogUtils.logInfo("main","************更新成功*******"+mediarList.lasttime);
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.logError("PlayVideoActivity","***error**"+e.getMessage());
        }
        // Calls from onEvent pass 2, so a request is never re-sent from its own callback.
        if (isupdate==2) {return;} //上传失败：只记为未上传，由首页重新上传，不在此重发
        RequestParams  params=null;
        // The progress request carries the saved position as lasttime, the completion request
        // carries none; both read guid and uid from prefs, defaulting to empty strings.
        if (iscomplete==2){  //进度
            params=new RequestParams("https://api.courses.example/classesrecordService.aspx");
            params.addBodyParameter("action","classesrecordadd");
            params.addBodyParameter("guid", prefs.getString("guid",""));
            params.addBodyParameter("uid",prefs.getString("uid",""));
            params.addBodyParameter("cid",classId);
            params.addBodyParameter("classesid",courseId);
            params.addBodyParameter("lasttime",mediarList.lasttime+"");
            params.addBodyParameter("tid",tid);
            LogUtils.logInfo("main","**进度*params = " + params);
            // The tags media_progress and learn_record are the method names matched in
            // onEventResult and onEvent.
            new ApiClient(this).logRawResponse(this,"media_progress",params);
        }else if (iscomplete==1){ //完成
            params=new RequestParams("https://api.courses.example/learnrecordService.aspx");
            params.addBodyParameter("action","addclassrecord");
            params.addBodyParameter("uid",prefs.getString("uid",""));
            params.addBodyParameter("guid",prefs.getString("guid",""));
            params.addBodyParameter("classid",courseId);
            params.addBodyParameter("cid",classId);
            params.addBodyParameter("tid",tid);
            LogUtils.logInfo("main","*看完**params = " + params);
            new ApiClient(this).addClassRecord(this,"learn_record",params);
        }
    }

    @Override
    public void onEventResult(String method, Object result) {
        super.onEventResult(method, result);
        // Only logs the result for either tag; the local row is left as saved.
        if (method.equals("media_progress")) {
            LogUtils.logInfo("main", "****mess**" + result.toString());
        }else if (method.equals("learn_record")){
            LogUtils.logInfo("main", "****mess**" + result.toString());
        }
    }

    @Override
    public void onEvent(String method, Object result) {
        super.onEvent(method, result);
        // Re-saves the current position with isupdate 2 and the same completion value, which
        // updates the local row and returns before any request.
        if (method.equals("media_progress")) {
            saveProgress(2, 2);
        }else if (method.equals("learn_record")){
            saveProgress(2, 1);
            LogUtils.logInfo("main", "****mess**" + result.toString());
        }
    }
}
