/*
 * Drives the exam screens end to end under Robolectric against the stub backend, checking both
 * what the screens show and the attempts the backend stores under the learner's account. Each test
 * signs in through StudyCenterTest's steps, then either walks from a class row into its exam
 * center or opens an exam window directly by tcid, answers by tapping option rows, and submits by
 * button or by letting the countdown run out. The steps at the bottom chain in order: startExam
 * waits for the window's details before tapping start, answer waits for the question fragments
 * before paging, and lastAttempt polls the backend until an attempt list exists.
 */
package com.example.administrator.hyzj.study;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ClassofExamActivity;
import com.example.administrator.hyzj.ui.ExaminationRecordActivity;
import com.example.administrator.hyzj.ui.ExamingActivity;
import com.example.administrator.hyzj.ui.SelectExamPayActivity;
import com.example.administrator.hyzj.ui.StudyCenterActivity;
import com.example.administrator.hyzj.ui.StudyCenterDetails1Activity;
import com.example.administrator.hyzj.ui.TestResultActivity;
import com.example.administrator.hyzj.ui.WindowofExamActivity;
import com.example.administrator.hyzj.ui.WrongSubjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

import static com.example.administrator.hyzj.study.StudyCenterTest.ME;
import static com.example.administrator.hyzj.study.StudyCenterTest.lastOrder;
import static com.example.administrator.hyzj.study.StudyCenterTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38-41: a class's exam center, taking an exam, buying more attempts, the records and the wrong-answer book. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void examCenterListsTheChosenCoursesExams() {
        // Choice 1 in the year dialog switches the list to the 2019 classes, whose first row
        // carries these two exams.
        StudyCenterActivity center = StudyCenterTest.studyCenter();
        StudyCenterTest.chooseYear(center, 1);
        ClassofExamActivity exams = examCenter(center, 0);
        assertTrue(shows(exams, "教师职业道德") && shows(exams, "课堂教学设计"));
        ListView list = (ListView) exams.findViewById(R.id.listview);
        assertFalse("a passed exam is not taken again", list.getChildAt(0).findViewById(R.id.btn_goTest).isEnabled());
        // The wrong-answer link on the second exam row opens the records screen, passing that
        // exam's tcid 5202 as its "id" extra.
        AppHost.tap(list.getChildAt(1).findViewById(R.id.tv_wrong));
        assertEquals("5202", AppHost.awaitScreen(ExaminationRecordActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void anExamIsTakenAndMarked() {
        StudyCenterActivity center = StudyCenterTest.studyCenter();
        // Row 1 of the 2020 list is class 31703; ticking its first elective meets the hour rule
        // and costs nothing, so it is chosen without a payment screen.
        StudyCenterDetails1Activity choose = StudyCenterTest.chooseCourses(center, 1);
        StudyCenterTest.tapCheck(choose, R.id.class_couldstudy_list, 0);
        AppHost.tap(choose, R.id.tv_select_ks_number);
        AppHost.waitForAnyToast("选课成功！");
        // A freshly built study center loads the list again, so the chosen class now offers its
        // exam center.
        center = Robolectric.buildActivity(StudyCenterActivity.class).setup().get();
        StudyCenterTest.waitForRows(center);
        ListView list = (ListView) examCenter(center, 1).findViewById(R.id.listview);
        AppHost.tap(list.getChildAt(0).findViewById(R.id.btn_goTest));
        WindowofExamActivity window = AppHost.awaitScreen(WindowofExamActivity.class);
        // Three attempts remain before the first one; the count is polled because the window's
        // details arrive after it opens.
        AppHost.waitFor("the exam", () -> shows(window, "剩余考试次数：3次"));
        assertTrue(shows(window, "考试课程：法律法规与职业素养") && shows(window, "考试时长：30分钟"));
        AppHost.tap(window, R.id.btn_startexam);
        ExamingActivity exam = AppHost.awaitScreen(ExamingActivity.class);
        answer(exam, 0, 0);
        // Taps A, B, C and then C again; the full score below shows that the second tap unchose C,
        // leaving the right pair A and B.
        answer(exam, 1, 0, 1, 2, 2);
        answer(exam, 2, 1);
        AppHost.tap(exam, R.id.btn_commit);
        AppHost.waitForAnyToast("提交成功");
        TestResultActivity result = AppHost.awaitScreen(TestResultActivity.class);
        assertTrue(shows(result, "100") && shows(result, "通过"));
        Map<String, Object> attempt = lastAttempt("5301");
        // The backend keeps the computed score as a number and the score the client sent as a
        // string, so each is compared in its own type.
        assertEquals(100, ((Number) attempt.get("score")).intValue());
        assertEquals("100", attempt.get("clientscore"));
        // The used count is polled, as it may be stored after the result screen has already
        // opened.
        AppHost.waitFor("the attempt counted", () -> ((Number) exam("5301").get("used")).intValue() == 1);
    }

    @Test
    public void eachQuestionTypeIsMarkedByTheOptionsChosen() {
        signIn();
        // Exam 5201 already holds one seeded attempt, so this run is its second.
        ExamingActivity exam = startExam("5201");
        answer(exam, 0, 0, 0);
        answer(exam, 1, 0, 2);
        answer(exam, 2, 0);
        AppHost.tap(exam, R.id.btn_commit);
        TestResultActivity result = AppHost.awaitScreen(TestResultActivity.class);
        assertTrue(shows(result, "0") && shows(result, "未通过"));
        // Idles past the whole 30-minute exam length after submitting; if the countdown were still
        // running it would open a second result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        AppHost.idle(500);
        assertNull("the countdown stopped at 交卷", AppHost.nextStarted(TestResultActivity.class));
        assertEquals("the one before and this one", 2, ((List<?>) exam("5201").get("attempts")).size());
        List<?> answers = (List<?>) lastAttempt("5201").get("answers");
        // The answers are compared through the list's toString, so both the order of the questions
        // and the key order inside each map matter.
        assertEquals("[{qid=901, answer=0, iscorrect=1}, {qid=902, answer=A.确定目标C.忽视评价, iscorrect=1}, {qid=903, answer=正确, iscorrect=1}]",
                answers.toString());
        assertEquals("0", lastAttempt("5201").get("clientscore"));
    }

    @Test
    public void aMultipleChoiceAnswerMissingARightOptionIsWrong() {
        signIn();
        ExamingActivity exam = startExam("5201");
        // Option 0 on question 0 alone scores 40, as the countdown test shows, so choosing only A
        // on question 1 adds nothing.
        answer(exam, 0, 0);
        answer(exam, 1, 0);
        AppHost.tap(exam, R.id.btn_commit);
        TestResultActivity result = AppHost.awaitScreen(TestResultActivity.class);
        assertTrue("only A of A and B", shows(result, "40") && shows(result, "未通过"));
    }

    @Test
    public void theCountdownSubmitsWhenTheTimeIsUp() {
        signIn();
        ExamingActivity exam = startExam("5201");
        answer(exam, 0, 0);
        // Either 30:00 or 29:xx is accepted, because a second may already have ticked off by the
        // time the label is read.
        assertTrue(AppHost.visibleTexts(exam).stream().anyMatch(t -> t.matches("剩余时间：00:(30:00|29:\\d\\d)")));
        // Running the clock to the full exam length makes the screen submit by itself, with only
        // question 0 answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        TestResultActivity result = AppHost.awaitScreen(TestResultActivity.class);
        assertTrue(shows(result, "40") && shows(result, "未通过"));
        assertEquals(40, ((Number) lastAttempt("5201").get("score")).intValue());
    }

    @Test
    public void noAttemptLeftBlocksTheExamUntilMoreAreBought() {
        signIn();
        // Two more attempts on top of the seeded one use up all three, which is why the used count
        // below is polled until it reaches 3.
        for (int i = 0; i < 2; i++) {
            ExamingActivity exam = startExam("5201");
            answer(exam, 0);
            AppHost.tap(exam, R.id.btn_commit);
            AppHost.awaitScreen(TestResultActivity.class);
        }
        AppHost.waitFor("the attempts used", () -> ((Number) exam("5201").get("used")).intValue() == 3);
        // Opened with only the tcid, as the exam center opens it, so the window has to load the
        // remaining attempts itself.
        WindowofExamActivity window = window("5201");
        AppHost.waitFor("the exam", () -> shows(window, "剩余考试次数：0次"));
        assertFalse(window.findViewById(R.id.btn_startexam).isEnabled());
        AppHost.tap(window, R.id.buy_num);
        SelectExamPayActivity pay = AppHost.awaitScreen(SelectExamPayActivity.class);
        // Paying from the balance returns straight to the exam window, with no pay-password screen
        // in this flow.
        AppHost.tap(pay, R.id.yue_layout);
        AppHost.tap(pay, R.id.btn_sure);
        WindowofExamActivity again = AppHost.awaitScreen(WindowofExamActivity.class);
        AppHost.waitFor("the attempts bought", () -> shows(again, "剩余考试次数：3次"));
        assertEquals("0", lastOrder().get("status"));
        // Compared against the account balance as a double with zero tolerance.
        assertEquals(490.0, ((Number) Backend.account(ME).get("balance")).doubleValue(), 0);
    }

    @Test
    public void recordsListTheAttemptsAndTheWrongAnswers() {
        signIn();
        ExamingActivity exam = startExam("5201");
        // Option 1 is the wrong single-choice answer (B) and question 1 is left unanswered, which
        // gives the wrong-answer book something to list for both.
        answer(exam, 0, 1);
        AppHost.tap(exam, R.id.btn_commit);
        AppHost.awaitScreen(TestResultActivity.class);
        ExaminationRecordActivity records = AppHost.startScreen(ExaminationRecordActivity.class, "id", "5201");
        AppHost.waitFor("the records", () -> shows(records, "第2次考试"));
        // The first attempt is the seeded one, carrying its stored timestamp.
        assertTrue(shows(records, "第1次考试") && shows(records, "2019-06-01 10:00:00"));
        AppHost.tap(records, R.id.txt_right);
        WrongSubjectActivity wrong = AppHost.awaitScreen(WrongSubjectActivity.class);
        AppHost.waitFor("the wrong answers", () -> shows(wrong, "1、(单选) 教师职业道德的核心是"));
        assertTrue(shows(wrong, "A.爱岗敬业 (正确答案)") && shows(wrong, "您的答案是：B.追求名利")
                && shows(wrong, "2、(多选) 以下属于教学设计环节的有") && shows(wrong, "您的答案是：(未作答)"));
        // getCount counts the adapter's items, so the third wrong answer is counted even when its
        // row is not laid out on screen.
        assertEquals("the third below them", 3, ((ListView) wrong.findViewById(R.id.my_listview)).getCount());
    }

    // ---- steps

    static void signIn() {
        StudyCenterTest.studyCenter();
    }

    static ClassofExamActivity examCenter(StudyCenterActivity center, int row) {
        AppHost.tap(((ListView) center.findViewById(R.id.my_listview)).getChildAt(row).findViewById(R.id.btn_testCenter));
        ClassofExamActivity exams = AppHost.awaitScreen(ClassofExamActivity.class);
        AppHost.waitFor("the exams", () -> ((ListView) exams.findViewById(R.id.listview)).getChildCount() > 0);
        return exams;
    }

    /** The exam window as the exam center opens it (only the tcid). */
    static WindowofExamActivity window(String tcid) {
        return AppHost.startScreen(WindowofExamActivity.class, "tcid", tcid);
    }

    /** Opens the exam window and starts the exam once its details have come. */
    static ExamingActivity startExam(String tcid) {
        WindowofExamActivity window = window(tcid);
        AppHost.waitFor("the exam", () -> shows(window, "考试时长：30分钟"));
        AppHost.tap(window, R.id.btn_startexam);
        return AppHost.awaitScreen(ExamingActivity.class);
    }

    /** Goes to the question (by 下一题) and taps its options in this order. */
    static void answer(ExamingActivity exam, int question, int... options) {
        // Waits for question 0's fragment even when a later question is wanted, since paging
        // forward needs the pager to be filled first.
        AppHost.waitFor("the questions", () -> answers(exam, 0) != null);
        // Only ever pages forward, so the questions must be answered in increasing order; an index
        // below the current page is left where it is and its options are tapped only if that
        // fragment is still alive.
        while (((android.support.v4.view.ViewPager) exam.findViewById(R.id.viewPager)).getCurrentItem() < question) {
            AppHost.tap(exam, R.id.btn_next);
        }
        // The target fragment may be built only after paging, so its option list is polled until
        // it has rows.
        AppHost.waitFor("the options", () -> answers(exam, question) != null && answers(exam, question).getChildCount() > 0);
        for (int option : options) {
            AppHost.tapRow(answers(exam, question), option);
        }
    }

    static ListView answers(ExamingActivity exam, int question) {
        // The pager keeps only some question fragments alive, so a question is found by its
        // "position" argument and skipped while its view is not yet created.
        List<Fragment> fragments = exam.getSupportFragmentManager().getFragments(); // null until the questions arrive
        for (Fragment f : fragments == null ? List.<Fragment>of() : fragments) {
            if (f.getArguments().getInt("position") == question && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.answers_list);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> exam(String tcid) {
        // The account's "exams" map is keyed by tcid; this gives null for an exam the learner has
        // never touched.
        return (Map<String, Object>) ((Map<String, Object>) Backend.account(ME).get("exams")).get(tcid);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> lastAttempt(String tcid) {
        // Polls because the backend records the attempt after the result screen opens; the last
        // entry in the list is taken as the newest.
        AppHost.waitFor("the answers recorded", () -> exam(tcid) != null && exam(tcid).get("attempts") != null);
        List<Map<String, Object>> attempts = (List<Map<String, Object>>) exam(tcid).get("attempts");
        return attempts.get(attempts.size() - 1);
    }
}
