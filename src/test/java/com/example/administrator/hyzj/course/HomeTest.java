/*
 * Robolectric tests for the home dashboard, its side menu, the search screen and the course
 * catalogue. Helpers sign in and wait for the recommended courses, tap a view and report the
 * activity it starts, find a fragment of a given class, count adapter rows, and read or extend the
 * course array in AppHost.backendData(). Tests change that data before signing in, so the app's
 * requests see the change. AppHost.beforeTheAnswers runs a step before any backend answer arrives,
 * which lets tests act while loads are still pending. The app's log lines are also read to recover
 * request parameters and avatar-loading steps.
 */
package com.example.administrator.hyzj.course;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.*;
import com.example.administrator.hyzj.ui.fragment.*;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-12: the home dashboard with its update check and the isTrain rule, the side menu, searching and the course catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * ZHANG is the account allowed to open the expert and notice tiles; LI is refused both, and
     * home picks each one's password by which of the two is given.
     */
    static final String ZHANG = "410105199001011234", LI = "41010519850202567X";
    /**
     * Kept from boot so tests can count the service connections the app has bound.
     */
    private Application app;

    @Before
    public void boot() {
        app = AppHost.boot();
    }

    /** Logs in and waits until the home screen shows its recommended courses. */
    static FragmentActivity home(String account) {
        // Any account other than ZHANG gets the second password, so only these two accounts work
        // here.
        FragmentActivity home = AppHost.startNext(AppHost.signIn(account, account.equals(ZHANG) ? "abc123456" : "pass1234"));
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // The grid fills only after the home request answers; returning earlier would leave the
        // tests tapping an empty RecyclerView.
        AppHost.waitFor("the recommended courses", () -> grid.getChildCount() > 0);
        return home;
    }

    /** Taps the view and returns the class of the screen it starts (null if none). */
    static Class<?> tap(Activity from, View view) {
        AppHost.tap(view);
        // getNextStartedActivity removes the intent it returns, so each tap is judged only by the
        // activity it started itself.
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : AppHost.screenClass(next);
    }

    /** The values of these parameters in the last request with this label that the app logged before sending it. */
    static List<String> sentParams(String label, String... keys) {
        // Stays empty when no log line with the label exists, and every key then maps to null.
        String sent = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("main")) {
            // Every line is checked and a later match overwrites an earlier one, so the last
            // logged request with the label wins.
            sent = item.msg.contains(label) ? item.msg : sent;
        }
        List<String> values = new java.util.ArrayList<>();
        for (String key : keys) {
            // A key counts only right after "?", "&" or "<", and its value runs to the next "&" or
            // ">"; for the text "x?a=5&b=7" and the key a this yields "5", and for a missing key
            // null.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&<]" + key + "=([^&>]*)").matcher(sent);
            values.add(m.find() ? m.group(1) : null);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the class, or null when none is attached yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** A course of the backend stand-in's data. */
    static JsonObject backendCourse(String id) {
        // Returns the live JSON object, so a caller's changes go straight into the data the
        // backend serves; null if no course has the id.
        for (com.google.gson.JsonElement course : AppHost.backendData().getAsJsonArray("courses")) {
            if (((JsonObject) course).get("id").getAsString().equals(id)) {
                return (JsonObject) course;
            }
        }
        return null;
    }

    static int rows(Fragment fragment, int listId) {
        ListView list = fragment.getView().findViewById(listId);
        // A list without an adapter counts as 0 rows, so waits can poll it before the first answer
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void homeShowsRecommendedCoursesAndItsTilesLeadOn() {
        // Changed before signing in, so the recommended-course request already returns the new
        // sales count.
        backendCourse("106").addProperty("salecount", 37);
        FragmentActivity home = home(ZHANG);
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("教师职业道德", "课堂教学设计", "信息技术应用", "法律法规与职业素养")));
        assertTrue("a course shows its sales", texts.contains("已售:37"));
        // This course is in the data but not among the recommended ones, so the home grid must
        // leave it out.
        assertFalse(texts.contains("学生心理健康"));
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        assertEquals(ClassResourceActivity.class, tap(home, grid.getChildAt(0)));
        assertEquals(NewClassResourceActivity.class, tap(home, home.findViewById(R.id.classResource_layout)));
        assertEquals(StudyCenterActivity.class, tap(home, home.findViewById(R.id.studyCenter_layout)));
        assertEquals(SearchActivity.class, tap(home, home.findViewById(R.id.search_layout)));
        assertEquals(MessageActivity.class, tap(home, home.findViewById(R.id.notify_layout)));
    }

    @Test
    public void professionalAndNoticeTilesNeedIsTrain() {
        FragmentActivity home = home(LI);
        assertNull(tap(home, home.findViewById(R.id.professional_layout)));
        AppHost.waitForToast("您没有权限查看专家团队");
        assertNull(tap(home, home.findViewById(R.id.notifyCenter_layout)));
        AppHost.waitForToast("您没有权限查看通知公告");

        home = home(ZHANG);
        assertEquals(ProfessionalActivity.class, tap(home, home.findViewById(R.id.professional_layout)));
        assertEquals(NoticeActivity.class, tap(home, home.findViewById(R.id.notifyCenter_layout)));
    }

    private static Dialog updateDialog() {
        // The update dialog is recognised by having the positive-button view; other shown dialogs
        // lack it.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.view_dialog_positive_tv) != null).findFirst().orElse(null);
    }

    @Test
    public void aNewerVersionIsDownloadedOnlyWhenTheUserTapsUpdate() throws Exception {
        // The backend stand-in publishes a newer version of the app (its data has none).
        Field db = Class.forName("stub.backend.Ops").getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(null)).getAsJsonObject("versions").getAsJsonObject("eduportal").addProperty("versionCode", "999");
        // Counted before home opens, so the later checks measure only the binds the update dialog
        // causes.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        home(ZHANG);
        AppHost.waitFor("the update dialog", () -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("更新", AppHost.text(dialog.findViewById(R.id.view_dialog_positive_tv)));
        assertEquals("nothing is downloaded before the answer", bound, shadowOf(app).getBoundServiceConnections().size());
        dialog.findViewById(R.id.view_dialog_positive_tv).performClick();
        // Exactly one bind follows the tap, which is the download service being started.
        assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
        // Backend.cleartext() must have recorded nothing during the whole flow.
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void sideMenuShowsTheUserAndOpensEachScreen() {
        FragmentActivity home = home(ZHANG);
        home.findViewById(R.id.img_showdrawer).performClick();
        View menu = fragment(home, DrawerFragment.class).getView();
        // Gives the drawer time to open and fill in the user's name and unit.
        AppHost.idle(300);
        assertEquals("张伟", AppHost.text(menu.findViewById(R.id.user_name)));
        assertEquals("郑州市第一中学", AppHost.text(menu.findViewById(R.id.user_unity)));
        // The two arrays are paired by index: the drawer entry at i must start the screen at i.
        int[] items = {R.id.order_layout, R.id.myclass_layout, R.id.myfavorte_layout, R.id.shopping_layout,
                R.id.settng_layout, R.id.download_layout, R.id.account_layout};
        Class<?>[] screens = {OrderActivity.class, MyClassActivity.class, MyCollectActivity.class, ShoppingCarActivity.class,
                SettingActivity.class, DownloadManagerActivity1.class, MyAccountActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], tap(home, menu.findViewById(items[i])));
        }
    }

    @Test
    public void theSideMenuComesAgainWhenThePhoneTurnsBeforeTheAvatar() {
        // The intent signing in started, reused to build the home screen under a controller the
        // test can recreate.
        Intent home = shadowOf(AppHost.signIn(LI, "pass1234")).getNextStartedActivity(); // 李娜 has no avatar
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, home);
        // setup and recreate run before any answer, so the first home instance is destroyed while
        // its avatar request is still pending.
        AppHost.beforeTheAnswers(() -> screen.setup().recreate());
        // At least two menus must have finished, and every avatar request must have reached the
        // null-bitmap log, so none was left hanging by the recreation.
        AppHost.waitFor("every menu's avatar", () -> logs("bitmap  is null 0") >= 2 && logs("bitmap  is null 0") == logs("获取头像 pic"));
        assertEquals("李娜", AppHost.text(fragment(screen.get(), DrawerFragment.class).getView().findViewById(R.id.user_name)));
    }

    /** How many of the app's log lines (tag jl) begin so. */
    private static long logs(String start) {
        // Counts lines by prefix; the avatar checks depend on the app's log texts staying exactly
        // as they are.
        return ShadowLog.getLogsForTag("jl").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void searchFindsCoursesNoticesAndNews() {
        FragmentActivity home = home(ZHANG);
        home.findViewById(R.id.search_layout).performClick();
        SearchActivity search = AppHost.startNext(home);
        // An empty keyword is entered and given time; the course list must still have no rows, so
        // no search ran.
        AppHost.typeAndPressEnter(search, R.id.search_layout, "");
        AppHost.idle(1500);
        assertEquals("an empty keyword searches nothing", 0, rows(fragment(search, SearchClassFragment.class), R.id.lv_menu));

        AppHost.typeAndPressEnter(search, R.id.search_layout, "通知");
        // The three result fragments are looked up after the keyword is entered, and the waits
        // below poll them.
        Fragment classes = fragment(search, SearchClassFragment.class), notices = fragment(search, SearchNotifyFragment.class),
                news = fragment(search, SearchNewsFragment.class);
        // The notice and news lists fill while the course list shows its empty image: "通知" matches
        // two notices, one news item and no course.
        AppHost.waitFor("the results", () -> rows(notices, R.id.lv_menu) == 2 && rows(news, R.id.lv_menu) == 1
                && classes.getView().findViewById(R.id.img_empty).getVisibility() == View.VISIBLE);
        assertTrue(AppHost.visibleTexts(search).containsAll(List.of("2020年培训报名通知", "考试安排通知", "关于继续教育学时认定的通知")));
        assertEquals(View.GONE, notices.getView().findViewById(R.id.img_empty).getVisibility());
        AppHost.tapRow(notices.getView().findViewById(R.id.lv_menu), 0);
        assertEquals(NoticesDetailActivity.class, AppHost.screenClass(shadowOf(search).getNextStartedActivity()));
        AppHost.tapRow(news.getView().findViewById(R.id.lv_menu), 0);
        assertEquals(NewsDetailActivity.class, AppHost.screenClass(shadowOf(search).getNextStartedActivity()));

        AppHost.typeAndPressEnter(search, R.id.search_layout, "道德");
        Fragment classes2 = fragment(search, SearchClassFragment.class), notices2 = fragment(search, SearchNotifyFragment.class),
                news2 = fragment(search, SearchNewsFragment.class);
        AppHost.waitFor("the course", () -> rows(classes2, R.id.lv_menu) == 1
                && notices2.getView().findViewById(R.id.img_empty).getVisibility() == View.VISIBLE
                && news2.getView().findViewById(R.id.img_empty).getVisibility() == View.VISIBLE);
        assertTrue(AppHost.visibleTexts(search).contains("教师职业道德"));
        AppHost.tapRow(classes2.getView().findViewById(R.id.lv_menu), 0);
        // The only course matching "道德" has id 101, passed to the detail screen as the id extra.
        assertEquals("101", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void catalogueListsProfessionalAndCivilCourses() {
        NewClassResourceActivity catalogue = catalogue();
        ProfessionalFragment professional = fragment(catalogue, ProfessionalFragment.class);
        // Six professional courses in two categories, before any category is chosen.
        AppHost.waitFor("the professional courses", () -> rows(professional, R.id.class_list) == 6
                && rows(professional, R.id.list_professional_type) == 2);
        AppHost.tapRow(professional.getView().findViewById(R.id.list_professional_type), 1);
        AppHost.waitFor("the courses of 信息技术", () -> rows(professional, R.id.class_list) == 1);
        assertTrue(AppHost.visibleTexts(catalogue).contains("信息技术应用"));

        // Switching to the civil tab starts no activity; it only changes the catalogue's page.
        assertNull(tap(catalogue, catalogue.findViewById(R.id.tv_civil)));
        CivilFragment civil = fragment(catalogue, CivilFragment.class);
        AppHost.waitFor("the civil courses", () -> rows(civil, R.id.class_list) == 1);
        assertTrue(catalogue.findViewById(R.id.tv_civil).isSelected());
        AppHost.tapRow(civil.getView().findViewById(R.id.class_list), 0);
        assertEquals("106", shadowOf(catalogue).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aCategoryScrolledToItsEndShowsItsNextPageWhereTheUserIs() {
        addCopies("103", 110, 10); // 信息技术 gets 11 courses: two pages of 10
        NewClassResourceActivity catalogue = catalogue();
        ProfessionalFragment professional = fragment(catalogue, ProfessionalFragment.class);
        ListView list = professional.getView().findViewById(R.id.class_list);
        AppHost.waitFor("all courses", () -> rows(professional, R.id.class_list) == 10);
        // The category tap and the check run before any answer comes, so the rows of the previous
        // category must already be gone when the new page is still on its way.
        AppHost.beforeTheAnswers(() -> {
            AppHost.tapRow(professional.getView().findViewById(R.id.list_professional_type), 1);
            AppHost.idle(20); // a frame, before 信息技术's first page has come
            assertEquals("no row of the old list is left to tap", 0, list.getChildCount());
        });
        AppHost.waitFor("the first page of 信息技术", () -> rows(professional, R.id.class_list) == 10
                && !AppHost.visibleTexts(list).contains("教师职业道德"));
        // Dragging far past the end reaches the last row, which asks for the next page: 11 courses
        // make a second page of one row.
        AppHost.drag(list, -3000);
        AppHost.waitFor("the next page", () -> rows(professional, R.id.class_list) == 11);
        AppHost.idle(1000);
        // After the next page is added the list must not jump back to its top.
        assertTrue("the list stays at its end", list.getFirstVisiblePosition() > 0);
    }

    /** The catalogue (课程资源) opened from the home screen. */
    private NewClassResourceActivity catalogue() {
        FragmentActivity home = home(ZHANG);
        home.findViewById(R.id.classResource_layout).performClick();
        return AppHost.startNext(home);
    }

    /** Adds to the stand-in's courses this many copies of one course, numbered from firstId. */
    private static void addCopies(String course, int firstId, int count) {
        // addCopies("103", 110, 10) adds ten deep copies with ids 110 to 119; deep copies keep the
        // original course unchanged.
        for (int i = 0; i < count; i++) {
            JsonObject copy = backendCourse(course).deepCopy();
            copy.addProperty("id", String.valueOf(firstId + i));
            AppHost.backendData().getAsJsonArray("courses").add(copy);
        }
    }

    /** The user pulls the list down to refresh it and scrolls it before the answer comes; then the answer shows. */
    private static void refreshWhileScrolling(Fragment fragment, int rows) {
        // The drag follows the pull before its answer arrives, then the list must show exactly the
        // expected rows.
        AppHost.pull(fragment.getView().findViewById(R.id.swipe_Layout));
        AppHost.drag(fragment.getView().findViewById(R.id.class_list), -600);
        AppHost.waitFor("the refreshed list", () -> rows(fragment, R.id.class_list) == rows);
    }

    @Test
    public void catalogueListsRefreshWhileTheUserScrollsThem() {
        NewClassResourceActivity catalogue = catalogue();
        ProfessionalFragment professional = fragment(catalogue, ProfessionalFragment.class);
        AppHost.waitFor("the professional courses", () -> rows(professional, R.id.class_list) == 6);
        refreshWhileScrolling(professional, 6);

        addCopies("106", 120, 7); // 8 civil courses, more than the screen shows
        AppHost.tap(catalogue.findViewById(R.id.tv_civil));
        CivilFragment civil = fragment(catalogue, CivilFragment.class);
        // The civil page may have loaded before the copies were added, so a pull reloads it to
        // pick up all 8.
        AppHost.pull(civil.getView().findViewById(R.id.swipe_Layout));
        AppHost.waitFor("the civil courses", () -> rows(civil, R.id.class_list) == 8);
        refreshWhileScrolling(civil, 8);
    }
}
