/*
 * Robolectric tests for the screens reached from the home screen after signing in: my courses,
 * favourites, messages, notices and the expert team. Each test boots the app host, usually signs
 * in through signIn, opens a screen and waits for text from the Backend data to show. Lists are
 * then driven through AppHost: pulled to refresh, touched during the reload, opened or edited.
 * Some tests read the Backend account records to check that a deletion or clearing reached the
 * server side. A pull is always followed by waiting for the reloaded rows before anything else is
 * asserted.
 */
package com.example.administrator.hyzj.content;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ClassResourceActivity;
import com.example.administrator.hyzj.ui.HomeActivity;
import com.example.administrator.hyzj.ui.MessageActivity;
import com.example.administrator.hyzj.ui.MyClassActivity;
import com.example.administrator.hyzj.ui.NoticesDetailActivity;
import com.example.administrator.hyzj.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 42-46: my courses, my favourites, messages, notices and the expert team, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest {

    /**
     * The signed-in account in most tests, and the key for Backend.account when a test checks the
     * server-side collect and messages lists.
     */
    static final String ME = "410105199001011234";

    /**
     * Set only by signIn, so a test that skips signIn leaves it null and opens its screen
     * directly.
     */
    private HomeActivity home;

    @Before
    public void boot() {
        // Runs before every test, so each test starts from a freshly booted app and Backend.
        AppHost.boot();
    }

    /**
     * Takes the screen that signing in starts and starts it, so home is the live home screen the
     * tests open tiles and drawer entries from.
     */
    private void signIn(String account, String password) {
        home = AppHost.startNext(AppHost.signIn(account, password));
    }

    /**
     * Waits first for the given text, so the list is already filled when it is returned and row
     * positions such as 0 or 1 exist.
     */
    private static ListView showing(Activity screen, int listId, String text) {
        AppHost.waitFor(text, () -> AppHost.visibleTexts(screen).contains(text));
        return screen.findViewById(listId);
    }

    @Test
    public void myCoursesListTheBoughtCourseAndOpenIt() {
        signIn(ME, "abc123456");
        MyClassActivity courses = AppHost.openDrawerEntry(home, R.id.myclass_layout);
        ListView list = showing(courses, R.id.listview, "信息技术应用");
        // An idle scroll state asks the screen for its next page; the course data fits on one
        // page, so the answer is the no-more-data toast.
        courses.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.waitForToast("没有更多数据");
        Activity course = AppHost.openRow(list, 0);
        assertEquals(ClassResourceActivity.class, course.getClass());
        assertEquals("103", course.getIntent().getStringExtra("id"));
        // Pulling starts a reload and the row is touched before the answer comes; the test only
        // passes if that touch does not break the list, which must fill again.
        AppHost.pull((SwipeRefreshLayout) courses.findViewById(R.id.swipe_Layout));
        AppHost.touchRow(list, 0);
        AppHost.waitFor("the courses again", () -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void favouritesOpenACourseAndAreDeletedOneOrAll() {
        signIn(ME, "abc123456");
        Activity favourites = AppHost.openDrawerEntry(home, R.id.myfavorte_layout);
        ListView list = showing(favourites, R.id.listview, "学生心理健康");
        assertEquals("104", AppHost.openRow(list, 0).getIntent().getStringExtra("id"));
        AppHost.pull((SwipeRefreshLayout) favourites.findViewById(R.id.swipe_Layout));
        AppHost.touchRow(list, 0);
        // Two favourites are in the data, so two child rows mean the reload has finished.
        AppHost.waitFor("the favourites again", () -> list.getChildCount() == 2);
        // Puts the list in edit mode; only then does each row show a checkbox, so the tap on the
        // first row's checkbox must come after this.
        AppHost.tap(favourites, R.id.txt_right);
        AppHost.tap(list.getChildAt(0).findViewById(R.id.checkbox));
        AppHost.tap(favourites, R.id.btn_delete);
        // Waiting on the server-side list rather than the screen proves the delete request went
        // out and was applied.
        AppHost.waitFor("one favourite left", () -> ((List<?>) Backend.account(ME).get("collect")).size() == 1);
        // Lets the list redraw after the deletion before its texts are read.
        AppHost.idle(100);
        List<String> texts = AppHost.visibleTexts(favourites);
        assertTrue(texts.toString(), texts.contains("法律法规与职业素养") && !texts.contains("学生心理健康"));
        // Select-all followed by delete must empty the server-side list as well.
        AppHost.tap(favourites, R.id.select_all);
        AppHost.tap(favourites, R.id.btn_delete);
        AppHost.waitFor("no favourite left", () -> ((List<?>) Backend.account(ME).get("collect")).isEmpty());
    }

    @Test
    public void messagesShowTheirTextAndAreCleared() {
        signIn(ME, "abc123456");
        Activity messages = AppHost.open(home, R.id.notify_layout);
        ListView list = showing(messages, R.id.my_listView, "欢迎使用继续教育平台");
        AppHost.pull((SwipeRefreshLayout) messages.findViewById(R.id.my_swipe));
        AppHost.touchRow(list, 0);
        AppHost.waitFor("the messages again", () -> list.getAdapter().getCount() > 0);
        AppHost.openRow(list, 0);
        AppHost.waitForToast("欢迎使用继续教育平台");
        AppHost.tap(messages, R.id.txt_right);
        AppHost.waitForToast("清除列表成功");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(((List<?>) Backend.account(ME).get("messages")).isEmpty());
    }

    /**
     * Without signIn there is no session, so both the list request and the clear request are
     * refused by the server.
     */
    @Test
    public void messagesRefusedByTheServerAreNotShownAsCleared() {
        // no session (the app went to the home screen offline): the server refuses the list and 清空 (登录已失效)
        Activity messages = AppHost.startScreen(MessageActivity.class);
        AppHost.waitFor("the list's answer", () -> !UiUtils.isLoadingShowing());
        AppHost.tap(messages, R.id.txt_right);
        AppHost.waitFor("the answer to 清空", () -> !UiUtils.isLoadingShowing());
        // Gives any late toast time to appear, so a success toast shown after a refused clear
        // would still be caught.
        AppHost.idle(1500);
        assertFalse(AppHost.showedAnyToast("清除列表成功"));
    }

    @Test
    public void noticesShowOnOpeningAndOpenTheirDetail() {
        signIn(ME, "abc123456");
        Activity notices = AppHost.open(home, R.id.notifyCenter_layout);
        ListView list = showing(notices, R.id.list_notic, "考试安排通知");
        assertTrue(AppHost.visibleTexts(notices).contains("2020年培训报名通知"));
        NoticesDetailActivity detail = (NoticesDetailActivity) AppHost.openRow(list, 1);
        assertTrue(AppHost.visibleTexts(detail).containsAll(List.of("2020年培训报名通知", "2020-03-05")));
        WebView web = (WebView) detail.findViewById(R.id.web_notify);
        assertEquals("<p>请于3月底前完成选课。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void noticeTouchedWhileThePullReloadsOpensNothing() {
        signIn(ME, "abc123456");
        Activity notices = AppHost.open(home, R.id.notifyCenter_layout);
        ListView list = showing(notices, R.id.list_notic, "考试安排通知");
        AppHost.pull((SwipeRefreshLayout) notices.findViewById(R.id.swipe_Layout));
        AppHost.touchRow(list, 1);
        AppHost.waitFor("the notices again", () -> list.getAdapter().getCount() == 2);
        assertTrue(AppHost.visibleTexts(AppHost.openRow(list, 1)).contains("2020年培训报名通知"));
    }

    @Test
    public void untrainedUsersSeeNeitherNoticesNorExperts() {
        signIn("41010519850202567X", "pass1234");
        // A null screen means the tap started no activity: the account without training access is
        // stopped with a toast instead.
        assertNull(AppHost.open(home, R.id.notifyCenter_layout));
        AppHost.waitForToast("您没有权限查看通知公告");
        assertNull(AppHost.open(home, R.id.professional_layout));
        AppHost.waitForToast("您没有权限查看专家团队");
    }

    @Test
    public void expertTeamListsTheExperts() {
        signIn(ME, "abc123456");
        Activity experts = AppHost.open(home, R.id.professional_layout);
        showing(experts, R.id.list_professional, "陈明");
        assertTrue(AppHost.visibleTexts(experts).containsAll(List.of("教育学教授", "孙丽", "心理咨询师")));
    }

    @Test
    public void theExpertListRefreshesWhileTheUserScrollsIt() {
        // Each pass appends a deep copy of the expert at index 1, so the copies are separate JSON
        // objects.
        for (int i = 0; i < 6; i++) { // 8 experts, more than the screen shows
            AppHost.backendData().getAsJsonArray("experts").add(AppHost.backendData().getAsJsonArray("experts").get(1).deepCopy());
        }
        signIn(ME, "abc123456");
        Activity experts = AppHost.open(home, R.id.professional_layout);
        ListView list = showing(experts, R.id.list_professional, "陈明");
        AppHost.waitFor("8 experts", () -> list.getAdapter().getCount() == 8);
        // The drag comes right after the pull, before the reload answers, so scrolling happens
        // while the adapter's data is being replaced; the list must settle at the same 8 rows.
        AppHost.pull(experts.findViewById(R.id.swipe_Layout));
        AppHost.drag(list, -600);
        AppHost.waitFor("the refreshed experts", () -> list.getAdapter().getCount() == 8);
    }
}
