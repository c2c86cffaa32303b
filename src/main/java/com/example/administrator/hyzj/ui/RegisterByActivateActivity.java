/*
 * Collects an activation code from one text field and submits it to the user service with the
 * action "activecode". Pressing the send button reads and trims the input and stores it in prefs
 * under "activateCode". It then either warns that the code is empty or hands the request to
 * ApiClient along with this activity and the tag "activate_code". A reply reaching onEvent is only
 * shown as a toast, while onEventResult shows it and then opens CompleteMaterialActivity with flag
 * "0".
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.http.RequestParams;

public class RegisterByActivateActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText activateEdit;
    private Button sendButton;
    private TextView titleView;
    private LinearLayout leftLayout;
    private String activateCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan the window instead of resizing it when the keyboard opens, so the focused input
        // stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The translucent status and navigation bar flags exist only from API 19, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_registerbyactivate);
        // initViews needs the inflated layout, so it must follow setContentView.
        initViews();
        initData();
    }

    private void initData() {
    }

    private void initViews() {
        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        titleView = (TextView) findViewById(R.id.tv_title);

        activateEdit = (EditText) findViewById(R.id.et_activate);
        sendButton = (Button) findViewById(R.id.btn_activateSend);

        leftLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activateSend:
                activateCode = activateEdit.getText().toString().trim();
                // The code is stored before the emptiness check, so empty or whitespace-only input
                // also overwrites the saved value with "".
                prefs.putString("activateCode", activateCode);

                // 激活码为空时提示
                if (TextUtils.isEmpty(activateCode) ) {
                    UiUtils.showCustomToast(this, "请输入正确的激活码");
                } else {
                    RequestParams params = new RequestParams("https://api.exam-app.example/usersService.aspx");
                    params.addBodyParameter("action", "activecode");
                    params.addBodyParameter("code", activateCode);
                    new ApiClient(this).activateCode(null,this, "activate_code", params);
                }
                break;
            case R.id.left_layout:
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void onEvent(String id, Object result) {
        UiUtils.showCustomToast(this, result.toString());
    }

    @Override
    public void onEventResult(String method, Object result) {
        UiUtils.showCustomToast(this, result.toString());
        // Every result leads to the next screen, whatever method tag it came with.
        Intent intent = new Intent(this,CompleteMaterialActivity.class);
        intent.putExtra("flag","0");
        navigator.startActivityWithTransition(this,intent,true);
    }

}
