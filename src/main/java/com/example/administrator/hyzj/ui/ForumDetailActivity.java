/*
 * Shows one forum post passed in from the list screen, loads its comments and lets the user post a
 * new comment from the input box. initViews fills the header from the Serializable "data" extra,
 * records the post id and adds one tappable image view per picture. loadPostDetail then asks for
 * the post with a page size of 1000, so the comments come back as one page. Replies are told apart
 * by tag: "forum_detail" fills the comment list, and "fornm_comment" confirms a sent comment and
 * appends it locally. Pressing Enter in the box stores the text in content, clears the box and
 * sends it; the success handler later reads the same field.
 */
package com.example.administrator.hyzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.ForumDetailsAdapter;
import com.example.administrator.hyzj.ui.entity.ForumDetailInfo;
import com.example.administrator.hyzj.ui.entity.ForumListInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 描述：论坛详情
 */
@ContentView(value = R.layout.activity_forumdetail)
public class ForumDetailActivity extends BaseActivity2 implements View.OnKeyListener {
    @ViewInject(value = R.id.img_pic)
    private ImageView img_pic;
    @ViewInject(value = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(value = R.id.tv_author)
    private TextView tv_author;
    @ViewInject(value = R.id.tv_content)
    private TextView tv_content;
    @ViewInject(value = R.id.tv_titleDetail)
    private TextView tv_titleContent;
    @ViewInject(value = R.id.tv_time)
    private TextView tv_time;
    @ViewInject(value = R.id.tv_watch)
    private TextView tv_watch;
    @ViewInject(value = R.id.tv_number)
    private TextView tv_number;
    @ViewInject(value = R.id.tv_respont)
    private TextView tv_respont;
    @ViewInject(value = R.id.my_listview)
    private MyListView myListView;
    @ViewInject(value = R.id.btn_report)
    private ImageView btn_report;
    @ViewInject(value = R.id.et_forum)
    private EditText et_form;
    @ViewInject(value = R.id.pic_layout)
    private LinearLayout picLayout;

    private ForumListInfo.DataBean forumData;
    /**
     * One large page with no further paging; the comment list is loaded in a single request.
     */
    private int pageSize = 1000;
    private int currentPage = 1;
    /**
     * Starting value only; initViews replaces it with the passed post's id before loadPostDetail
     * sends it.
     */
    private String postId = "0";
    // 评论列表
    private ArrayList<ForumDetailInfo.DataBean.CommentListBean> comments;
    private ForumDetailsAdapter commentAdapter;
    // 输入的评论
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(ForumDetailActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 软件盘不会自动打开
        initViews();
        // Must follow initViews, which sets the postId that this request sends as "id".
        loadPostDetail();
    }

    // 加载帖子详情
    private void loadPostDetail() {
        RequestParams params = new RequestParams("https://api.app.example/postService.aspx");
        params.addBodyParameter("action","postdetail");
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("pagesize", "" + pageSize);
        params.addBodyParameter("currentpage", "" + currentPage);
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        params.addBodyParameter("id", postId);
        ApiClient client = new ApiClient(ForumDetailActivity.this);
        client.getForumDetail(null, ForumDetailActivity.this, "forum_detail", params);
    }

    private void initViews() {
        tv_title.setText("论坛交流");
        // Reads the extra set by ForumActivity.onItemClick; the header counts shown here are the
        // strings carried by that list item.
        forumData = (ForumListInfo.DataBean) getIntent().getExtras().getSerializable("data");
        postId = forumData.getId();// 获取帖子的id
        // The avatar URL is built from the post's headpic file name, and Glide shows the
        // placeholder resource until the image loads.
        String image = "http://admin.app.example/uploads/original/" + forumData.getHeadpic();
        Glide.with(this).load(image).centerCrop().placeholder(R.mipmap.fanbingbing).crossFade().into(img_pic);
        tv_author.setText(forumData.getUsername());
        tv_titleContent.setText(forumData.getName());
        tv_content.setText(forumData.getContent());
        tv_time.setText(forumData.getCtime());
        tv_watch.setText(forumData.getPageview());
        tv_number.setText(forumData.getCommentcount());
        et_form.setOnKeyListener(this);
        // 设置图片
        if (forumData.getPicList() != null) {
            for (int i = 0; i < forumData.getPicList().size(); i++) {
                final ImageView imageView = new ImageView(this);
                // Each picture gets a fixed 400 by 400 pixel view, cropped to fill and added to
                // picLayout in list order.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(400, 400);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String imageUrl = "http://admin.app.example/uploads/original/" + forumData.getPicList().get(i).getPic();
                Glide.with(ForumDetailActivity.this)
                        .load(imageUrl)
                        .crossFade()
                        .centerCrop()
                        .into(imageView);
                picLayout.addView(imageView);
                // The URL is kept in the view's tag and read back in the click handler, which
                // passes it to ImageShowActivity as the "url" extra.
                imageView.setTag(imageUrl);
                // 图片点击事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String)imageView.getTag();
                        // 点击图片去放大页面
                        Intent intent = new Intent(ForumDetailActivity.this, ImageShowActivity.class);
                        intent.putExtra("url",url);
                        navigator.startActivityWithTransition(ForumDetailActivity.this, intent, true);
                    }
                });
            }
        }
    }

    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onEventResult(String url, Object result) {
        super.onEventResult(url, result);
        // The tag given to ApiClient picks the branch, so the comment tag here must match the
        // string used in sendComment exactly.
        if (url.equals("forum_detail")) {
            ForumDetailInfo commentInfo = (ForumDetailInfo) result;
            // Only the first data element is read, and its comment list is cast to ArrayList so
            // new comments can be appended later; the reply count is that list's size.
            comments = (ArrayList)commentInfo.getData().get(0).getCommentList();
            tv_respont.setText("已有" + comments.size() + "人回复");
            // The adapter is created on the first detail reply around the same comments list and
            // is then set on the list view.
            if (commentAdapter == null) {
                commentAdapter = new ForumDetailsAdapter(this, comments);
            }
            myListView.setAdapter(commentAdapter);
            return;
        } else if (url.equals("fornm_comment")) {
            UiUtils.showCustomToast(ForumDetailActivity.this, "评论成功！");
            // Both counters are parsed from the strings carried by the passed post and shown one
            // higher, e.g. a comment count of "5" is shown as "6"; a non-numeric string makes
            // parseInt throw.
            tv_watch.setText("" + (Integer.parseInt(forumData.getPageview()) + 1));
            tv_number.setText("" + (Integer.parseInt(forumData.getCommentcount()) + 1));
            // The local copy takes the content captured in onKey and the stored user name, with
            // ctime set to an empty string.
            ForumDetailInfo.DataBean.CommentListBean commentBean = new ForumDetailInfo.DataBean.CommentListBean();
            commentBean.setContent(content);
            commentBean.setName(prefs.getString("userName",""));
            commentBean.setCtime("");
            if (commentAdapter == null) {
                return;// 评论列表还没有加载出来
            }
            // Appending to comments updates the screen in place because the adapter was built on
            // this same list.
            comments.add(commentBean);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(String url, Object result) {
        super.onEvent(url, result);
        // Only a failed comment gets a toast; any other failed request is only logged.
        if (url.equals("fornm_comment")) {
            UiUtils.showCustomToast(ForumDetailActivity.this, "评论失败！");
        } else {
            LogUtils.logError(ForumDetailActivity.this, "***error***" + result.toString());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Filtering on ACTION_DOWN makes one Enter press act once; returning false leaves the key
        // event to the EditText as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //处理事件
            content = et_form.getText().toString();
            et_form.setText("");
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            sendComment();
        }
        return false;
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // Sends the comment for postId with the stored guid and uid; the tag passed to addComment
        // is what onEventResult and onEvent match on.
        RequestParams params = new RequestParams("https://api.app.example/postService.aspx");
        params.addBodyParameter("action","comment");
        params.addBodyParameter("content", content);
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("pid", postId);
        ApiClient client = new ApiClient(ForumDetailActivity.this);
        client.addComment(ForumDetailActivity.this, "fornm_comment", params);
    }
}
