/*
 * Covers the study center screens under Robolectric against the stub backend: listing a year's
 * training classes, choosing courses under the hour and price rules, studying a bought class,
 * make-up lessons, the class history and the certificate. Each test signs in with studyCenter,
 * moves through the screens by tapping views by id, and checks both the visible texts and what the
 * backend stored under the account ME: its classes, its orders and its balance. The static steps
 * at the bottom are shared with ExamTest; buyTheFirstClass goes all the way through a balance
 * payment with the pay password and returns a freshly built study center that shows the bought
 * class.
 */
package com.example.administrator.hyzj.study;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.AddClassActivity;
import com.example.administrator.hyzj.ui.CertificateActivity;
import com.example.administrator.hyzj.ui.ClassofExamActivity;
import com.example.administrator.hyzj.ui.ClassResourceActivity;
import com.example.administrator.hyzj.ui.ExamingActivity;
import com.example.administrator.hyzj.ui.HistoryClassActivity;
import com.example.administrator.hyzj.ui.PayPassWordActivity;
import com.example.administrator.hyzj.ui.SeletPayActivity;
import com.example.administrator.hyzj.ui.StudyCenterActivity;
import com.example.administrator.hyzj.ui.StudyCenterDetails1Activity;
import com.example.administrator.hyzj.ui.StudyCenterDetails2Activity;
import com.example.administrator.hyzj.ui.TestResultActivity;
import com.example.administrator.hyzj.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32-37: this year's training classes, choosing their courses, studying, make-up lessons, the history, the certificate. */
@RunWith(RobolectricTestRunner.class)
public class StudyCenterTest {

    /**
     * The account id used both to sign in and as the key for every backend lookup; one test also
     * checks that it never appears in the logs.
     */
    static final String ME = "410105199001011234";

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void studyCenterShowsEachYearsClassesAndOpensThem() {
        StudyCenterActivity center = studyCenter();
        List<String> texts = AppHost.visibleTexts(center);
        // The 2020 classes have not been chosen yet, so their rows offer 开始选课.
        assertTrue(texts.toString(), texts.containsAll(List.of("2020培训", "2020年中小学教师继续教育", "2020年专业技术人员公需课", "开始选课")));
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        // Scroll state 0 is the idle state; reaching it at the end of the list asks for the next
        // page, and the backend has none to give.
        center.onScrollStateChanged(list, 0);
        AppHost.waitForAnyToast("没有更多数据");
        // Tapping a class that is not yet chosen opens the course choice screen, passing the class
        // id and its training year.
        AppHost.tapRow(list, 0);
        Intent choose = AppHost.nextStarted(StudyCenterDetails1Activity.class);
        assertEquals("31701", choose.getStringExtra("tid"));
        assertEquals("2020", choose.getStringExtra("trainYear"));

        chooseYear(center, 1);
        texts = AppHost.visibleTexts(center);
        // The finished 2019 class offers its courses and its certificate instead of a course
        // choice.
        assertTrue(texts.toString(), texts.containsAll(List.of("2019培训", "2019年中小学教师继续教育", "查看课程", "打印证书"))
                && !texts.contains("开始选课"));
        AppHost.waitFor("the finished class recorded", () -> enrolment("31702").containsKey("qualified"));
        AppHost.tapRow(list, 0);
        // A chosen class opens the study screen instead, passing the extra setHangningTime as
        // "20".
        Intent study = AppHost.nextStarted(StudyCenterDetails2Activity.class);
        assertEquals("31702", study.getStringExtra("tid"));
        assertEquals("20", study.getStringExtra("setHangningTime"));
    }

    @Test
    public void pullingToRefreshAndComingBackReloadTheClasses() throws Exception {
        studyCenter();
        // A controller is kept so the lifecycle below can be driven step by step.
        ActivityController<StudyCenterActivity> controller = Robolectric.buildActivity(StudyCenterActivity.class).setup();
        StudyCenterActivity center = controller.get();
        waitForRows(center);
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        AppHost.pull((SwipeRefreshLayout) center.findViewById(R.id.swipe_Layout));
        // The list lays its rows out again only after this call, so the wait that follows sees the
        // reloaded rows.
        layOut(list);
        waitForRows(center);
        // Pausing, stopping and restarting without resuming mimics coming back from another
        // screen; the reload happens on resume.
        controller.pause().stop().restart(); // back from another screen
        layOut(list);
        controller.resume();
        waitForRows(center);
        // Still two rows after two reloads, so each reload replaces the list instead of appending
        // to it.
        assertEquals(2, list.getCount());
    }

    @Test
    public void aFreeClassIsChosenAtOnce() {
        StudyCenterDetails1Activity choose = chooseCourses(studyCenter(), 1);
        // One elective meets the two hours this class needs.
        tapCheck(choose, R.id.class_couldstudy_list, 0);
        assertTrue(shows(choose, "选修课：已选2课时 需选够( 2课时 )"));
        AppHost.tap(choose, R.id.tv_select_ks_number);
        AppHost.waitForAnyToast("选课成功！");
        // A free choice creates an order with status "0" and closes the screen without any payment
        // step.
        assertTrue(choose.isFinishing());
        assertEquals(List.of("5301"), enrolment("31703").get("tcids"));
        assertEquals("0", lastOrder().get("status"));
        assertEquals("[]", Backend.cleartext().toString());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(ME)));
    }

    @Test
    public void choosingKeepsTheHourRulesUnlessTheClassHasRequiredCourses() {
        StudyCenterActivity center = studyCenter();
        StudyCenterDetails1Activity choose = chooseCourses(center, 1);
        // Submitting with no elective chosen is refused for too few hours.
        AppHost.tap(choose, R.id.tv_select_ks_number);
        AppHost.waitForAnyToast("您的选修课未修够2课时");
        tapCheck(choose, R.id.class_couldstudy_list, 0);
        // Two electives make 4 hours, above the limit of 2, so the submit is refused and no order
        // is created.
        tapCheck(choose, R.id.class_couldstudy_list, 1);
        assertTrue(shows(choose, "选修课：已选4课时 需选够( 2课时 )"));
        AppHost.tap(choose, R.id.tv_select_ks_number);
        AppHost.waitForAnyToast("您的选修课最多只能选择2课时");
        assertTrue(Backend.orders(ME).isEmpty());

        // Row 0 is class 31701, which has required courses, so the elective hour rule is not
        // applied to it.
        choose = chooseCourses(center, 0);
        tapCheck(choose, R.id.class_couldstudy_list, 0);
        // The same elective is tapped twice, and the total shown must still match what the pay
        // screen then charges.
        tapCheck(choose, R.id.class_couldstudy_list, 0);
        assertTrue("the sum shown is the sum charged", shows(choose, "合计：20.0元"));
        AppHost.tap(choose, R.id.tv_select_ks_number);
        SeletPayActivity pay = AppHost.awaitScreen(SeletPayActivity.class);
        assertEquals("4", pay.getIntent().getStringExtra("type"));
        assertTrue(shows(pay, "20.0元"));
        Map<String, Object> order = lastOrder();
        // The order already exists when the pay screen opens, with status "1" rather than the "0"
        // of the free class.
        assertEquals("1", order.get("status"));
        assertEquals(1, ((List<?>) order.get("items")).size());
    }

    @Test
    public void aBoughtClassShowsItsCoursesWithProgress() {
        StudyCenterActivity center = studyCenter();
        chooseYear(center, 1);
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        AppHost.tapRow(list, 0);
        StudyCenterDetails2Activity study = AppHost.awaitScreen(StudyCenterDetails2Activity.class);
        // Required courses are waited for separately, because they arrive after the screen opens.
        ListView required = (ListView) study.findViewById(R.id.class_muststudy_list);
        AppHost.waitFor("the courses", () -> required.getChildCount() > 0);
        List<String> texts = AppHost.visibleTexts(study);
        assertTrue(texts.toString(), texts.containsAll(List.of("教师职业道德", "课堂教学设计", "学习进度：100%")));
        AppHost.tapRow(required, 0);
        Intent course = AppHost.nextStarted(ClassResourceActivity.class);
        // A course row opens its resources with the course id and the class id.
        assertEquals("101", course.getStringExtra("id"));
        assertEquals("31702", course.getStringExtra("tid"));
    }

    @Test
    public void makeUpLessonsAddTheMissingProfessionalCourses() {
        StudyCenterActivity center = buyTheFirstClass();
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        AppHost.tapRow(list, 0);
        StudyCenterDetails2Activity study = AppHost.awaitScreen(StudyCenterDetails2Activity.class);
        AppHost.waitFor("the courses", () -> ((ListView) study.findViewById(R.id.class_professionalstudy_list)).getChildCount() > 0);
        AppHost.tap(study, R.id.txt_right);
        AddClassActivity add = AppHost.awaitScreen(AddClassActivity.class);
        ListView courses = (ListView) add.findViewById(R.id.buclass_list);
        // Class 31701 has two professional courses; the one already bought comes pre-ticked.
        AppHost.waitFor("the professional courses", () -> courses.getChildCount() == 2);
        assertTrue(shows(add, "专业课：已选0课时 （注意：默认勾选课程为已学习课程，按自己需要添加补课）"));
        // Tapping the bought course leaves it chosen and adds nothing to the total.
        tapCheck(add, R.id.buclass_list, 0);
        assertTrue("a bought course stays chosen", shows(add, "合计：0元"));
        tapCheck(add, R.id.buclass_list, 1);
        assertTrue(shows(add, "合计：3元"));
        AppHost.tap(add, R.id.tv_select_ks_number);
        SeletPayActivity pay = AppHost.awaitScreen(SeletPayActivity.class);
        assertTrue(shows(pay, "3.0元"));
        Map<String, Object> order = lastOrder();
        assertEquals(3.0, ((Number) order.get("total")).doubleValue(), 0);
        // The order lists both ticked courses but totals 3.0, the price of the new course only.
        assertEquals(2, ((List<?>) order.get("items")).size());
    }

    @Test
    public void choosingAllMakeUpLessonsChargesOnlyTheNewHours() {
        StudyCenterActivity center = buyTheFirstClass();
        // Submitting exam 5104 with no answers changes that course's state before the make-up
        // screen is opened.
        ExamingActivity exam = ExamTest.startExam("5104"); // the bought professional course examined: no longer 未考试
        AppHost.tap(exam, R.id.btn_commit);
        AppHost.awaitScreen(TestResultActivity.class);
        AppHost.tapRow((ListView) center.findViewById(R.id.my_listview), 0);
        StudyCenterDetails2Activity study = AppHost.awaitScreen(StudyCenterDetails2Activity.class);
        AppHost.waitFor("the courses", () -> ((ListView) study.findViewById(R.id.class_professionalstudy_list)).getChildCount() > 0);
        AppHost.tap(study, R.id.txt_right);
        AddClassActivity add = AppHost.awaitScreen(AddClassActivity.class);
        AppHost.waitFor("the professional courses", () -> ((ListView) add.findViewById(R.id.buclass_list)).getChildCount() == 2);
        // Select-all ticks both professional courses, yet the total is still 3元 because the bought
        // course is not charged again.
        AppHost.tap(add, R.id.studydetails1_allcheck_lin);
        assertTrue(shows(add, "合计：3元"));
        AppHost.tap(add, R.id.tv_select_ks_number);
        AppHost.awaitScreen(SeletPayActivity.class);
        assertEquals(3.0, ((Number) lastOrder().get("total")).doubleValue(), 0);
    }

    @Test
    public void makeUpLessonsPageOnPastTwentyCourses() {
        studyCenter();
        // class 31301: 21 professional courses, pages of 20
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddClassActivity.class).putExtra("tid", "31301")
                .putStringArrayListExtra("classIdList", new ArrayList<>());
        AddClassActivity add = Robolectric.buildActivity(AddClassActivity.class, intent).setup().get();
        ListView courses = (ListView) add.findViewById(R.id.buclass_list);
        AppHost.waitFor("the first page", () -> courses.getChildCount() == 20);
        add.onScrollToBottom(true);
        // The wait is for the count to change from 20; a total of 21 then shows that page two was
        // appended rather than replacing page one.
        AppHost.waitFor("the second page", () -> courses.getCount() != 20);
        assertEquals("the first page stays", 21, courses.getCount());
    }

    @Test
    public void historyListsTheClassesTakenAndTheirCertificates() {
        StudyCenterActivity center = studyCenter();
        // The title bar's right text opens the class history.
        AppHost.tap(center, R.id.txt_right);
        HistoryClassActivity history = AppHost.awaitScreen(HistoryClassActivity.class);
        ListView list = (ListView) history.findViewById(R.id.my_listview);
        AppHost.waitFor("the history", () -> list.getChildCount() > 0);
        assertEquals(1, list.getCount());
        assertTrue(shows(history, "2019年中小学教师继续教育"));
        AppHost.tap(list.getChildAt(0).findViewById(R.id.btn_watchCertificate));
        assertEquals("31702", AppHost.nextStarted(CertificateActivity.class).getStringExtra("id"));
        // A row is touched while the refresh is running, and the list must still end up holding
        // exactly one class.
        AppHost.pull((SwipeRefreshLayout) history.findViewById(R.id.swipe_Layout));
        AppHost.touchRow(list, 0);
        AppHost.waitFor("the history again", () -> list.getCount() == 1);
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void certificateShowsAndIsSaved() throws Exception {
        StudyCenterActivity center = studyCenter();
        chooseYear(center, 1);
        AppHost.tap(((ListView) center.findViewById(R.id.my_listview)).getChildAt(0).findViewById(R.id.btn_watchCertificate));
        // A one-element array lets the lambda hand the opened screen back to the test.
        CertificateActivity[] opened = {null};
        AppHost.beforeTheAnswers(() -> {
            opened[0] = AppHost.awaitScreen(CertificateActivity.class);
            // Save is tapped while the image has not loaded yet, and no success toast may follow.
            AppHost.tap(opened[0], R.id.txt_right); // before the picture has come
        });
        assertFalse(AppHost.showedAnyToast("保存成功！"));
        CertificateActivity certificate = opened[0];
        ImageView image = (ImageView) certificate.findViewById(R.id.img_cerfiticate);
        AppHost.waitFor("the certificate", () -> image.getDrawable() != null);
        AppHost.tap(certificate, R.id.txt_right);
        AppHost.waitForAnyToast("保存成功！");
        // The saved path is read from the media scanner broadcast that the screen sends after
        // writing the file.
        File saved = new File(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getData().getPath());
        assertTrue(saved.getPath(), saved.getPath().contains("/yiluxue/savePic/") && saved.getName().endsWith("cerf.jpg"));
        // The first two bytes of the saved file are checked as well as its name.
        assertEquals(0xFFD8, new java.io.DataInputStream(new java.io.FileInputStream(saved)).readUnsignedShort());
    }

    @Test
    public void examAndCertificateWaitUntilTheClassIsBoughtAndLearned() {
        StudyCenterActivity center = buyTheFirstClass();
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        // Class 31701 is bought but not studied yet, so its exam center is refused.
        AppHost.tap(list.getChildAt(0).findViewById(R.id.btn_testCenter));
        AppHost.waitForAnyToast("未学完课程不允许考试哦");
        // Row 1 is class 31703, which is not bought in this test, so its exam center is refused
        // for that reason instead.
        AppHost.tap(list.getChildAt(1).findViewById(R.id.btn_testCenter));
        AppHost.waitForAnyToast("你未购买此课程");
        assertNull(AppHost.nextStarted(ClassofExamActivity.class));
        AppHost.tap(list.getChildAt(0).findViewById(R.id.btn_watchCertificate));
        AppHost.waitForAnyToast("必须学习完全部课程才可以打印证书");
        assertNull(AppHost.nextStarted(CertificateActivity.class));
    }

    // ---- steps

    /** Signs in as the seeded learner and opens the study center from the home tile's intent. */
    static StudyCenterActivity studyCenter() {
        Activity login = AppHost.signIn(ME, "abc123456");
        // Waits until the session id "guid" is stored in preferences, so that the screens opened
        // afterwards are signed in.
        AppHost.waitFor("the session", () -> !PreferenceHelper.getInstance(login).getString("guid", "").isEmpty());
        StudyCenterActivity center = AppHost.startScreen(StudyCenterActivity.class);
        waitForRows(center);
        return center;
    }

    static void waitForRows(StudyCenterActivity center) {
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        AppHost.waitFor("the classes", () -> list.getChildCount() > 0);
    }

    static void chooseYear(StudyCenterActivity center, int which) {
        AppHost.tap(center, R.id.tv_layout);
        // The year picker is the most recent dialog shown, and row which picks the year.
        AppHost.tapRow(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), which);
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        AppHost.waitFor("the year's classes", () -> list.getChildCount() > 0);
    }

    /** Taps the class row (2020: 0 = 31701, 1 = 31703) and opens its course choice once the lists have come. */
    static StudyCenterDetails1Activity chooseCourses(StudyCenterActivity center, int row) {
        ListView list = (ListView) center.findViewById(R.id.my_listview);
        AppHost.tapRow(list, row);
        StudyCenterDetails1Activity choose = AppHost.awaitScreen(StudyCenterDetails1Activity.class);
        AppHost.waitFor("the courses", () -> ((ListView) choose.findViewById(R.id.class_couldstudy_list)).getChildCount() > 0);
        return choose;
    }

    /** Chooses class 31701 with professional course 5104 and pays it from the balance; returns a new study center. */
    static StudyCenterActivity buyTheFirstClass() {
        StudyCenterDetails1Activity choose = chooseCourses(studyCenter(), 0);
        // The first professional course is 5104; the required course 5101 comes with the class, as
        // the check below shows.
        tapCheck(choose, R.id.class_professionalstudy_list, 0);
        AppHost.tap(choose, R.id.tv_select_ks_number);
        SeletPayActivity pay = AppHost.awaitScreen(SeletPayActivity.class);
        AppHost.tap(pay, R.id.yue_layout);
        AppHost.tap(pay, R.id.btn_sure);
        PayPassWordActivity password = AppHost.awaitScreen(PayPassWordActivity.class);
        // Splitting on "" gives one string per character, so each digit is tapped on the keypad by
        // its text.
        for (String key : "123456".split("")) {
            AppHost.tap(AppHost.viewWithText(password.getWindow().getDecorView(), key));
        }
        // Polls until the backend has stored the bought course ids for the class.
        AppHost.waitFor("the class bought", () -> enrolment("31701").containsKey("tcids"));
        assertEquals(List.of("5101", "5104"), enrolment("31701").get("tcids"));
        // A new center is built so that its list shows the class as bought.
        StudyCenterActivity center = Robolectric.buildActivity(StudyCenterActivity.class).setup().get();
        waitForRows(center);
        return center;
    }

    /** The user touches the screen after using the keys: touch mode comes on and the list lays its rows out again. */
    static void layOut(ListView list) {
        // Calls the list's touch-mode callback directly in place of a real touch.
        list.onTouchModeChanged(true);
    }

    static void tapCheck(Activity screen, int listId, int row) {
        // Taps the checkbox inside the row rather than the row itself.
        AppHost.tap(((ListView) screen.findViewById(listId)).getChildAt(row).findViewById(R.id.checkbox));
    }

    static Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = Backend.orders(ME);
        // Takes the most recently added order; with no orders, get(-1) throws.
        return orders.get(orders.size() - 1);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> enrolment(String tid) {
        Object en = ((Map<String, Object>) Backend.account(ME).get("classes")).get(tid);
        // An absent class gives an empty map, so containsKey and get in the polling lambdas return
        // false or null instead of throwing.
        return en == null ? Map.of() : (Map<String, Object>) en;
    }

    static boolean shows(Activity screen, String text) {
        // Matches a whole visible text exactly, not a part of one.
        return AppHost.visibleTexts(screen).contains(text);
    }
}
