/*
 * Shows one course: fetches its details using the "id" extra, fills the title, lesson count and
 * buy buttons, picks a lesson, plays it in the embedded player, and builds three tabbed fragments
 * in a ViewPager. The server result reaches onEventResult, which calls bindCourse, and bindCourse
 * sets up playback through checkNetworkAndPlay and setupPlayer. A lesson switch arrives through
 * the "videostate" dispatcher in onResult, which saves progress and reruns bindCourse. Playback
 * position is kept in a local MediarList table keyed by lesson id. When the screen is opened with
 * "tid", progress is also sent to the server.
 */
package com.example.administrator.hyzj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.ui.fragment.ClassIntroduceFragment;
import com.example.administrator.hyzj.ui.fragment.ClassPeriodFragment;
import com.example.administrator.hyzj.ui.fragment.ProfessinalIntroduceFragment;
import com.example.administrator.hyzj.utils.BundleDispatcher;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.StorageUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ClassResourceActivity extends BaseActivity2 implements View.OnClickListener,BundleDispatcher.BundleListener {
    /**
     * Set by setupPlayer. The back button, the full-screen button and onBackPressed rotate through
     * it, so those paths depend on playback having been set up.
     */
    private OrientationUtils orientationUtils;
    private TextView professionalTab;
    private TextView classTab;
    private TextView periodTab;
    private ImageView tipCloseButton;
    private LinearLayout tipLayout;
    private Button tryButton;
    private Button buyButton;
    private Button addCarButton;
    private LinearLayout btnLayout;
    private MyGsyVideoPlayer videoPlayer;

    private ViewPager viewPager;
    private ActivityStack activityStack;
    private MyFragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Lesson list from the latest server response, replaced in bindCourse. onAutoComplete and
     * loadLastTime index into it by lesson position.
     */
    public ArrayList<ClassResourceInfo.DataBean.ClassesListBean> classesList;

    /**
     * Course texts and the expert picture, copied from the course in bindCourse. They stay null
     * until the first response arrives.
     */
    public  String description;
    public  String englishDescription;
    public  String expertPic;
    public  String className;

    private ClassResourceInfo.DataBean dataBean;
    /**
     * isBuy is set true only when the server marks the course bought. isDown is true when the
     * course is bought or its price is 0, and it chooses between immediate full playback and the
     * trial path.
     */
    private boolean isBuy;
    private boolean isDown;
    /**
     * Taken from the course's incenter flag. A value other than "0" or "1" leaves the previous
     * value in place.
     */
    private boolean isCenter;
    private TextView classCountTv;
    private TextView titleTv;



    private String videoUrl;
    /**
     * Resume position in milliseconds for the bound lesson. setupPlayer passes it to
     * setSeekOnStart only when it is non-zero.
     */
    private long lastPlayTime;

    /**
     * Comes from the bound lesson's isfirst flag: "0" gives true. It is handed to the player and
     * to the "changes" dispatch on completion.
     */
    private boolean isFirst;
    /**
     * Trial length, computed as the course timelength in minutes times 60000, e.g. 5 → 300000 ms.
     * It is also passed to the trial activity as "time".
     */
    private int durationMillis;
    /**
     * Id of the lesson currently bound. Local MediarList rows are read and written by this value.
     */
    public String classId;
    public String periodName;
    private RelativeLayout rootLayout;
    private DbManager dbManager;
    private boolean isDataLoaded = false;
    /**
     * Course id from the "id" extra. It is sent with the detail, cart and progress requests and
     * given to the period fragment under the key "classId".
     */
    private String courseId="";
    /**
     * String defaults for launch extras. "tid" marks entry from the study centre; the other three
     * configure the periodic pause and the cheat flag, which setupPlayer reads.
     */
    private String tid = "0";
    private String hangingFlag="0";
    private String hangingTime="0";
    private String cheatFlag="0";
    /**
     * Once onResult has chosen a lesson, bindCourse uses selectedPosition instead of searching for
     * the first lesson flagged "0".
     */
    private boolean positionSelected = false;
    private int selectedPosition = 0;
    //挂机时间（单位为毫秒）
    private long delayMillis;

    /**
     * Set only in setupPlayer, when hangingFlag is "1". As a result, onResume schedules the
     * periodic pause only after the course has loaded once.
     */
    private boolean isHanging = false;
    /**
     * True when the screen was opened with a "tid" extra. recordProgress stores and uploads
     * progress only in that case.
     */
    private boolean isFromStudyCenter = false;
    // what 0 repeats itself every delayMillis while hanging is enabled; what 1 stops the repetition
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Any queued what-0 message is removed before rescheduling, so one timer runs
                    // even when onResume and setupPlayer both posted one. For example, a hanging
                    // time of "10" gives delayMillis 600000, and playback is paused every ten
                    // minutes.
                    handler.removeMessages(0);
                    if (videoPlayer.isInPlayingState()) {
                        GSYVideoManager.onPause();
                    }
                    handler.sendEmptyMessageDelayed(0, delayMillis);
                    break;
                case 1:
                    // Posted from onPause to stop the pause cycle while the screen is not visible.
                    handler.removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classresource);
        x.view().inject(this);
        UiUtils.setStatusBarTransparent(this);
        // initView must run first, because initData sets tipLayout's visibility and the later
        // response binds into the views found there.
        initView();
        initData();

    }

    public void initView() {
        MyApplication application = (MyApplication) getApplication();
        // Database built from the application's config. It holds the MediarList progress rows.
        dbManager = x.getDb(application.getDbConfig());
        videoPlayer = (MyGsyVideoPlayer) findViewById(R.id.myVideo);
        ViewGroup.LayoutParams videoParams = videoPlayer.getLayoutParams();
        // The player takes one third of the screen height, e.g. 1920 px → 640 px.
        // onConfigurationChanged restores this height in portrait.
        videoParams.height = getScreenHeight(this) / 3;
        LogUtils.logError(this, "视频控件高度 ： " + videoParams.height);
        videoPlayer.setLayoutParams(videoParams);
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);

                // When a lesson finishes, the player is paused and recordProgress(1,1) marks the
                // lesson complete. From the study centre, that call also posts the completion
                // record.
                videoPlayer.onVideoPause();
                isFirst = false;
                int index = -1;
                recordProgress(1,1);
                // Finds the index whose address equals the finished url. Without a break the last
                // match wins, and no match leaves -1.
                for (int i = 0; i < classesList.size(); i++) {
                    if (url.equals(classesList.get(i).getAddress())) {
                        index = i;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("position", index);
                bundle.putBoolean("isFrist", isFirst);
                // Tells "changes" listeners which lesson ended; isFirst has already been reset to
                // false.
                BundleDispatcher.getInstance().dispatch("changes",bundle);

                // The last lesson gets the "whole course finished" tip and any other lesson gets
                // the "continue manually" tip. No next lesson is started automatically.
                if (index == classesList.size() - 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassResourceActivity.this);
                    builder.setTitle("小贴士");
                    builder.setMessage("当前课程已全部学完，谢谢观看！");
                    builder.setPositiveButton("好的", null);
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassResourceActivity.this);
                    builder.setTitle("小贴士");
                    builder.setMessage("当前课时已学完，如需继续手动观看下一课时，谢谢观看！");
                    builder.setPositiveButton("好的", null);
                    builder.show();

                }
            }

        });
        tipLayout = (LinearLayout) findViewById(R.id.classresource_ksts_lin);
        tipCloseButton = (ImageView) findViewById(R.id.classresource_ksts_off_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.classresource_lin);
        professionalTab = (TextView) findViewById(R.id.btn_professional_des);
        classTab = (TextView) findViewById(R.id.btn_class_des);
        periodTab = (TextView) findViewById(R.id.btn_classperiod_list);
        // The first tab starts selected, matching page 0 of the pager.
        professionalTab.setSelected(true);
        classCountTv = (TextView) findViewById(R.id.class_classCountTv);
        titleTv = (TextView) findViewById(R.id.class_titleTv);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        tryButton = (Button) findViewById(R.id.btn_try);
        buyButton = (Button) findViewById(R.id.btn_buy);
        addCarButton = (Button) findViewById(R.id.btn_addCar);
        viewPager = (ViewPager) findViewById(R.id.classResource_viewPager);

        tipCloseButton.setOnClickListener(this);
        professionalTab.setOnClickListener(this);
        classTab.setOnClickListener(this);
        periodTab.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        addCarButton.setOnClickListener(this);

        // Keeps the tab highlight in step with swiping. Positions 0 to 2 map to the three tabs in
        // the order setupViewPager adds the fragments.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectTab(professionalTab);
                } else if (position == 1) {
                    selectTab(classTab);
                } else if (position == 2) {
                    selectTab(periodTab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registers for "videostate" bundles, which are delivered to onResult. onDestroy
        // unregisters it.
        BundleDispatcher.getInstance().register("videostate",this);
    }

    /**
     * Returns the raw pixel height from the default display's metrics, including in landscape.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public void initData() {
        isFromStudyCenter = false;
        activityStack = ActivityStack.getInstance();
        dataBean = new ClassResourceInfo.DataBean();
        classesList = new ArrayList<>();

        // Without an "id" extra, no request is made and bindCourse never runs.
        if (getIntent().hasExtra("id")) {
            courseId = getIntent().getStringExtra("id");
            String guid = prefs.getString("guid", "");
            String uid = prefs.getString("uid", "");
            RequestParams params = new RequestParams("https://api.learning.example/courseService.aspx");
            params.addBodyParameter("action", "coursedetail");
            params.addBodyParameter("guid", guid);
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("id", courseId);
            // A "tid" extra is added to the detail request and marks entry from the study centre.
            if (getIntent().hasExtra("tid")) {
                tid = getIntent().getStringExtra("tid");
                params.addBodyParameter("tid",tid);
                isFromStudyCenter = true;
            }
            LogUtils.logInfo("main", "*****params**" + params);
            // The result comes back through onEventResult under "classResource_list".
            new ApiClient(this).getClassResource(null, this, "classResource_list", params);
        }

        // The tip banner is hidden for study-centre entries and shown otherwise.
        if(getIntent().hasExtra("tid")){
            isFromStudyCenter = true;
            tid = getIntent().getStringExtra("tid");
            tipLayout.setVisibility(View.GONE);
        }else{
            tipLayout.setVisibility(View.VISIBLE);
        }
        // These extras override the "0" defaults. A missing extra keeps "0"; a null value from a
        // present extra is turned back into "0" in setupPlayer.
        if(getIntent().hasExtra("selIsHanging")){
            hangingFlag = getIntent().getStringExtra("selIsHanging");
        }
        if(getIntent().hasExtra("setHangningTime")){
            hangingTime = getIntent().getStringExtra("setHangningTime");
        }
        if(getIntent().hasExtra("selIsCheat")){
            cheatFlag = getIntent().getStringExtra("selIsCheat");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_professional_des:
                // Tab clicks move the pager and also set the highlight directly.
                viewPager.setCurrentItem(0);
                selectTab(professionalTab);
                break;
            case R.id.btn_class_des:
                viewPager.setCurrentItem(1);
                selectTab(classTab);
                break;
            case R.id.btn_classperiod_list:
                viewPager.setCurrentItem(2);
                selectTab(periodTab);
                break;
            case R.id.classresource_ksts_off_btn:
                if (tipLayout.getVisibility() == View.VISIBLE) {
                    tipLayout.setVisibility(View.GONE);
                }
                break;
            // Adds this course to the cart, with eid and t_id fixed at "0". The response text is
            // shown as a toast from onEvent or onEventResult.
            case R.id.btn_addCar:
                String guid = prefs.getString("guid", "");
                String uid = prefs.getString("uid", "");
                RequestParams params = new RequestParams("https://api.learning.example/myshopcartService.aspx");
                params.addBodyParameter("action", "myshopcartadd");
                params.addBodyParameter("guid", guid);
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("cid", courseId);
                params.addBodyParameter("eid", "0");
                params.addBodyParameter("t_id", "0");

                new ApiClient(this).addToShoppingCar(null, this, "add_shoppingcar", params);
                break;
            case R.id.btn_try:
                // A trial is offered only when lessons exist. It opens the player activity with
                // the trial length and the currently bound lesson's url and names.
                if (classesList.size() > 0) {
                    Intent intent = new Intent(ClassResourceActivity.this, PlayVideoActivity.class);
                    intent.putExtra("time", durationMillis);
                    intent.putExtra("url", videoUrl);
                    intent.putExtra("isFirst",true);
                    intent.putExtra("className",className);
                    intent.putExtra("periodName",periodName);
                    activityStack.startActivityWithTransition(this, intent, true);
                } else {
                    UiUtils.showCustomToast(ClassResourceActivity.this, "暂时没有课时可试看");
                }
                break;
            case R.id.btn_buy:
                // Order confirmation receives a one-element list holding this course.
                ArrayList<ClassResourceInfo.DataBean.CourseBean> courseList = new ArrayList<>();
                courseList.add(dataBean.getCourse());
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("courseList", courseList);
                intent.putExtras(bundle);
                activityStack.startActivityWithTransition(this, intent, true);
                break;
        }

    }

    /**
     * Clears all three tabs and then selects the given one, so exactly one stays highlighted.
     */
    public void selectTab(TextView view) {
        professionalTab.setSelected(false);
        classTab.setSelected(false);
        periodTab.setSelected(false);
        view.setSelected(true);
    }

    @Override
    public void onEvent(String event, Object ob) {
        super.onEvent(event, ob);
        // Both callbacks show the cart response text.
        if (event.equalsIgnoreCase("add_shoppingcar")) {
            UiUtils.showCustomToast(this, ob.toString());
        } else if (event.equals("learn_record")) {
            recordProgress(2, 1); //上传失败：记为未上传，由首页重新上传
        }
    }

    @Override
    public void onEventResult(String event, Object ob) {
        //课程列表数据
        super.onEventResult(event, ob);
        if (event.equals("classResource_list")) {
            // Replaces the course data wholesale and rebinds everything, including a fresh player
            // setup and ViewPager.
            dataBean = ((ClassResourceInfo.DataBean) ob);
            bindCourse();

        } else if (event.equalsIgnoreCase("add_shoppingcar")) {
            UiUtils.showCustomToast(this, ob.toString());
        }

    }

    /**
     * Copies course fields into views and fields, picks the lesson index, and loads its resume
     * position. It then plays at once or, in trial mode, shows the purchase tip and plays after
     * confirmation. It runs on every load and every lesson switch.
     */
    private void bindCourse() {
        ClassResourceInfo.DataBean.CourseBean course = dataBean.getCourse();

        className = course.getName();
        titleTv.setText(className);
        classCountTv.setText(course.getClassesnumber() + " 课时");
        // Bought gives full access with the buttons hidden. A price of 0 gives full access without
        // purchase. Otherwise trial mode shows the buy buttons, and isBuy keeps its previous
        // value.
        if (course.getIsbuy().equals("1")) {
            isBuy = true;
            isDown = true;
            btnLayout.setVisibility(View.GONE);
        } else if (course.getPrice() == 0) {
            isBuy = false;
            isDown = true;
            btnLayout.setVisibility(View.GONE);
        } else {
            isDown = false;
            btnLayout.setVisibility(View.VISIBLE);
        }

        if (course.getIncenter().equals("0")){
            isCenter = false;
        }else if(course.getIncenter().equals("1")){
            isCenter = true;
        }
        classesList = ((ArrayList<ClassResourceInfo.DataBean.ClassesListBean>) dataBean.getClassesList());

        description = course.getDescription();
        englishDescription = course.getEdescription();
        expertPic = course.getExpertpic();
        // For example, a timelength of 3 gives 180000 ms.
        durationMillis = dataBean.getCourse().getTimelength()*60*1000;

        int videoIndex = 0;
        String free = "";
        // Chooses the first lesson flagged isfirst "0" and uses its numbers value minus one, e.g.
        // numbers "2" → index 1. If no lesson is flagged, the counter ends at the list size and
        // falls back to lesson 0. An empty list gives -1.
        if (!positionSelected){
            for (ClassResourceInfo.DataBean.ClassesListBean bean : dataBean.getClassesList()) {
                if (bean.getIsfirst().equals("0")) {
                    videoIndex = Integer.parseInt(bean.getNumbers()) - 1;
                    break;
                }
                videoIndex++;
            }
            if (videoIndex == dataBean.getClassesList().size()) {
                videoIndex = dataBean.getClassesList().isEmpty() ? -1 : 0; //没有课时则不播放
            }

        }else{
            // The index chosen in onResult is used as is.
            videoIndex = selectedPosition;
        }

        // With -1, classId, videoUrl and the names keep their earlier values. On a first load
        // videoUrl stays null, so checkNetworkAndPlay returns without playing.
        if(videoIndex != -1){
            classId = dataBean.getClassesList().get(videoIndex).getId();
            lastPlayTime = dataBean.getClassesList().get(videoIndex).getLasttime();
            videoUrl = dataBean.getClassesList().get(videoIndex).getAddress();
            periodName = dataBean.getClassesList().get(videoIndex).getName();
            free = dataBean.getClassesList().get(videoIndex).getIsfirst();

            LogUtils.logError(this, "setView videoIndex : " + videoIndex);

            // The local record may raise lastPlayTime above the server value. A lesson flagged "1"
            // then always restarts from 0.
            loadLastTime(videoIndex);
            if (dataBean.getClassesList().get(videoIndex).getIsfirst().equals("1")) {
                lastPlayTime = 0L;
            }
        }

        // Full-access courses play and build their tabs at once. Otherwise the player is paused
        // and both steps wait for the dialog's positive button; closing the dialog another way
        // leaves them unstarted.
        if(isDown){
            updateIsFirst(free);
            checkNetworkAndPlay();
            setupViewPager();
        }else {
            videoPlayer.onVideoPause();
            AlertDialog.Builder builder = new AlertDialog.Builder(ClassResourceActivity.this);
            builder.setTitle("小贴士");
            builder.setMessage("您还未购买 ！如需请您购买后进行完整观看。(点击试看按钮也可进行试看)");
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    checkNetworkAndPlay();
                    setupViewPager();
                }
            });
            builder.show();
        }

    }

    private void checkNetworkAndPlay() {
        if (videoUrl == null) {return;} //没有课时可播放
        // A cached file plays without a network. Otherwise, a network type of -1 shows a toast and
        // closes the screen.
        if (StorageUtils.hasCacheFile(videoUrl)) {
            setupPlayer();
        }else{
            int networkType = NetworkUtils.getNetworkType(this);
            if (networkType == -1) {
                UiUtils.showToastTimed(this, "请您连接网络!");
                ClassResourceActivity.this.finish();
            } else {
                setupPlayer();
            }
        }
    }

    private void setupPlayer() {
        // These null checks turn a present but null extra back into "0" before the flags are
        // compared and parsed.
        if(hangingFlag == null){
            hangingFlag = "0";
        }
        if(hangingFlag.equals("1")){
            isHanging = true;
        }
        if(hangingTime == null){
            hangingTime = "0";
        }
        // Converts minutes to milliseconds, e.g. "10" → 600000. A non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        delayMillis = Long.parseLong(hangingTime) * 60 * 1000;
        if(isHanging) {
            handler.sendEmptyMessageDelayed(0, delayMillis); //课程在onResume之后才加载，在此开始挂机检查
        }
        if(cheatFlag == null){
            cheatFlag = "0";
        }
        if(cheatFlag.equals("1")){
            // 防作弊
        }
        // Uses the local cache path when one exists and otherwise streams the url. The title is
        // the course name followed by the lesson name.
        String cacheFilePath = StorageUtils.getCacheFilePath(videoUrl);
        String videoName = className + periodName;
        if(cacheFilePath != null) {
            LogUtils.logInfo("main", "*******file文件读取******" + cacheFilePath);
            videoPlayer.setUp(cacheFilePath, true, videoName);
        }else{
            videoPlayer.setUp(videoUrl, true,videoName);
        }
        // On the full-access path, updateIsFirst has already run before this point, so isFirst
        // matches the bound lesson.
        videoPlayer.setIsCheatAndIsFirst(cheatFlag.equals("1"),isFirst);
        //设置旋转
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // The previous listener is released before replacement, so repeated setups on lesson
        // switches do not stack rotation listeners.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(false);
        //调整进度
        if(lastPlayTime != 0)
            videoPlayer.setSeekOnStart(lastPlayTime);
        //试看监听
        if (!isBuy && durationMillis != 0 && !isDown) {
            videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    if (duration > 0 && progress >= (durationMillis * 100 / duration )) {
                        if (videoPlayer.isInPlayingState()) {
                            videoPlayer.onVideoPause();
                            UiUtils.showToastTimed(ClassResourceActivity.this, "试看结束，请购买课程观看");
                        }
                    }
                }
            });
        }
        videoPlayer.startPlayLogic();
        videoPlayer.measure(0, 0);
        // In landscape, back rotates to portrait. In portrait, it closes the screen with a fade
        // and clears the player's callback.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    orientationUtils.resolveByClick();
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    //竖屏
                    finish();
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    videoPlayer.setVideoAllCallBack(null);
                }
            }

        });
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
    }

    /**
     * Uses the same rule as the player's back button. Any other requested orientation, such as
     * unspecified, ignores the press.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            orientationUtils.resolveByClick();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏
            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            videoPlayer.setVideoAllCallBack(null);
        }
    }

    /**
     * The final if/else decides the result whatever isCenter and isBuy are: "0" gives true and
     * anything else gives false. An empty string, left when no lesson was chosen, gives false.
     */
    private void updateIsFirst(String free) {
        if (isCenter && isBuy) {

            if (free.equals("0")) {
                isFirst = true;
            } else {
                isFirst = false;
            }
        } else if (!isBuy && isDown && isCenter) {
            if (free.equals("0")) {
                isFirst = true;
            } else {
                isFirst = false;
            }
        }

        if(free.equals("0")){
            isFirst = true;
        }else{
            isFirst = false;
        }
    }

    /**
     * Reads the local row for classId and keeps the larger of the stored and server positions,
     * e.g. server 120000 and stored 300000 → 300000. A database error is logged and leaves the
     * server value.
     */
    private void loadLastTime(int videoIndex) {
        try {
            LogUtils.logInfo(this, "******lasttime1=" + lastPlayTime);
            MediarList record = dbManager.selector(MediarList.class).where("classesid", "=", classId).findFirst();
            if (record != null) {
                if (record.classesid.equals(classesList.get(videoIndex).getId())) {
                    long dataLastTime = record.lasttime;
                    if (dataLastTime > lastPlayTime) {
                        lastPlayTime = dataLastTime;
                    }
                } else {
                    lastPlayTime = classesList.get(videoIndex).getLasttime();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the requested orientation, set by OrientationUtils, rather than newConfig. In landscape
     * the player fills the screen and the rest is hidden; in portrait the player returns to one
     * third of the height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams videoParams = videoPlayer.getLayoutParams();
            videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(videoParams);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams videoParams = videoPlayer.getLayoutParams();
            videoParams.height = getScreenHeight(this) / 3;
            LogUtils.logError(this, "视频控件高度 ： " + videoParams.height);
            videoPlayer.setLayoutParams(videoParams);
        }
        LogUtils.logError(this, "旋转 ： onConfigurationChanged");
    }

    /**
     * Builds new fragments on every call. Only the period fragment gets arguments: the access
     * flags, the course id as "classId", tid and the three launch flags. The add order fixes page
     * indices 0 to 2.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        ClassIntroduceFragment classIntroduceFragment = new ClassIntroduceFragment();
        ProfessinalIntroduceFragment professionalIntroduceFragment = new ProfessinalIntroduceFragment();
        Fragment periodFragment = new ClassPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isdown",isDown);
        bundle.putBoolean("iscenter",isCenter);
        bundle.putBoolean("isbuy",isBuy);
        bundle.putString("className",className);
        bundle.putString("classId",courseId);
        bundle.putString("tid",tid);
        bundle.putString("selIsHanging",hangingFlag);
        bundle.putString("setHangningTime",hangingTime);
        bundle.putString("selIsCheat",cheatFlag);
        periodFragment.setArguments(bundle);
        fragments.add(professionalIntroduceFragment);
        fragments.add(classIntroduceFragment);
        fragments.add(periodFragment);
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }
    /**
     * isupdate 1 means upload now and 2 means keep locally as not uploaded. isComplete 1 means
     * finished and 2 means in progress. Outside the study centre, it only logs.
     */
    private void recordProgress(int isupdate,int isComplete) {
        int currentPositionWhenPlaying = videoPlayer.getCurrentPositionWhenPlaying();
        if(!isFromStudyCenter){
            Log.e("jl","不是从学习中心进的，不记录学时！");
        }else{
            //记录本地课时学习进度
            final String cid = courseId;
            final String cId = classId;
            final String tId = tid;
            MediarList media = new MediarList();
            media.cid = cid;
            media.classesid = cId;
            media.lasttime = currentPositionWhenPlaying;
            media.isUpdate = isupdate;
            media.tid = tId;
            media.isComplete = isComplete;
            LogUtils.logInfo("main", "*****isupdate" + isupdate);
            try {
                // Keeps one row per lesson id. The first call inserts a row; later calls update
                // the position and upload flag, and isComplete is only ever raised to 1 here.
                MediarList record = dbManager.selector(MediarList.class).where("classesid", "=", classId).findFirst();
                if (record == null) {
                    dbManager.saveOrUpdate(media);
                    LogUtils.logInfo("main", "************存储成功*******");
                } else {
                    record.lasttime = currentPositionWhenPlaying;
                    record.isUpdate = isupdate;
                    if(isComplete == 1){
                        record.isComplete = 1;
                        dbManager.update(record, "lasttime", "isupdate","isComplete");
                    }else{
                        dbManager.update(record, "lasttime", "isupdate");
                    }
                    LogUtils.logInfo("main", "************更新成功*******" + media.lasttime);
                }
            } catch (DbException e) {
                e.printStackTrace();
                LogUtils.logError("PlayVideoActivity", "***error**" + e.getMessage());
            }
            if (isupdate == 2) {return;} //未上传的记录不在此重发
            //发送课时记录请求
            if(isComplete == 2){
                RequestParams params3 = new RequestParams("https://api.learning.example/classesrecordService.aspx");
                params3.addBodyParameter("action", "classesrecordadd");
                params3.addBodyParameter("guid", prefs.getString("guid", ""));
                params3.addBodyParameter("uid", prefs.getString("uid", ""));
                params3.addBodyParameter("cid", cid);
                params3.addBodyParameter("classesid", cId);
                params3.addBodyParameter("lasttime", media.lasttime+"");
                params3.addBodyParameter("tid",tId);
                LogUtils.logInfo("main", "**进度*params = " + params3);
                new ApiClient(this).logRawResponse(this,"media_progress",params3);
            }else if(isComplete == 1){
                RequestParams params3 = new RequestParams("https://api.learning.example/learnrecordService.aspx");
                params3.addBodyParameter("action", "addclassrecord");
                params3.addBodyParameter("uid", prefs.getString("uid", ""));
                params3.addBodyParameter("guid", prefs.getString("guid", ""));
                params3.addBodyParameter("classid", cId);
                params3.addBodyParameter("cid", cid);
                params3.addBodyParameter("tid", tId);
                LogUtils.logInfo("main", "*看完**params = " + params3);
                new ApiClient(this).addClassRecord(this,"learn_record",params3);
            }

        }
    }

    /**
     * Releases all players and drops pending handler messages, so no pause message runs after
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityStack != null) {
            activityStack = null;
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        GSYVideoManager.releaseAllVideos();
        handler.removeCallbacksAndMessages(null);
        BundleDispatcher.getInstance().unregister("videostate",this);
    }
    @Override
    protected void onPause() {
        // Saves the position as an in-progress upload, then sends what 1 to stop periodic pauses
        // until onResume.
        super.onPause();
        videoPlayer.onVideoPause();
        recordProgress(1,2);
        handler.sendEmptyMessage(1);
    }
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        if(isHanging) {
            handler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }


    /**
     * Receives lesson switches from the "videostate" dispatcher. It saves the old lesson's
     * position before bindCourse changes classId. A position of -1 switches nothing, but
     * positionSelected still becomes true.
     */
    @Override
    public void onResult(Bundle data) {
        int videoIndex = data.getInt("position");
        positionSelected = true;
        if(videoIndex != -1) {
            selectedPosition = videoIndex;
            saveRecord(1, 2);
            bindCourse();
        }

    }

    /**
     * Performs the same local write as recordProgress, without the study-centre check and without
     * any network request, so a switch is always saved locally.
     */
    private void saveRecord(int isupdate,int isComplete) {
        int currentPositionWhenPlaying = videoPlayer.getCurrentPositionWhenPlaying();

            //记录本地课时学习进度
            final String cid = courseId;
            final String cId = classId;
            final String tId = tid;
            MediarList media = new MediarList();
            media.cid = cid;
            media.classesid = cId;
            media.lasttime = currentPositionWhenPlaying;
            media.isUpdate = isupdate;
            media.tid = tId;
            media.isComplete = isComplete;
            LogUtils.logInfo("main", "*****isupdate" + isupdate);
            try {
                MediarList record = dbManager.selector(MediarList.class).where("classesid", "=", classId).findFirst();
                if (record == null) {
                    dbManager.saveOrUpdate(media);
                    LogUtils.logInfo("main", "************存储成功*******");
                } else {
                    record.lasttime = currentPositionWhenPlaying;
                    record.isUpdate = isupdate;
                    if(isComplete == 1){
                        record.isComplete = 1;
                        dbManager.update(record, "lasttime", "isupdate","isComplete");
                    }else{
                        dbManager.update(record, "lasttime", "isupdate");
                    }
                    LogUtils.logInfo("main", "************更新成功*******" + media.lasttime);
                }
            } catch (DbException e) {
                e.printStackTrace();
                LogUtils.logError("PlayVideoActivity", "***error**" + e.getMessage());
            }
    }
}
