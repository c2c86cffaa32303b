/*
 * First step of password recovery. The user enters a phone number to request an SMS code, then
 * enters the code and an ID card number. If the code matches the one saved in prefs from the send
 * response, the phone number and DES-encrypted ID go to the "validateinfo" action. A success then
 * opens FindPassWord2Activity. Prefs keys "phone", "userCard" and "phoneCode" carry state between
 * these steps. An SMSSDK EventHandler passes SDK results through a Handler, which shows toasts or
 * calls validateInfo.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.CodeEntity;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.EncodeUtil;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.SmsCodeTimer;
import com.example.administrator.hyzj.utils.UiUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class FindPassWord1Activity extends BaseActivity2 implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout backLayout;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText cardEdit;
    private Button sendCodeButton;
    private Button commitButton;

    /**
     * Created on the first send and reused after that, so repeated taps restart the same timer on
     * the send button.
     */
    private SmsCodeTimer countDownHelper;



    /**
     * phoneNumber is set on each send tap, smsCode and userCard on each commit; userCard is
     * replaced by its encrypted form before validateInfo reads it.
     */
    private String phoneNumber;
    private String smsCode;
    private String userCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_findpassword);

        // On API 19 and above, the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT ) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        }


        initViews();
        initData();
    }



    private void initData() {
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.left_layout);
        cardEdit= (EditText)findViewById(R.id.et_card);
        codeEdit = (EditText) findViewById(R.id.et_code);
        phoneEdit = (EditText)findViewById(R.id.et_phone);
        commitButton =(Button)findViewById(R.id.btn_commit);
        sendCodeButton =(Button)findViewById(R.id.btn_sendCode);


        titleView.setText("找回密码");


        backLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_sendCode://发送验证码

                phoneNumber = phoneEdit.getText().toString().trim();

                // The number must be non-empty and pass CommonUtils.isPhoneNumber; otherwise only
                // a toast is shown and neither the timer nor the request starts.
                if (!TextUtils.isEmpty(phoneNumber)
                        && CommonUtils.isPhoneNumber(phoneNumber)) {
                    prefs.putString("phone", phoneNumber);

                    if (countDownHelper==null) {
                        countDownHelper =new SmsCodeTimer(sendCodeButton);
                    }
                    // The countdown starts before the request is sent, whatever the request's
                    // outcome.
                    countDownHelper.start();

                    //发送验证码
                    RequestParams params = new RequestParams("https://api.training-app.example/usersService.aspx");
                    params.addBodyParameter("action", "sendmobilecode");
                    params.addBodyParameter("guid", prefs.getString("guid",""));
                    params.addBodyParameter("uid", prefs.getString("uid",""));
                    params.addBodyParameter("mobile", EncodeUtil.encode(phoneNumber));
                    params.addBodyParameter("mtype",EncodeUtil.encode("updateloginpwd"));

                    LogUtils.logInfo("main", "****params prepared");

                    // The "send_code" response's code is stored as "phoneCode" in onEventResult,
                    // and commit compares against that value.
                    new ApiClient(this).sendPhoneCode(null, this, "send_code", params);
                } else {
                    UiUtils.showCustomToast(FindPassWord1Activity.this, "请输入正确的手机号");
                }

                break;

            case R.id.btn_commit:
                smsCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    UiUtils.showCustomToast(FindPassWord1Activity.this, "验证码不能为空");
                }else {
                    // Every space is removed, not just the outer ones, before
                    // CommonUtils.isAlphaNumeric18 checks the number.
                    userCard = cardEdit.getText().toString().replace(" ","");
                    if ( TextUtils.isEmpty(userCard)||!CommonUtils.isAlphaNumeric18(userCard)) {
                        UiUtils.showCustomToast(FindPassWord1Activity.this, "请输入正确的身份证号");
                    }else {

                        // The plain ID is saved to prefs before it is encrypted.
                        prefs.putString("userCard",userCard);
                        //加密
                        try {
                            // If encryption throws, the exception is ignored and userCard stays in
                            // plain text for validateInfo.
                            userCard = DesCipher.encrypt(userCard, "12345678");
                        } catch (Exception e) {
                        }

                        // The check fails silently on a mismatch. Until a code has been received,
                        // the stored default "" never equals a non-empty smsCode, so no request
                        // can go out.
                        if (prefs.getString("phoneCode","").equals(smsCode)){
                            validateInfo();
                        }
                    }
                }

                break;

            case R.id.left_layout:
                this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

        }

    }

    /**
     * Sends the phoneNumber from the last send tap, which can differ from what the phone field now
     * shows.
     */
    private void validateInfo() {
        //保存手机号
        prefs.putString("phone",phoneNumber);
        //检查身份证、手机号
        RequestParams params = new RequestParams("https://api.training-app.example/usersService.aspx");
        params.addBodyParameter("action", "validateinfo");
        params.addBodyParameter("phoneNumber",phoneNumber);
        params.addBodyParameter("userID",userCard);

        new ApiClient(this).forgetPassword(null, this, "forget_password", params);
    }


    /**
     * Created with the activity on the main thread. It turns message 0 into a success toast,
     * message 1 into validateInfo, and message 2 into a toast of the string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    UiUtils.showCustomToast(FindPassWord1Activity.this, "获取验证码成功");
                    break;

                case 1:
                    validateInfo();
                    break;

                case 2:
                    //错误提示
                    String detail = (String) msg.obj;
                    UiUtils.showCustomToast(FindPassWord1Activity.this,detail);
                    break;
            }

        }
    };

    private EventHandler smsCallback = new EventHandler() {

        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);

            // On error, the SDK's data is taken as a Throwable whose message is parsed as JSON. A
            // positive status with a non-empty detail is sent to the handler as message 2.
            // Anything else, including a parse failure, falls through to the log line.
            if (result == SMSSDK.RESULT_ERROR) {//出错

                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");//错误描述
                    int status = object.optInt("status");//错误代码
                    if (status > 0 && !TextUtils.isEmpty(des)) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj =des;
                        handler.sendMessage(message);
                        return;
                    }
                } catch (Exception e) {
                }
                LogUtils.logInfo(FindPassWord1Activity.this, "****回调出错****");
            }
            // A completed code-submit event leads to validateInfo through message 1, and a
            // completed code-request event leads to a toast through message 0.
            if (result == SMSSDK.RESULT_COMPLETE) {//完成
                LogUtils.logInfo(FindPassWord1Activity.this, "****回调出错****");
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//校验验证码成功
                    handler.sendEmptyMessage(1);
                    LogUtils.logInfo(FindPassWord1Activity.this, "****提交成功****");

                }
                else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功

                    handler.sendEmptyMessage(0);
                    LogUtils.logInfo(FindPassWord1Activity.this, "****获取验证码成功****");

                }

            }
        }


    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onEvent(String tag, Object ex) {
        // Every error, whatever its tag, is shown as the text of the error object.
        UiUtils.showCustomToast(this,ex.toString());

    }

    @Override
    public void onEventResult(String tag, Object result) {

        if (tag.equals("forget_password")) {

            // A successful validation shows the server's message and moves on to the second step.
            UiUtils.showCustomToast(this,result.toString());
            Intent intent = new Intent();
            intent.setClass(this,FindPassWord2Activity.class);

            navigator.startActivityWithTransition(this,intent,true);
        }else if (tag.equals("send_code")){
            UiUtils.showCustomToast(FindPassWord1Activity.this, "获取验证码成功");
            CodeEntity entity = (CodeEntity) result;
            // The code is stored as a string so that it can be compared directly with the entered
            // text.
            prefs.putString("phoneCode",""+entity.getCode());

        }

    }

}
