/*
 * Lets the user write a forum post and submit it. @ContentView sets the layout and x.view().inject
 * fills the view fields, after which initView labels the header and turns the right-hand text into
 * the submit control. The annotated onClick routes the back button to finish and that control to
 * submitPost, which sends the request and relies on onEventResult to confirm and close.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_post)
public class PostActivity extends BaseActivity2{
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which dereferences the injected TextViews.
        x.view().inject(this);
        initView();
        initListeners();
    }

    private void initListeners() {
    }

    private void initView() {
        tv_title.setText("发帖");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发帖");
    }

    @Event(value = { R.id.btn_left, R.id.txt_right })
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                submitPost();
                break;
        }
    }

    /**
     * 发帖
     */
    private void submitPost() {
        title=et_title.getText().toString();
        content=et_content.getText().toString();
        // Input is not trimmed, so only completely empty fields are rejected; a title of spaces is
        // accepted.
        if (title.equals("") || content.equals("")){
            UiUtils.showCustomToast(this,"请输入帖子标题和内容！");
        }else {
            // plate is fixed at "1", pic and attchment are empty, and id "0" is sent with every
            // post.
            RequestParams params = new RequestParams("https://api.courses.example/postService.aspx");
            params.addBodyParameter("action", "postadd");
            params.addBodyParameter("guid", prefs.getString("guid",""));
            params.addBodyParameter("uid", prefs.getString("uid",""));
            params.addBodyParameter("name", title);
            params.addBodyParameter("plate", "1");
            params.addBodyParameter("content", content);
            params.addBodyParameter("pic", "");
            params.addBodyParameter("attchment", "");
            params.addBodyParameter("id", "0");
            new ApiClient(this).addPost(this,"post",params);
        }
    }

    @Override
    public void onEventResult(String method, Object result) {
        super.onEventResult(method, result);
        UiUtils.showCustomToast(this,"发布成功，请刷新列表");
        finish();
    }
}
