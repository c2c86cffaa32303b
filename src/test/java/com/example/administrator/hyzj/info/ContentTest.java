package com.example.administrator.hyzj.info;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.MainActivity;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ForumActivity;
import com.example.administrator.hyzj.ui.HelpActivity;
import com.example.administrator.hyzj.ui.NewsActivity;
import com.example.administrator.hyzj.ui.QuestionnaireActivity;
import com.example.administrator.hyzj.ui.fragment.NewFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 57, 59, 60, 63 and MainActivity's banner: the screens nothing links to, started by an Intent naming them. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private Application app;

    @Before
    public void start() {
        app = SettingsTest.boot();
        AppHost.signIn("410105199001011234", "abc123456");
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** The view showing exactly this text, as the user finds it on the screen. */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a list row or a view; xUtils ignores a tap within 300 ms of the last one, so a user's pause comes first. */
    static void tap(View view) {
        AppHost.idle(350);
        view.performClick();
    }

    static void tapRow(ListView list, int position) {
        AppHost.waitFor("row " + position, () -> list.getChildCount() > position);
        AppHost.idle(350);
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void serverHelpShowsTheChosenItemsHtml() {
        HelpActivity help = open(HelpActivity.class);
        tapRow((ListView) help.findViewById(R.id.my_listview), 0);
        Activity detail = AppHost.startNext(help);
        assertTrue(AppHost.visibleTexts(detail).contains("进入学习中心，选择培训班后勾选课程并提交。"));
    }

    @Test
    public void newsTabsListTheirNewsAndOpenTheDetail() {
        NewsActivity news = open(NewsActivity.class);
        AppHost.waitFor("industry news", () -> find(news.getWindow().getDecorView(), "全省教师培训工作会议召开") != null);
        tap(news.findViewById(R.id.tv_polisy));
        AppHost.waitFor("policy news", () -> find(news.getWindow().getDecorView(), "关于继续教育学时认定的通知") != null);
        assertTrue(news.findViewById(R.id.tv_polisy).isSelected());
        ViewPager pager = (ViewPager) news.findViewById(R.id.news_viewPager);
        assertEquals(1, pager.getCurrentItem());
        List<?> pages = news.getSupportFragmentManager().getFragments();
        ListView industry = null;
        for (Object page : pages) {
            if (!(page instanceof NewFragement)) {
                continue;
            }
            NewFragement fragment = (NewFragement) page;
            ListView list = (ListView) fragment.getView().findViewById(R.id.list_news);
            assertEquals(1, list.getAdapter().getCount());
            if ("1".equals(fragment.getArguments().getString("filter"))) {
                industry = list;
            }
        }
        tapRow(industry, 0);
        Activity detail = AppHost.startNext(news);
        assertEquals("全省教师培训工作会议召开", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("教育厅", ((TextView) detail.findViewById(R.id.tv_auth)).getText().toString());
        WebView page = (WebView) detail.findViewById(R.id.web_news);
        assertEquals("<p>会议部署了2020年教师培训工作。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void forumShowsAPostWithItsPicturesTakesACommentAndANewPost() {
        ForumActivity forum = open(ForumActivity.class);
        tapRow((ListView) forum.findViewById(R.id.my_listview), 0);
        Activity post = AppHost.startNext(forum);
        AppHost.waitFor("the comments", () -> find(post.getWindow().getDecorView(), "已有1人回复") != null);
        List<String> texts = AppHost.visibleTexts(post);
        assertTrue(texts.containsAll(java.util.Arrays.asList("李娜", "课堂纪律怎么抓", "大家有什么好方法？", "先立规矩再讲课。")));

        tap(((ViewGroup) post.findViewById(R.id.pic_layout)).getChildAt(0));
        Activity picture = AppHost.startNext(post);
        assertEquals("http://admin.app.example/uploads/original/post1.png", picture.getIntent().getStringExtra("url"));
        tap(picture.findViewById(0x7f090127));
        assertTrue(picture.isFinishing());

        EditText comment = (EditText) post.findViewById(R.id.et_forum);
        shadowOf(post).setCurrentFocus(comment); // the user taps the box (Robolectric keeps the focus the activity reports)
        comment.setText("同意，规矩要先讲清楚");
        comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SettingsTest.waitForToast("评论成功！");
        assertEquals(2, ((ListView) post.findViewById(R.id.my_listview)).getAdapter().getCount());
        assertTrue(Backend.table("posts").contains("\"name\":\"张伟\",\"headpic\":\"head_1001.png\",\"ctime\""));
        assertTrue(Backend.table("posts").contains("同意，规矩要先讲清楚"));

        tap(forum.findViewById(R.id.right_btn));
        Activity writing = AppHost.startNext(forum);
        ((EditText) writing.findViewById(R.id.et_title)).setText("如何备课");
        ((EditText) writing.findViewById(R.id.et_content)).setText("请分享经验");
        tap(writing.findViewById(R.id.txt_right));
        SettingsTest.waitForToast("发布成功，请刷新列表");
        assertTrue(writing.isFinishing());
        assertTrue(Backend.table("posts").contains("\"name\":\"如何备课\",\"content\":\"请分享经验\",\"username\":\"张伟\""));
    }

    @Test
    public void questionnaireAnswersAreSubmitted() {
        QuestionnaireActivity questionnaire = open(QuestionnaireActivity.class);
        View screen = questionnaire.getWindow().getDecorView();
        AppHost.waitFor("the options", () -> find(screen, "直播") != null);
        assertTrue(AppHost.visibleTexts(questionnaire).contains("您对课程内容是否满意？"));
        tap(find(screen, "满意"));
        tap(find(screen, "视频"));
        tap(find(screen, "直播"));
        tap(questionnaire.findViewById(R.id.btn_commit));
        SettingsTest.waitForToast("提交成功，感谢您的参与");
        String stored = Backend.table("wjanswers");
        assertTrue(stored.contains("\"uid\":\"1001\""));
        assertTrue(stored.contains("\"Option\":\"满意\""));
        assertTrue(stored.contains("\"Option\":\"直播\""));
        assertFalse(stored.contains("视频"));
    }

    @Test
    public void mainActivitysBannerShowsItsThreeImagesInALoop() {
        MainActivity main = open(MainActivity.class);
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
        assertTrue(banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0).findViewById(R.id.header_imageview) != null);
    }
}
