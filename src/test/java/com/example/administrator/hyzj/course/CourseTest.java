/*
 * Robolectric tests that open course screens and check what the learner sees, how far playback may
 * go, and what progress is stored and sent. The screens are ClassResourceActivity, reached from
 * the home list or from a class's Intent, and PlayVideoActivity. Video time moves only when play
 * advances the main looper's clock, so a played Duration becomes the player's position in
 * milliseconds. Progress lives in MediarList rows of the app's xUtils database, looked up by
 * lesson through row. isUpdate 1 marks a row the server took and 2 a row kept to be sent later,
 * which the home screen resends. recommendedCourse, acceptNotBought and row are static so
 * DownloadTest can reuse them.
 */
package com.example.administrator.hyzj.course;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.*;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.ui.fragment.*;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

import static com.example.administrator.hyzj.course.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13, 14, 16-18: a course's page and its trial, learning progress, the cart and checking out. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    private Application app;

    @Before
    public void boot() {
        // Runs before every test, so each test starts from a freshly booted app and reads its
        // database and Backend through it.
        app = AppHost.boot();
    }

    /** Opens a recommended course from the home screen (tile 0: 教师职业道德, 101; 2: 信息技术应用, 103) and waits for its page. */
    static ClassResourceActivity recommendedCourse(String account, int tile) {
        FragmentActivity home = home(account);
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(tile).performClick();
        ClassResourceActivity course = AppHost.startNext(home);
        // A non-empty classesList means the course's lessons have arrived; a course with no
        // lessons never passes this, which is why
        // aCourseWithoutLessonsShowsItsPageWithNothingToPlay waits on the 0 课时 text instead.
        AppHost.waitFor("the course", () -> course.classesList.size() > 0);
        return course;
    }

    /** Answers the "not bought" dialog with 好的. */
    static void acceptNotBought() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing the whole message fails at once if another dialog, such as the finished-course
        // notice, is the latest one.
        assertEquals("您还未购买 ！如需请您购买后进行完整观看。(点击试看按钮也可进行试看)", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
    }

    /** Lets the main looper's clock (and with it the video) run on. */
    private static void play(Duration time) {
        // idleFor moves the clock and runs every task due in that span, so 30 seconds leave a
        // player at 30000 ms unless the screen stops it earlier.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static MyGsyVideoPlayer player(android.app.Activity a, int id) {
        // The cast throws ClassCastException if the id names another kind of view.
        return (MyGsyVideoPlayer) a.findViewById(id);
    }

    /** The user drags the player's seek bar to this percent of the video and lets go. */
    private static void seek(MyGsyVideoPlayer player, int percent) {
        SeekBar bar = seekBar(player);
        // The percent goes straight in as progress, which fits a bar whose maximum is 100; on the
        // 10-minute lessons here 50 becomes 300000 ms and 95 becomes 570000 ms.
        bar.setProgress(percent);
        // Calling onStopTrackingTouch stands for the finger lifting; only then does the player act
        // on the bar's new value.
        player.onStopTrackingTouch(bar);
    }

    private static SeekBar seekBar(View view) {
        // Depth-first over the children in order, so the first SeekBar found wins. A SeekBar is
        // not a ViewGroup, so for it the loop does not run and the last line returns it. A tree
        // with no SeekBar gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar bar = seekBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return view instanceof SeekBar ? (SeekBar) view : null;
    }

    /** Opens 信息技术应用 (103, bought by 张伟, not yet watched) as a class's course, with the class's hanging and anti-cheat settings. */
    private ClassResourceActivity classCourse(String hanging, String cheat) {
        // setHangningTime counts minutes, as the hanging test shows with "1" stopping playback by
        // 60000 ms. selIsHanging "1" turns that check on, and selIsCheat "1" forbids seeking on a
        // first viewing.
        Intent intent = new Intent(app, ClassResourceActivity.class).putExtra("id", "103").putExtra("tid", "31702")
                .putExtra("selIsHanging", hanging).putExtra("setHangningTime", "1").putExtra("selIsCheat", cheat);
        // setup() takes the activity through create, start and resume, so it loads its course as
        // if launched.
        ClassResourceActivity course = Robolectric.buildActivity(ClassResourceActivity.class, intent).setup().get();
        AppHost.waitFor("the course", () -> course.classesList.size() > 0);
        return course;
    }

    @Test
    public void coursePageShowsItsLessonsAndIntroductionsUnderTheirTabs() {
        ClassResourceActivity course = recommendedCourse(LI, 0);
        assertTrue(AppHost.visibleTexts(course).containsAll(List.of("教师职业道德", "2 课时", "试看", "购买", "加入购物车")));
        acceptNotBought();
        ViewPager pager = (ViewPager) course.findViewById(R.id.classResource_viewPager);
        int[] tabs = {R.id.btn_classperiod_list, R.id.btn_class_des, R.id.btn_professional_des};
        Class<?>[] pages = {ClassPeriodFragment.class, ClassIntroduceFragment.class, ProfessinalIntroduceFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            course.findViewById(tabs[i]).performClick();
            AppHost.idle(100);
            // The adapter is asked which fragment class belongs to the pager's current item, so
            // each tab is matched to the page it really shows.
            assertEquals(pages[i], ((MyFragmentViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass());
        }
        pager.setCurrentItem(2);
        assertTrue("a swipe selects the tab of its page", course.findViewById(R.id.btn_classperiod_list).isSelected());
        AppHost.idle(300);
        assertTrue(AppHost.visibleTexts(course).contains("第一讲 师德概述"));
        assertEquals(2, rows(fragment(course, ClassPeriodFragment.class), R.id.listview_classperiod));
        // The shadow WebView records the last HTML given to loadDataWithBaseURL, so the
        // introduction is compared as markup.
        assertEquals("<p>师德规范与案例</p>", shadowOf(fragment(course, ClassIntroduceFragment.class).getView()
                .<android.webkit.WebView>findViewById(R.id.web_professional)).getLastLoadDataWithBaseURL().data);
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void aCourseNotBoughtPlaysOnlyItsTrialMinutes() {
        ClassResourceActivity course = recommendedCourse(LI, 0);
        acceptNotBought();
        play(Duration.ofMinutes(6));
        // Six minutes are played, but the position stops at the 5-minute trial limit, 300000 ms.
        assertEquals("the trial of 5 minutes ends", 300000, player(course, R.id.myVideo).getCurrentPositionWhenPlaying());
        AppHost.waitFor("the trial toast", () -> ShadowToast.showedToast("试看结束，请购买课程观看"));

        // Clearing the recorded toasts makes the next wait see only the toast from the trial
        // screen.
        ShadowToast.reset();
        course.findViewById(R.id.btn_try).performClick();
        PlayVideoActivity trial = AppHost.startNext(course);
        play(Duration.ofMinutes(6));
        assertEquals(300000, player(trial, R.id.video_player).getCurrentPositionWhenPlaying());
        AppHost.waitForToast("试看结束，请购买课程观看");

        ClassResourceActivity open = AppHost.startScreen(ClassResourceActivity.class, "id", "102");
        AppHost.waitFor("the free course", () -> open.classesList.size() > 0);
        play(Duration.ofMinutes(6));
        // The free course shows no purchase dialog, so the full 6 minutes play through to 360000
        // ms.
        assertEquals("a free course plays on", 360000, player(open, R.id.myVideo).getCurrentPositionWhenPlaying());
    }

    @Test
    public void watchingALessonOfAClassKeepsAndSendsItsProgress() {
        home(ZHANG);
        Intent intent = new Intent(app, ClassResourceActivity.class).putExtra("id", "101").putExtra("tid", "31702")
                .putExtra("selIsHanging", "0").putExtra("setHangningTime", "20").putExtra("selIsCheat", "0");
        ActivityController<ClassResourceActivity> controller = Robolectric.buildActivity(ClassResourceActivity.class, intent).setup();
        ClassResourceActivity course = controller.get();
        AppHost.waitFor("the course", () -> course.classesList.size() > 0);
        play(Duration.ofSeconds(30));
        // Pausing the screen is what writes the progress row, so the row is read only after this
        // call.
        controller.pause();
        DbManager db = x.getDb(((MyApplication) app).getDbConfig());
        MediarList row = row(db, "10101");
        // The literal types matter: List.equals compares boxed values, so 30000L must meet a long
        // field and 1 an int field.
        assertEquals(List.of("101", "31702", 30000L, 1), List.of(row.cid, row.tid, row.lasttime, row.isUpdate));
        // The server's progress map holds JSON numbers parsed as Double, hence 30000.0 and the
        // cast.
        AppHost.waitFor("the progress on the server", () -> 30000.0 == (Double) progress(ZHANG, "10101").get("lasttime"));
        assertEquals(List.of("101", "10101"), sentParams("**进度*", "cid", "classesid"));

        controller.resume();
        course.findViewById(R.id.btn_classperiod_list).performClick();
        AppHost.idle(300);
        // Row 1 is the second lesson; its title shows once it starts playing.
        AppHost.tapRow(fragment(course, ClassPeriodFragment.class).getView().findViewById(R.id.listview_classperiod), 1);
        assertTrue(AppHost.visibleTexts(course).contains("教师职业道德第二讲 师德案例"));
        play(Duration.ofMinutes(10));
        // Ten minutes outlast the lesson. It completes, the row's isComplete becomes 1, and the
        // completion request carries the lesson id and the course id.
        assertEquals("当前课程已全部学完，谢谢观看！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(1, row(db, "10102").isComplete);
        assertEquals(List.of("10102", "101"), sentParams("*看完**", "classid", "cid"));
    }

    @Test
    public void aCourseWithoutLessonsShowsItsPageWithNothingToPlay() {
        // JsonObject.add replaces the course's lessons member with an empty array before the home
        // screen asks for it.
        backendCourse("101").add("lessons", new JsonArray());
        FragmentActivity home = home(LI);
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ClassResourceActivity course = AppHost.startNext(home);
        AppHost.waitFor("the course", () -> AppHost.visibleTexts(course).contains("0 课时"));
        acceptNotBought();
        course.findViewById(R.id.btn_try).performClick();
        // With no lessons, the trial button opens no player and only shows a custom toast.
        AppHost.waitForCustomToast("暂时没有课时可试看");
    }

    @Test
    public void theFirstViewingSkipsAheadOnlyWhereTheClassForbidsCheating() {
        home(ZHANG);
        MyGsyVideoPlayer strict = player(classCourse("0", "1"), R.id.myVideo);
        // On the strict class the first viewing refuses the seek and the position stays 0, while
        // the free class below moves to 300000 ms.
        seek(strict, 50);
        AppHost.waitForToast("第一次观看不能拖动视频！");
        assertEquals(0, strict.getCurrentPositionWhenPlaying());

        MyGsyVideoPlayer free = player(classCourse("0", "0"), R.id.myVideo);
        seek(free, 50);
        assertEquals(300000, free.getCurrentPositionWhenPlaying());
    }

    @Test
    public void aClassWithTheHangingCheckPausesTheVideoAfterItsMinutes() {
        home(ZHANG);
        MyGsyVideoPlayer video = player(classCourse("1", "0"), R.id.myVideo);
        play(Duration.ofSeconds(90));
        // With the hanging check set to one minute, 90 seconds of clock leave the video paused at
        // no more than 60000 ms.
        assertFalse("paused after 1 minute", video.isInPlayingState());
        assertTrue(video.getCurrentPositionWhenPlaying() <= 60000);
    }

    @Test
    public void aClassLessonFinishedWhoseRecordIsRefusedIsKeptForHome() {
        // no valid session: the server refuses the record (登录已失效)
        MyGsyVideoPlayer video = player(AppHost.startScreen(ClassResourceActivity.class, "id", "102", "tid", "31703"), R.id.myVideo);
        // The free course plays without any dialog, so this waits only for playback to begin.
        AppHost.waitFor("the free course", () -> video.isInPlayingState());
        play(Duration.ofMinutes(10));
        DbManager db = x.getDb(((MyApplication) app).getDbConfig());
        // row returns null until the lesson's row exists, so the null check must come first;
        // isUpdate 2 means the refused record is kept.
        AppHost.waitFor("the record kept as not sent", () -> row(db, "10201") != null && row(db, "10201").isUpdate == 2);
        assertEquals(1, row(db, "10201").isComplete);
        // The extra second gives any retry time to run, and the log count then proves the
        // completion request went out once.
        AppHost.idle(1000);
        assertEquals("sent once", 1, ShadowLog.getLogsForTag("main").stream().filter(l -> l.msg.contains("*看完**")).count());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> progress(String account, String lesson) {
        // The casts assume Backend keeps each account's progress as a map from lesson id to a map
        // of fields; a lesson with no entry yields null.
        return (Map<String, Object>) ((Map<String, Object>) Backend.account(account).get("progress")).get(lesson);
    }

    static MediarList row(DbManager db, String lesson) {
        try {
            // findFirst gives null when no row matches. The DbException becomes an AssertionError
            // so that lambdas passed to waitFor can call this.
            return db.selector(MediarList.class).where("classesid", "=", lesson).findFirst();
        } catch (org.xutils.ex.DbException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeResendsProgressThatWasNotSent() throws Exception {
        MediarList row = new MediarList();
        row.cid = "101";
        row.classesid = "10102";
        row.tid = "31702";
        row.lasttime = 42000;
        row.isUpdate = 2;
        row.isComplete = 2;
        DbManager db = x.getDb(((MyApplication) app).getDbConfig());
        // Both rows are saved as not sent: 10102 with 42000 ms watched and not complete, and 10101
        // complete with no time.
        db.save(row);
        MediarList done = new MediarList();
        done.cid = "101";
        done.classesid = "10101";
        done.tid = "31702";
        done.isUpdate = 2;
        done.isComplete = 1;
        db.save(done);
        // Opening home resends them: the progress of the incomplete row and the completion of the
        // other. Both rows then turn to isUpdate 1.
        home(ZHANG);
        AppHost.waitFor("the resent progress", () -> 42000.0 == (Double) progress(ZHANG, "10102").get("lasttime"));
        assertEquals(List.of("101", "10102"), sentParams("**进度*", "cid", "classesid"));
        AppHost.waitFor("the completed lesson on the server", () -> Boolean.TRUE.equals(progress(ZHANG, "10101").get("done")));
        AppHost.waitFor("each row marked as sent", () -> row(db, "10102").isUpdate == 1 && row(db, "10101").isUpdate == 1);
    }

    @Test
    public void aFinishedLessonWhoseRecordIsRefusedIsKeptForHomeAndNotSentAgain() {
        // a downloaded lesson played without a valid session: the server refuses its record (登录已失效)
        Intent intent = new Intent(app, PlayVideoActivity.class).putExtra("time", 0).putExtra("url", "http://video.courses.example/o_10301.mp4")
                .putExtra("isFirst", true).putExtra("classId", "103").putExtra("cid", "10301").putExtra("tid", "0").putExtra("selIsCheat", "0");
        // In PlayVideoActivity's extras, classId carries the course and cid the lesson, while the
        // stored MediarList puts the lesson in classesid. isFirst is true, but selIsCheat "0"
        // still lets the seek through.
        MyGsyVideoPlayer video = player(Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get(), R.id.video_player);
        seek(video, 95);
        assertEquals("the class allows skipping ahead", 570000, video.getCurrentPositionWhenPlaying());
        // From 570000 ms, 40 seconds reach the lesson's end at 600000 ms, which triggers the
        // completion record.
        play(Duration.ofSeconds(40));
        DbManager db = x.getDb(((MyApplication) app).getDbConfig());
        AppHost.waitFor("the record kept as not sent", () -> row(db, "10301") != null && row(db, "10301").isUpdate == 2);
        AppHost.idle(1000);
        assertEquals("sent once", 1, ShadowLog.getLogsForTag("main").stream().filter(l -> l.msg.contains("*看完**")).count());
    }
}
