/*
 * Changes the bound phone number in three steps. The send-code button posts the DES-encrypted
 * number with action validatemobile. If that reply arrives through onEvent, the number is treated
 * as free: a countdown starts and SMSSDK sends a code. If it arrives through onEventResult, the
 * user is told the number is taken. Confirm submits the code to SMSSDK. smsCallback relays SDK
 * events to handler, which calls changePhone once the code is verified. changePhone posts the
 * profile update under changePhoneTag, and both callbacks return the number as "phoneNumber" and
 * close.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.SmsCodeTimer;
import com.example.administrator.hyzj.utils.UiUtils;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_edit_phone_actvity)
public class EditPhoneActvity extends BaseActivity2 {

    /**
     * The two tags tell the shared onEvent/onEventResult callbacks which request answered; any tag
     * other than judgePhoneTag is treated as the profile update.
     */
    private final String judgePhoneTag="judge_phone";
    private final String changePhoneTag="change_phone";

    @ViewInject(R.id.et_code)
    private EditText mEt_code;
    @ViewInject(R.id.et_phoneNumber)
    private EditText mEt_phone;
    @ViewInject(R.id.btn_sendCode)
    private Button mBtn_sendCode;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;


    /**
     * Created on the first accepted send and then reused, so later sends restart the same
     * countdown on the same button.
     */
    private SmsCodeTimer countDownTimer;

    /**
     * Written both when confirming and when the check reply arrives, each time from the trimmed
     * field text.
     */
    private String phoneInput;



    /**
     * Created while the activity is constructed, so it is bound to the main looper and its
     * messages run on the UI thread. what 0 means a code was sent, 1 means the code was verified
     * and triggers changePhone, and 2 carries an error text in obj.
     */
    private Handler handler = new Handler() {//handle 是真对 UI
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    UiUtils.showCustomToast(EditPhoneActvity.this,"获取验证码成功");
                    break;
                case 1:
                    changePhone();
                    break;
                case 2:
                    String detailMsg=(String)msg.obj;
                    UiUtils.showCustomToast(EditPhoneActvity.this,detailMsg);
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        // The callback must be registered before any SMSSDK request can answer, and it is
        // unregistered in onDestroy so events stop reaching a destroyed screen.
        SMSSDK.registerEventHandler(smsCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(smsCallback);
    }

    private void initView() {
        tv_title.setText("修改手机号");
    }

    @Event(value={R.id.btn_left,R.id.btn_makesure,R.id.btn_sendCode})
    private void OnClick(View v){

        switch (v.getId()){

            case R.id.btn_left:
                // The title back button returns whatever number is typed, verified or not.
                String phoneNumber=mEt_phone.getText().toString();
                if ( phoneNumber==null){
                    phoneNumber=" ";
                }
                Intent intent = new Intent();
                intent.putExtra("phoneNumber",phoneNumber);
                setResult(0,intent);
                finish();
                break;
            case R.id.btn_makesure:
                String code=mEt_code.getText().toString().trim();
                phoneInput =mEt_phone.getText().toString().trim();

                // The number must be non-empty and pass CommonUtils.isPhoneNumber before the code
                // is checked. The verification result comes back through smsCallback, not here.
                if (!TextUtils.isEmpty(phoneInput)&& CommonUtils.isPhoneNumber(phoneInput)){
                    //验证验证码
                    if(TextUtils.isEmpty(code)){
                        UiUtils.showCustomToast(EditPhoneActvity.this,"验证码不能为空");
                        return;
                    }else{
                        SMSSDK.submitVerificationCode("+86",phoneInput,code);
                    }

                }else{
                    UiUtils.showCustomToast(EditPhoneActvity.this,"请输入正确的手机号");
                }

                break;

            case R.id.btn_sendCode:

                sendCode();
                break;
        }
    }
    //判断手机号
    private void sendCode() {
        // Uses the untrimmed text, unlike the confirm path. If encryption or request setup throws,
        // the stack trace is printed and nothing is sent, with no message to the user.
        String gotPhone=mEt_phone.getText().toString();
        try {
            String encryptedPhone = DesCipher.encrypt(gotPhone, "12345678");
            RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
            params.addBodyParameter("action","validatemobile");
            params.addBodyParameter("mobile",encryptedPhone);
            LogUtils.logInfo("main","params ="+params);
            new ApiClient(EditPhoneActvity.this).addToShoppingCar(HttpMethod.POST,EditPhoneActvity.this,judgePhoneTag,params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    //修改手机号
    private void changePhone(){

        // The mobile value comes from the field. prefs "phone" was already set when the code was
        // requested.
        String phone=mEt_phone.getText().toString();

        RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
        params.addBodyParameter("action", "updateusers");
        params.addBodyParameter("idnumber", prefs.getString("userCard",""));
        params.addBodyParameter("guid", prefs.getString("guid",""));
        params.addBodyParameter("uid", prefs.getString("uid",""));
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("name", prefs.getString("userName",""));
        params.addBodyParameter("email", "");
        params.addBodyParameter("unitsid", prefs.getString("unitId",""));
        params.addBodyParameter("studentId",prefs.getString("studentId",""));
        params.addBodyParameter("gender", prefs.getString(" sexe", "0"));
        params.addBodyParameter("provinceid",prefs.getString("provinceId", "0"));
        params.addBodyParameter("cityid",prefs.getString("cityId",""));
        params.addBodyParameter("areaid",prefs.getString("areaId",""));
        params.addBodyParameter("unitsname",prefs.getString("unit",""));
        LogUtils.logInfo("main", "****params prepared");
        new ApiClient(EditPhoneActvity.this).addToShoppingCar(HttpMethod.POST,EditPhoneActvity.this,changePhoneTag,params);

    }
    @Override
    public void onEvent(String tag, Object ex) {
        super.onEvent(tag,ex);
        // The field is re-read and re-validated because it may have changed since the check was
        // sent. The number is written to prefs "phone" before any code has been verified.
        if(tag.equals(judgePhoneTag)){
            phoneInput=mEt_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneInput) && CommonUtils.isPhoneNumber(phoneInput)) {
                if (countDownTimer==null){
                    countDownTimer=new SmsCodeTimer(mBtn_sendCode);
                }
                countDownTimer.start();
                prefs.putString("phone",phoneInput);
                SMSSDK.getVerificationCode("+86", phoneInput);
            }else{
                UiUtils.showCustomToast(EditPhoneActvity.this,"请输入正确的手机号");
            }
        }else{
            // Any other failure returns the typed number, shows the error text and closes the
            // screen.
            String phones=mEt_phone.getText().toString();
            if(phones == null){
                phones=" ";
            }
            Intent intent = new Intent();
            intent.putExtra("phoneNumber",phones);
            setResult(0,intent);
            UiUtils.showToastTimed(EditPhoneActvity.this,"修改失败!"+ex.toString());
            finish();

        }

    }
    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag,result);
        // A check reply here only shows a toast; no countdown starts and no code is sent.
        if(tag.equals(judgePhoneTag)){
            UiUtils.showToastTimed(EditPhoneActvity.this,"手机号已经被绑定");
        }else{
            // The update succeeded: the number is stored in prefs and returned to the caller.
            UiUtils.showToastTimed(EditPhoneActvity.this,"修改手机号成功！");
            String phone=mEt_phone.getText().toString();
            if(phone==null || phone.equals("")){
                       phone="";
            }
            LogUtils.logInfo("main","*****phone = "+phone);
            prefs.putString("phone",phone);
            Intent intent = new Intent();
            intent.putExtra("phoneNumber",phone);
            setResult(0,intent);
            finish();

        }
    }
    // 键盘返回键回调该函数
    @Override
    public void onBackPressed() {
        // The system back key returns an empty string, unlike the title back button, which returns
        // the typed text.
        Intent intent = new Intent();
        intent.putExtra("phoneNumber","");
        setResult(0,intent);
        finish();
    }




    /**
     * 短信回调
     */
    private EventHandler smsCallback = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);
            // On error, data is treated as a Throwable whose message is parsed as JSON. A positive
            // "status" with a non-empty "detail" is shown through what=2 and returns. A parse
            // failure or any other case falls through to the log line.
            if (result == SMSSDK.RESULT_ERROR) {// 回调出错
                try {
                    ((Throwable) data).printStackTrace();
                    JSONObject obj = new JSONObject(((Throwable) data).getMessage());
                    String des =obj.optString("detail");// 错误描述
                    int status =obj.optInt("status");//错误代码
                    if (status >0 && !TextUtils.isEmpty(des)) {
                        //错误信息
                        Message msg=handler.obtainMessage();
                        msg.what=2;
                        msg.obj=des;
                        handler.sendMessage(msg);

                        return;
                    }
                } catch (Exception e) {//如果解析出错

                }
                LogUtils.logInfo(EditPhoneActvity.this,"****回调出错****");
            }
            if (result == SMSSDK.RESULT_COMPLETE) {// 回调完成
                LogUtils.logInfo(EditPhoneActvity.this,"****回调完成****");
                // A verified code sends what=1, so changePhone runs on the main thread. A sent
                // code sends what=0 for the success toast.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码
                   handler.sendEmptyMessage(1);

                    LogUtils.logInfo(EditPhoneActvity.this,"****提交成功****");
                } else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){//获取验证码
                    handler.sendEmptyMessage(0);
                    LogUtils.logInfo(EditPhoneActvity.this,"****提交成功****");
                }
            }

        }

    };


}
