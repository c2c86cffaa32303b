/*
 * Main screen that opens the database from the application's config and hosts a drawer fragment
 * and a content fragment inside a DrawerLayout. Every time the screen resumes, it uploads stored
 * playback records marked isupdate 2. Finished ones are sent as class records; the others are sent
 * as progress with the last watched position. Each successful reply marks its record isupdate 1 in
 * the database. The screen also handles a "post_header" result by saving the new head picture, and
 * it exits only on a second back press within two seconds.
 */
package com.example.administrator.hyzj.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.listener.ResultListener;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.ui.fragment.ContentFragment;
import com.example.administrator.hyzj.ui.fragment.DrawerFragment;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity2 {

    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private DrawerFragment drawerFragment;
    private ContentFragment contentFragment;
    private MediarList mediarList;
    private DbManager dbManager;
    /**
     * Time window in milliseconds within which a second back press exits the app.
     */
    private final long exitInterval = 2000;
    /**
     * Starting at 0 means the first press always shows the toast, because the current time is far
     * more than 2000 ms after 0.
     */
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        //初始化数据库
        dbManager = x.getDb(((MyApplication) getApplication()).getDbConfig());


        //初始化DrawerLayout
        initDrawer();
        //初始化片段
        initFragments();
    }

    private void initFragments() {
        drawerFragment = new DrawerFragment();
        contentFragment = new ContentFragment();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_slide, drawerFragment);
        transaction.commit();
        // A fresh transaction is needed, because a FragmentTransaction cannot be committed twice.
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, contentFragment);
        transaction.commit();
        mediarList = new MediarList();
    }

    /**
     * 初始化DrawerLayout
     */
    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        // A size percent of 1.0 asks for a drag edge as wide as the screen, so a swipe starting
        // anywhere can pull the drawer open.
        widenDrawerEdge(this, drawerLayout, 1.0f);
    }

    /**
     * 去掉侧边布局的限制
     */
    private void widenDrawerEdge(Activity context, DrawerLayout dl, float sizePercent) {
        if (context == null || dl == null) {
            return;
        }
        try {
            // Reads private fields of the support DrawerLayout and ViewDragHelper through
            // reflection. If a field is absent, the exception is caught and the default edge stays
            // as it is.
            Field mDragger = dl.getClass().getDeclaredField("mLeftDragger");
            mDragger.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(dl);

            Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(draggerObj);

            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Math.max only ever widens the edge. For example, a default of 40 px on a 1080 px
            // wide screen becomes 1080.
            mEdgeSize.setInt(draggerObj, Math.max(edge, (int) (dm.widthPixels * sizePercent)));
        } catch (NoSuchFieldException e) {
            // ignore
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        uploadRecords();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }


    public void uploadRecords() {
        try {
            // Only rows still marked isupdate 2 are sent. A failed upload leaves its row at 2, so
            // it is sent again on the next resume.
            List<MediarList> list = dbManager.selector(MediarList.class).where("isupdate", "=", 2).findAll();
            if (list != null) {
                for (MediarList mediar : list) {
                    mediarList = mediar;
                    final MediarList record = mediar;
                    // The loop overwrites mediarList on each pass, and onEventResult updates
                    // whatever mediarList holds. Each listener therefore captures its own record
                    // and sets it back before delegating; otherwise every reply would mark the
                    // last record in the loop.
                    ResultListener listener = new ResultListener() { //每条记录的回应只标记这条记录
                        @Override
                        public void onEvent(String what, Object obj) {
                            HomeActivity.this.onEvent(what, obj);
                        }

                        @Override
                        public void onEventResult(String what, Object obj) {
                            mediarList = record;
                            HomeActivity.this.onEventResult(what, obj);
                        }
                    };
                    // Records with isComplete 1 go to the learn-record service as a finished
                    // class; all others go to the class-record service with the position they
                    // reached.
                    if (mediarList.isComplete == 1) {
                        RequestParams params = new RequestParams("https://api.training.example/learnrecordService.aspx");
                        params.addBodyParameter("action", "addclassrecord");
                        params.addBodyParameter("uid", prefs.getString("uid", ""));
                        params.addBodyParameter("guid", prefs.getString("guid", ""));
                        params.addBodyParameter("classid", mediar.classesid);
                        params.addBodyParameter("cid", mediar.cid);
                        params.addBodyParameter("tid", mediar.tid);
                        LogUtils.logInfo("main", "*看完**params = " + params);
                        new ApiClient(this).addClassRecord(listener, "learn_record", params);
                    } else {
                        RequestParams params = new RequestParams("https://api.training.example/classesrecordService.aspx");
                        params.addBodyParameter("action", "classesrecordadd");
                        params.addBodyParameter("guid", prefs.getString("guid", ""));
                        params.addBodyParameter("uid", prefs.getString("uid", ""));
                        params.addBodyParameter("cid", mediar.cid);
                        params.addBodyParameter("classesid", mediar.classesid);
                        params.addBodyParameter("lasttime", "" + mediar.lasttime);//观看到的位置
                        params.addBodyParameter("tid", mediar.tid);
                        LogUtils.logInfo("main", "**进度*params = " + params);
                        new ApiClient(this).logRawResponse(listener, "media_progress", params);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void handleBackPress() {
        // Example: lastBackTime is 0 and a press comes at 10000 ms; the gap exceeds 2000, so the
        // toast shows and lastBackTime becomes 10000. A press at 11500 is 1500 ms later, so the
        // app exits.
        if ((System.currentTimeMillis() - lastBackTime) > exitInterval) {
            UiUtils.showToastTimed(this, "再按一次退出程序");
            lastBackTime = System.currentTimeMillis();
        } else {
            // Stops the service held by the application and finishes this screen; System.exit(0)
            // then ends the whole process.
            stopService(((MyApplication) getApplication()).serviceIntent);
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onEventResult(String action, Object status) {
        if (action.equals("post_header")) {
            // For "post_header" the result's string form is taken as the new head picture and
            // saved under "headpic" in prefs, after the action sheet is closed if it is open.
            String headpic = status.toString();
            UiUtils.showCustomToast(this, "修改成功");
            Log.e("jl", "修改成功  headpic: " + headpic);
            if (UiUtils.getActionSheet().isShowing()) {
                UiUtils.getActionSheet().dismiss();
            }
            prefs.putString("headpic", headpic);
        } else if (action.equals("media_progress") || action.equals("learn_record")) {
            // Marks the record that the replying listener set just before delegating, and writes
            // only the isupdate column, so the record is not uploaded again.
            mediarList.isUpdate = 1;
            try {
                dbManager.update(mediarList, "isupdate");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
