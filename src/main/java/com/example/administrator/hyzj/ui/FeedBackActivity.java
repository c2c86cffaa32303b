/*
 * Collects free-text feedback and posts it, with the stored guid and uid, to the feedback
 * service's "feedbackadd" action. The title bar's right text works as the submit button. Any
 * result shows a success toast and closes the screen. Any error shows the error's text and leaves
 * the screen open.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.text.TextUtils;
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

@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity2 {

    @ViewInject(R.id.et_feedback)
    private EditText et_feedBack;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.txt_right)
    private TextView tv_commit;

    private String feedbackText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        initData();
    }

    /**
     * Has no body, so the screen loads nothing at start.
     */
    private void initData() {

    }

    private void initViews() {
        tv_title.setText(getString(R.string.feedback));
        tv_commit.setVisibility(View.VISIBLE);
        tv_commit.setText(getString(R.string.commit));
    }

    @Event(value = {R.id.btn_left,R.id.txt_right})
    private void onClick(View view){

        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                submitFeedback();
                break;
        }

    }

    private void submitFeedback() {
        feedbackText = et_feedBack.getText().toString().trim();

        // Checked after trimming, so blank or whitespace-only input is rejected without a request.
        if (TextUtils.isEmpty(feedbackText)){
            UiUtils.showCustomToast(FeedBackActivity.this,"请输入内容后提交");
        }else {
            RequestParams params = new RequestParams("https://api.training-app.example/feedbackService.aspx");
            params.addBodyParameter("action", "feedbackadd");
            params.addBodyParameter("guid",prefs.getString("guid",""));
            params.addBodyParameter("uid",prefs.getString("uid",""));
            params.addBodyParameter("content", feedbackText);

            // The request is tagged "feedback", but neither callback checks the tag.
            new ApiClient(FeedBackActivity.this).addToShoppingCar(null,this,"feedback",params);
        }
    }


    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        UiUtils.showCustomToast(this,"提交成功！");
        finish();
    }

    @Override
    public void onEvent(String tag, Object data) {
        super.onEvent(tag, data);
        // The error object's toString() text is shown as it stands.
        UiUtils.showCustomToast(this,data.toString());
    }
}
