/*
 * Robolectric tests for queuing lessons as TaskList rows, for the background download by
 * MyService, and for the screens that list, play and delete downloads. The network type is set
 * through the shadow ConnectivityManager. Robolectric only records startService, so tests hand the
 * recorded Intent to the running service's onStartCommand themselves. A finished download is a
 * task at state 100, with StorageUtils finding the cached file. Downloads and playback progress
 * share the xUtils database opened in boot.
 */
package com.example.administrator.hyzj.course;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.*;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.ui.fragment.ClassPeriodFragment;
import com.example.administrator.hyzj.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

import static com.example.administrator.hyzj.course.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 19: downloading lessons through MyService (wifi or mobile data), and managing and playing the downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The first lesson of course 103; it is both the task's videoId and the key StorageUtils
     * checks for a cached file.
     */
    private static final String VIDEO = "http://video.courses.example/o_10301.mp4";
    private Application app;
    private DbManager db;

    @Before
    public void boot() {
        app = AppHost.boot();
        db = x.getDb(((MyApplication) app).getDbConfig());
    }

    /** The device's network: wifi, mobile data or none (-1). */
    private void network(int type) {
        // A negative type gives a null NetworkInfo, so the device reports no active network;
        // otherwise the info is connected and available, with subtype 0.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** 信息技术应用 (103, bought by 张伟) from the home screen, with its lesson list shown. */
    private ListView lessons() {
        // Tile 2 is the course the ZHANG account already owns, so its lessons can be downloaded.
        ClassResourceActivity course = CourseTest.recommendedCourse(ZHANG, 2);
        course.findViewById(R.id.btn_classperiod_list).performClick();
        AppHost.idle(300);
        return fragment(course, ClassPeriodFragment.class).getView().findViewById(R.id.listview_classperiod);
    }

    private List<TaskList> tasks() {
        try {
            // xUtils findAll can give null for an empty table; an empty list in its place lets
            // callers use isEmpty and size.
            List<TaskList> all = db.findAll(TaskList.class);
            return all == null ? new ArrayList<>() : all;
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    private static void download(ListView lessons, int row) {
        // getChildAt counts visible rows only, so the row must be on screen.
        lessons.getChildAt(row).findViewById(R.id.img_down).performClick();
    }

    @Test
    public void downloadingOnWifiQueuesTheLessonAndMyServiceSavesIt() {
        network(ConnectivityManager.TYPE_WIFI);
        ListView lessons = lessons();
        download(lessons, 0);
        AppHost.waitForCustomToast("该视频已成功加入下载列表");
        TaskList task = tasks().get(0);
        assertEquals(List.of("信息技术应用", VIDEO, "10301", "103", "第一讲 多媒体课件", "赵磊"),
                List.of(task.name, task.videoId, task.cid, task.classesid, task.subName, task.author));
        // Android delivers the start to the running (bound) service.
        Intent start = shadowOf(app).getNextStartedService();
        ((MyApplication) app).service.onStartCommand(start, 0, 1);
        // Both conditions are needed: the row must reach state 100 and the file must be in the
        // cache.
        AppHost.waitFor("the download", () -> tasks().get(0).state == 100 && StorageUtils.hasCacheFile(VIDEO));
        // A second request for the same lesson is refused with a toast and adds no row.
        download(lessons, 0);
        AppHost.waitForToast("手机已经下载了该视频");
        assertEquals(1, tasks().size());
    }

    @Test
    public void withoutExternalStorageADownloadIsSavedInTheAppsOwnStorage() {
        network(ConnectivityManager.TYPE_WIFI);
        ListView lessons = lessons();
        // Storage is unmounted only after the course screen is up. StatFs for the data directory
        // is given free blocks so the app's own storage has room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        download(lessons, 0);
        AppHost.waitForCustomToast("该视频已成功加入下载列表");
        ((MyApplication) app).service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        AppHost.waitFor("the download", () -> tasks().get(0).state == 100);
        // The file lands under the app's files directory with the same relative path the external
        // case uses.
        assertTrue(new File(app.getFilesDir(), ".yiluxue/.o_10301.txt").exists());
        assertTrue(StorageUtils.hasCacheFile(VIDEO));
    }

    @Test
    public void onMobileDataTheUserIsAskedBeforeADownload() {
        network(ConnectivityManager.TYPE_MOBILE);
        ListView lessons = lessons();
        // Row 1 is the second lesson, cid 10302; on mobile data the tap asks before queuing.
        download(lessons, 1);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您现在是使用移动网络，您还要继续下载吗？", AppHost.text(question.findViewById(android.R.id.message)));
        // Declining queues nothing.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(100);
        assertTrue(tasks().isEmpty());
        download(lessons, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitForCustomToast("该视频已成功加入下载列表");
        assertEquals("10302", tasks().get(0).cid);

        // With no network the tap only asks the user to connect, and the queue keeps its single
        // task.
        network(-1);
        download(lessons, 0);
        AppHost.waitForToast("请您连接网络");
        assertEquals(1, tasks().size());
    }

    @Test
    public void aNetworkChangeIsShownAndOnWifiMyServiceDownloadsTheQueue() {
        network(ConnectivityManager.TYPE_MOBILE);
        download(lessons(), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitForCustomToast("该视频已成功加入下载列表");
        // The network is dropped before the service runs, so the service shows the connect toast
        // instead of downloading.
        network(-1);
        ((MyApplication) app).service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        AppHost.waitForToast("请您连接网络");
        network(ConnectivityManager.TYPE_WIFI);
        // Changing the shadow's network sends no broadcast, so the connectivity change is
        // broadcast by hand; on wifi the service then downloads the waiting task.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitForCustomToast("连接无线网");
        AppHost.waitFor("the download", () -> tasks().get(0).state == 100);
    }

    @Test
    public void downloadsAreListedPlayedOfflineAndDeleted() throws Exception {
        TaskList task = new TaskList();
        task.name = "信息技术应用";
        task.videoId = VIDEO;
        task.cid = "10301";
        task.classesid = "103";
        task.subName = "第一讲 多媒体课件";
        task.author = "赵磊";
        task.tid = "0";
        // State 100 and an existing cache file make this task count as already downloaded.
        task.state = 100;
        db.save(task);
        File cache = new File(Environment.getExternalStorageDirectory(), ".yiluxue/.o_10301.txt");
        cache.getParentFile().mkdirs();
        // An empty file is enough for the cache check.
        new FileOutputStream(cache).close();

        DownloadManagerActivity1 manager = AppHost.openDrawerEntry(home(ZHANG), R.id.download_layout);
        assertTrue(AppHost.visibleTexts(manager).containsAll(List.of("信息技术应用", "授课专家：赵磊")));
        DownloadDetailsActivity details = AppHost.openRow((ListView) manager.findViewById(R.id.download_list), 0);
        assertTrue(AppHost.visibleTexts(details).contains("第一讲 多媒体课件"));

        network(-1);
        AppHost.tapRow((ListView) details.findViewById(R.id.my_listview), 0);
        // Robolectric only records the Intent from the row tap, so the player is built from it.
        ActivityController<PlayVideoActivity> play = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        play.pause();
        MediarList row = db.selector(MediarList.class).findFirst();
        // Playback works offline, and 20 seconds of clock give lasttime 20000, stored the same way
        // as in CourseTest.
        assertEquals(List.of("103", "10301", 20000L, 1), List.of(row.cid, row.classesid, row.lasttime, row.isUpdate));
        assertEquals(List.of("103", "10301"), sentParams("**进度*", "cid", "classesid"));
        // Matching the map's text with contains accepts the number whether it is kept as 20000 or
        // 20000.0.
        AppHost.waitFor("the progress on the server", () -> String.valueOf(((Map<?, ?>) Backend.account(ZHANG).get("progress"))
                .get("10301")).contains("lasttime=20000"));

        // title_right switches the details screen into delete mode, where select_all and
        // btn_delete are used.
        details.findViewById(R.id.title_right).performClick();
        details.findViewById(R.id.select_all).performClick();
        details.findViewById(R.id.btn_delete).performClick();
        assertTrue(tasks().isEmpty());
        // Deleting a task also removes its cached file.
        assertFalse(cache.exists());
        DownloadDetailsActivity empty = AppHost.openRow((ListView) manager.findViewById(R.id.download_list), 0);
        // Opening the course again shows an empty list rather than stale rows.
        assertEquals("no rows are left to show", 0, ((ListView) empty.findViewById(R.id.my_listview)).getAdapter().getCount());
    }

    @Test
    public void inDeleteModeEachRowShowsItsOwnMarkAsTheListScrolls() throws Exception {
        for (int i = 1; i <= 20; i++) {
            TaskList task = new TaskList();
            task.name = "信息技术应用";
            // Each task gets its own videoId, 20301 to 20320, so the rows are distinct downloads.
            task.videoId = "http://video.courses.example/o_" + (20300 + i) + ".mp4";
            task.subName = "第" + i + "讲";
            task.tid = "0";
            db.save(task);
        }
        DownloadManagerActivity1 manager = AppHost.openDrawerEntry(home(ZHANG), R.id.download_layout);
        DownloadDetailsActivity details = AppHost.openRow((ListView) manager.findViewById(R.id.download_list), 0);
        ListView list = (ListView) details.findViewById(R.id.my_listview);
        details.findViewById(R.id.title_right).performClick();
        AppHost.idle(100);
        // Only the first row's box is checked.
        list.getChildAt(0).findViewById(R.id.cb_delete).performClick();
        // Dragging up and back down makes the list reuse row views. The checks after it make sure
        // a reused view shows its own row's mark, not one left from another row.
        AppHost.drag(list, -1000);
        AppHost.drag(list, 2000);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_delete)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_delete)).isChecked());
        details.findViewById(R.id.btn_delete).performClick();
        // Only the checked task is deleted: 20 minus 1 leaves 19.
        assertEquals(19, tasks().size());
        assertFalse(tasks().stream().anyMatch(t -> t.subName.equals("第1讲")));
    }
}
