/*
 * Robolectric tests for screens started directly by an intent naming them: help, news, the forum
 * with its posts and comments, the questionnaire, and MainActivity's image banner. Each test runs
 * after boot and sign-in, starts its screen through AppHost.startScreen and waits for text from
 * the Backend data. Several tests then check what the app wrote back through Backend.table, or
 * that Backend.cleartext() stayed empty. Pull-and-touch steps check that a row touched during a
 * reload does not break the list.
 */
package com.example.administrator.hyzj.info;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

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

    @Before
    public void start() {
        // Signing in stores the session; the home screen it starts is not used, since each test
        // starts its own screen.
        AppHost.boot();
        AppHost.signIn("410105199001011234", "abc123456");
    }

    @Test
    public void serverHelpShowsTheChosenItemsHtml() {
        HelpActivity help = AppHost.startScreen(HelpActivity.class);
        ListView list = (ListView) help.findViewById(R.id.my_listview);
        // Row 0 is the help item whose HTML text must show on the detail screen.
        Activity detail = AppHost.openRow(list, 0);
        assertTrue(AppHost.visibleTexts(detail).contains("进入学习中心，选择培训班后勾选课程并提交。"));
        AppHost.pull((SwipeRefreshLayout) help.findViewById(R.id.swipe_Layout));
        AppHost.touchRow(list, 0);
        AppHost.waitFor("the help again", () -> list.getAdapter().getCount() > 0);
        // Backend.cleartext() must have recorded nothing while the help screen loaded and
        // reloaded.
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void newsTabsListTheirNewsAndOpenTheDetail() {
        NewsActivity news = AppHost.startScreen(NewsActivity.class);
        // The text is searched in the whole window, since it sits inside a ViewPager page rather
        // than a fixed view id.
        AppHost.waitFor("industry news", () -> AppHost.viewWithText(news.getWindow().getDecorView(), "全省教师培训工作会议召开") != null);
        AppHost.tap(news, R.id.tv_polisy);
        AppHost.waitFor("policy news", () -> AppHost.viewWithText(news.getWindow().getDecorView(), "关于继续教育学时认定的通知") != null);
        assertTrue(news.findViewById(R.id.tv_polisy).isSelected());
        ViewPager pager = (ViewPager) news.findViewById(R.id.news_viewPager);
        // Tapping the policy tab moves the pager to page 1 and marks the tab selected.
        assertEquals(1, pager.getCurrentItem());
        List<?> pages = news.getSupportFragmentManager().getFragments();
        ListView industry = null;
        // Pages are checked one by one; each news page holds one item, and the page whose filter
        // argument is "1" is kept as the industry list.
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
        // industry stays null if no page had filter "1", and opening a row of it would then fail.
        Activity detail = AppHost.openRow(industry, 0);
        assertEquals("全省教师培训工作会议召开", AppHost.text(detail, R.id.tv_title));
        assertEquals("教育厅", AppHost.text(detail, R.id.tv_auth));
        WebView page = (WebView) detail.findViewById(R.id.web_news);
        assertEquals("<p>会议部署了2020年教师培训工作。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        ListView list = industry;
        // The list's parent is its SwipeRefreshLayout, so pulling it reloads this page only.
        AppHost.pull((SwipeRefreshLayout) list.getParent());
        AppHost.touchRow(list, 0);
        AppHost.waitFor("the news again", () -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void forumShowsAPostWithItsPicturesTakesACommentAndANewPost() {
        ForumActivity forum = AppHost.startScreen(ForumActivity.class);
        Activity post = AppHost.openRow((ListView) forum.findViewById(R.id.my_listview), 0);
        AppHost.waitFor("the comments", () -> AppHost.viewWithText(post.getWindow().getDecorView(), "已有1人回复") != null);
        List<String> texts = AppHost.visibleTexts(post);
        assertTrue(texts.containsAll(java.util.Arrays.asList("李娜", "课堂纪律怎么抓", "大家有什么好方法？", "先立规矩再讲课。")));

        // The first picture of the post starts the picture screen with the image's URL as an
        // extra.
        AppHost.tap(((ViewGroup) post.findViewById(R.id.pic_layout)).getChildAt(0));
        Activity picture = AppHost.startNext(post);
        assertEquals("http://admin.app.example/uploads/original/post1.png", picture.getIntent().getStringExtra("url"));
        // A tap on the picture closes its screen.
        AppHost.tap(picture, R.id.imageshow_layout);
        assertTrue(picture.isFinishing());

        // The comment is sent on Enter; the list then holds the old reply and the new one, and the
        // stored post gains the commenter's name, head picture and time.
        AppHost.typeAndPressEnter(post, R.id.et_forum, "同意，规矩要先讲清楚");
        AppHost.waitForAnyToast("评论成功！");
        assertEquals(2, ((ListView) post.findViewById(R.id.my_listview)).getAdapter().getCount());
        assertTrue(Backend.table("posts").contains("\"name\":\"张伟\",\"headpic\":\"head_1001.png\",\"ctime\""));
        assertTrue(Backend.table("posts").contains("同意，规矩要先讲清楚"));

        // The right button opens the writing screen; after publishing it must close and the new
        // post must be stored with its title, content and author.
        Activity writing = AppHost.open(forum, R.id.right_btn);
        AppHost.type(writing, R.id.et_title, "如何备课");
        AppHost.type(writing, R.id.et_content, "请分享经验");
        AppHost.tap(writing, R.id.txt_right);
        AppHost.waitForAnyToast("发布成功，请刷新列表");
        assertTrue(writing.isFinishing());
        assertTrue(Backend.table("posts").contains("\"name\":\"如何备课\",\"content\":\"请分享经验\",\"username\":\"张伟\""));
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void forumRowTouchedWhileThePullReloadsOpensNothing() {
        ForumActivity forum = AppHost.startScreen(ForumActivity.class);
        ListView list = (ListView) forum.findViewById(R.id.my_listview);
        // Two posts are in the data, so two child rows mean the first load is done before the
        // pull.
        AppHost.waitFor("the posts", () -> list.getChildCount() == 2);
        AppHost.pull((SwipeRefreshLayout) forum.findViewById(R.id.swipe_Layout));
        AppHost.touchRow(list, 0);
        AppHost.waitFor("the posts again", () -> list.getAdapter().getCount() == 2);
        assertEquals("课堂纪律怎么抓", AppHost.text(AppHost.openRow(list, 0), R.id.tv_titleDetail));
    }

    @Test
    public void forumCommentShowsOnlyItsOwnReplies() {
        ForumActivity forum = AppHost.startScreen(ForumActivity.class);
        // Post 1 has two comments, and the reply text belongs only to the second.
        Activity post = AppHost.openRow((ListView) forum.findViewById(R.id.my_listview), 1);
        ListView comments = (ListView) post.findViewById(R.id.my_listview);
        AppHost.waitFor("the comments", () -> comments.getChildCount() == 2);
        assertFalse(AppHost.visibleTexts(comments.getChildAt(0)).contains("找到了，谢谢！"));
        assertTrue(AppHost.visibleTexts(comments.getChildAt(1)).contains("找到了，谢谢！"));
    }

    @Test
    public void questionnaireAnswersAreSubmitted() {
        // A one-element array carries the opened screen out of the lambda.
        QuestionnaireActivity[] opened = new QuestionnaireActivity[1];
        AppHost.beforeTheAnswers(() -> {
            opened[0] = AppHost.startScreen(QuestionnaireActivity.class);
            // Tapping submit before the questionnaire arrives must not break the screen or send
            // anything.
            AppHost.tap(opened[0], R.id.btn_commit); // before the questionnaire has come
        });
        QuestionnaireActivity questionnaire = opened[0];
        View screen = questionnaire.getWindow().getDecorView();
        AppHost.waitFor("the options", () -> AppHost.viewWithText(screen, "直播") != null);
        assertTrue(AppHost.visibleTexts(questionnaire).contains("您对课程内容是否满意？"));
        // "视频" and "直播" are tapped in turn and only "直播" is stored, so the second option replaces
        // the first in its question.
        AppHost.tap(AppHost.viewWithText(screen, "满意"));
        AppHost.tap(AppHost.viewWithText(screen, "视频"));
        AppHost.tap(AppHost.viewWithText(screen, "直播"));
        AppHost.tap(questionnaire, R.id.btn_commit);
        AppHost.waitForAnyToast("提交成功，感谢您的参与");
        String stored = Backend.table("wjanswers");
        assertTrue(stored.contains("\"uid\":\"1001\""));
        assertTrue(stored.contains("\"Option\":\"满意\""));
        assertTrue(stored.contains("\"Option\":\"直播\""));
        assertFalse(stored.contains("视频"));
    }

    @Test
    public void mainActivitysBannerShowsItsThreeImagesInALoop() {
        MainActivity main = AppHost.startScreen(MainActivity.class);
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        // Five banner pages for three images: a copy at each end closes the loop, and page 1 is
        // the first real image.
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
        assertTrue(banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0).findViewById(R.id.header_imageview) != null);
        int pages = 0;
        // Jumping to the last page and back twice must leave the same number of child pages, so
        // pages removed on the way out are added again on return.
        for (int round = 0; round < 2; round++) { // to the far end and back: the middle page goes and comes again
            banner.setCurrentItem(4, false);
            banner.setCurrentItem(1, false);
            assertTrue(pages == 0 || banner.getChildCount() == pages);
            pages = banner.getChildCount();
        }
    }
}
