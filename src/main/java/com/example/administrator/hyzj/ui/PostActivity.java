package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.a.a.a;
import org.xutils.a.a.b;
import org.xutils.a.a.c;
import org.xutils.d;
import org.xutils.http.e_2;

@a(a = R.layout.activity_post)
public class PostActivity extends BaseActivity2{
    @c(a = R.id.tv_title)
    private TextView tv_title;
    @c(a = R.id.txt_right)
    private TextView tv_right;
    @c(a = R.id.et_title)
    private EditText et_title;
    @c(a = R.id.et_content)
    private EditText et_content;
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.e().a(this);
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

    @b(a = { R.id.btn_left, R.id.txt_right })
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
        if (title.equals("") || content.equals("")){
            UiUtils.showCustomToast(this,"请输入帖子标题和内容！");
        }else {
            e_2 params = new e_2("http://api.courses.example/postService.aspx");
            params.b("action", "postadd");
            params.b("guid", SpUtil.getString("guid",""));
            params.b("uid", SpUtil.getString("uid",""));
            params.b("name", title);
            params.b("plate", "1");
            params.b("content", content);
            params.b("pic", "");
            params.b("attchment", "");
            params.b("id", "0");
            new ApiClient(this).removeShoppingCar(this,"post",params);
        }
    }

    @Override
    public void onEventResult(String method, Object result) {
        super.onEventResult(method, result);
        UiUtils.showCustomToast(this,"发布成功，请刷新列表");
        finish();
    }
}
