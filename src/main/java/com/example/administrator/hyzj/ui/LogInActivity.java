/*
 * Handles sign-in by phone or ID number and password. onCreate binds the views and then calls
 * autoLogin, which resubmits the credentials saved under "userCard" and "passWord". The login
 * button builds the same request from typed input after validation. Both paths encrypt account and
 * password with DesCipher into the shared fields and pass this activity to an ApiClient login
 * call. onEventResult then decrypts the returned ID number and the sent password, stores the
 * profile in prefs, and opens the home screen for status "0" or the profile-completion screen for
 * status "2"; two back presses within two seconds end the process.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.LoginInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 功能：登录
 */
public class LogInActivity extends BaseActivity2 implements View.OnClickListener {

    private LinearLayout forgetLayout;
    private Button activateButton;
    private Button loginButton;
    private EditText passwordEdit;
    private EditText phoneEdit;
    private String placeholder = "";

    /**
     * 用来判断退出时间
     */
    private static long firstBackPressTime = -1;
    /**
     * Static, so the timing survives recreation of this activity; -1 in firstBackPressTime means
     * no press has been recorded yet.
     */
    private static long backPressTime = -1;

    /**
     * 接口参数
     */
    private String account;
    /**
     * Both fields hold plain text first and the DesCipher output once a request is built;
     * onEventResult decrypts password from this field, so it must still hold the ciphertext that
     * was last sent.
     */
    private String password;

    @ViewInject(value = R.id.login_layout)
    private RelativeLayout login_layout;

    @ViewInject(value = R.id.edt_layout)
    private LinearLayout edt_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //输入法不随布局调整
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        /**
         * 透明颜色栏显示
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applied only from KitKat up, the API level that introduced these translucent flags.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_login);
        x.view().inject(this);//初始化注解
        // initViews must run before autoLogin, which writes into phoneEdit and passwordEdit.
        initViews();

        //自动登录
        autoLogin();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 登录
     */
    private void autoLogin() {
        // Empty defaults mean nothing is stored; onEventResult writes these keys after a
        // successful login.
        account = prefs.getString("userCard", "");
        password = prefs.getString("passWord", "");

        // Either value being non-empty is enough, so a saved password with an empty ID number
        // still fills the form and submits. An empty ID number is what is stored when decrypting
        // the returned ID fails.
        if (!account.equals("") || !password.equals("")) {
            phoneEdit.setText(account);
            passwordEdit.setText(password);

            int networkType = NetworkUtils.getNetworkType(LogInActivity.this);
            // A result of -1 from NetworkUtils.getNetworkType is treated as no connection; the
            // form stays filled but nothing is sent.
            if (networkType == -1) {
                UiUtils.showToastTimed(this, "请连接网络！");
            } else {
                try {
                    // If encryption throws, the exception is only printed and the request still
                    // goes out with whatever the fields hold at that point, plain or partly
                    // encrypted.
                    account = DesCipher.encrypt(account, "12345678");
                    password = DesCipher.encrypt(password, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestParams params = new RequestParams("https://api.edu-portal.example/usersService.aspx");
                params.addBodyParameter("action", "login");
                // Every newline is removed from the encrypted values before they are sent.
                params.addBodyParameter("username",account.replaceAll("\n",""));
                params.addBodyParameter("password", password.replaceAll("\n",""));
                // The "login" tag and this activity are passed through as given; onEventResult
                // casts the result it receives to LoginInfo.
                new ApiClient(this).login(null, this, "login", params);
            }

        }
    }

    private void initViews() {
        forgetLayout = (LinearLayout) findViewById(R.id.forget_layout);//忘记密码
        passwordEdit = (EditText) findViewById(R.id.et_password);//密码
        phoneEdit = (EditText) findViewById(R.id.et_phone);//手机号码
        loginButton = (Button) findViewById(R.id.btn_login);//登录按钮
        activateButton = (Button) findViewById(R.id.btn_activate);//激活账户按钮

        // All three views route to onClick, which tells them apart by id.
        forgetLayout.setOnClickListener(this);
        activateButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Checked on every click, but only the login branch uses it.
        int networkType = NetworkUtils.getNetworkType(LogInActivity.this);
        switch (v.getId()) {
            case R.id.forget_layout:
                intent = new Intent(LogInActivity.this, FindPassWord1Activity.class);
                navigator.startActivityWithTransition(this, intent, true);
                break;
            case R.id.btn_login:
                if (networkType == -1) {
                    UiUtils.showToastTimed(this, "请连接网络！");
                } else {
                    // Surrounding spaces are trimmed before validation, so input made only of
                    // spaces counts as empty.
                    account = phoneEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();

                    if (TextUtils.isEmpty(account)) {
                        UiUtils.showToastTimed(this, "手机号或身份证号不可为空");
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        UiUtils.showToastTimed(this, "密码不可为空");
                        return;
                    }

                    // The account must pass CommonUtils.isPhoneNumber or
                    // CommonUtils.isAlphaNumeric18; a match on either is enough.
                    if (!(CommonUtils.isPhoneNumber(account) || CommonUtils.isAlphaNumeric18(account))) {
                        UiUtils.showToastTimed(this, "请输入正确的手机号或者身份证号码");
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        UiUtils.showToastTimed(this, "请输入密码后登录");
                        return;
                    }

                    try {
                        // Here trim removes only leading and trailing whitespace, whereas
                        // autoLogin strips every newline. On failure the exception is logged and
                        // the request is still sent.
                        account = DesCipher.encrypt(account, "12345678").trim();
                        password = DesCipher.encrypt(password, "12345678").trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logInfo(this, "*****" + e.getMessage());
                    }

                    RequestParams params = new RequestParams("https://api.edu-portal.example/usersService.aspx");
                    params.addBodyParameter("action", "login");
                    params.addBodyParameter("username", account);
                    params.addBodyParameter("password", password);
                    LogUtils.logInfo("main", "****params prepared");
                    new ApiClient(this).login(null, this, "login", params);//进行登录
                }

                break;
            case R.id.btn_activate:
                intent = new Intent(LogInActivity.this, RegisterActivity.class);
                navigator.startActivityWithTransition(this, intent, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms is recorded. A press at 11500 ms is 1500 ms later,
        // not over 2000, so System.exit(0) ends the process. A press at 12500 ms instead shows the
        // toast again and restarts the window from 12500.
        if (firstBackPressTime == -1) {
            UiUtils.showToastTimed(this, "再次点击退出应用");
            firstBackPressTime = System.currentTimeMillis();
        } else {
            backPressTime = System.currentTimeMillis();
            if (backPressTime - firstBackPressTime > 2000) {
                UiUtils.showToastTimed(this, "再次点击退出应用");
                firstBackPressTime = backPressTime;
            } else {
                System.exit(0);
            }
        }
    }

    /**
     * 错误事件处理
     */
    @Override
    public void onEvent(String strAction, Object objEven) {
        // Every error action, not only login, is shown as a toast of the object's toString().
        UiUtils.showToastTimed(LogInActivity.this, objEven.toString());
    }

    @Override
    public void onEventResult(String strAction, Object o) {
        Intent intent = new Intent();
        String idNumber;
        // The result is cast without checking strAction, so any success event reaching this
        // activity must carry a LoginInfo.
        LoginInfo info = (LoginInfo) o;
        String status = info.getStatus();

        LogUtils.logInfo("jl", "登录状态：" + status);
        LoginInfo.DataBean dataMap = info.getData();
        // getData() is dereferenced here before the status check, so the response must carry data
        // whatever its status.
        Log.e("jl", "登录返回数据： " + dataMap.toString());
        // Only "0" and "2" are handled; any other status gives no toast and no navigation.
        if (status.equals("0")) {

            try {
                // A failed decryption stores an empty ID number, which autoLogin tolerates as long
                // as a password is saved.
                idNumber = DesCipher.decrypt(dataMap.getIdnumber(), "12345678");
            } catch (Exception e) {
                idNumber = "";
                e.printStackTrace();
            }

            prefs.putString("userName", dataMap.getName());
            prefs.putString("userCard", idNumber);
            prefs.putString("province", dataMap.getProvince());
            prefs.putString("city", dataMap.getCity());
            prefs.putString("area", dataMap.getArea());
            prefs.putString("unit", dataMap.getUnitsname());
            prefs.putString("phone", dataMap.getMobile());
            prefs.putString("uid", dataMap.getUID());
            prefs.putString("guid", dataMap.getGUID());
            prefs.putString("headpic", dataMap.getHeadpic());
            prefs.putString("discheat", dataMap.getDischeat());
            prefs.putString("paypassword", dataMap.getPaypassword());
            prefs.putString("studentId", dataMap.getStudentId());
            prefs.putString("unitId", dataMap.getUnitsid());
            prefs.putString(" sexe",dataMap.getGender());
            prefs.putString("isTrain",dataMap.getIsTrain());

            prefs.putString("majorId", dataMap.getMajorId());
            prefs.putString("provinceId", dataMap.getProvinceid());
            prefs.putString("cityId", dataMap.getCityid());
            prefs.putString("areaId", dataMap.getAreaid());
            // Major id "6" gets a fixed label instead of getMajortext(); getMajorId() must not
            // return null here.
            if (dataMap.getMajorId().equals("6"))
            {
                prefs.putString("majorName", "中小学教师");
            } else
            {
                prefs.putString("majorName", dataMap.getMajortext());
            }

            prefs.putString("description", dataMap.getMajorName());

            // Only these four activation ids set weburls; any other id leaves the previously
            // stored value in place.
            if (dataMap.getActiveid().equals("huayuzj20190925")) {
                prefs.putString("weburls", "www.portal.example");
            } else if (dataMap.getActiveid().equals("XCZJ20200115")) {
                prefs.putString("weburls", "www.branch-one.partner.example");
            } else if (dataMap.getActiveid().equals("JZZJ20200115")) {
                prefs.putString("weburls", "www.branch.region.example");
            } else if (dataMap.getActiveid().equals("XXZJ20200115")) {
                prefs.putString("weburls", "www.branch-two.partner.example");
            }
            try {
                // password still holds the ciphertext sent in the request, and decrypting it gives
                // back the plain password to save for autoLogin. If decryption fails, whatever the
                // field holds is saved.
                password = DesCipher.decrypt(password, "12345678");
            } catch (Exception e) {
                e.printStackTrace();
            }
            prefs.putString("passWord", password);//保存密码，用于自动登录

            UiUtils.showToastTimed(this, "登录成功！");
            //跳转首页
            intent.setClass(LogInActivity.this, HomeActivity.class);
            // This path passes false to navigator.startActivityWithTransition, while the status
            // "2" path passes true.
            navigator.startActivityWithTransition(this, intent, false);
        } else if (status.equals("2"))
        {

            // Status "2" stores the same profile as status "0" except isTrain and weburls. It then
            // opens CompleteMaterialActivity with the extra "flag" set to "1".
            try {
                idNumber = DesCipher.decrypt(dataMap.getIdnumber(), "12345678");
            } catch (Exception e) {
                idNumber = "";
                e.printStackTrace();
            }

            prefs.putString("userCard", idNumber);
            prefs.putString("userName", dataMap.getName());
            prefs.putString("province", dataMap.getProvince());
            prefs.putString("city", dataMap.getCity());
            prefs.putString("area", dataMap.getArea());
            prefs.putString("unit", dataMap.getUnitsname());
            prefs.putString("phone", dataMap.getMobile());
            prefs.putString("uid", dataMap.getUID());
            prefs.putString("guid", dataMap.getGUID());
            prefs.putString("headpic", dataMap.getHeadpic());
            prefs.putString("discheat", dataMap.getDischeat());
            prefs.putString("paypassword", dataMap.getPaypassword());
            prefs.putString("studentId", dataMap.getStudentId());
            prefs.putString("unitId", dataMap.getUnitsid());
            prefs.putString(" sexe",dataMap.getGender());

            prefs.putString("majorId", dataMap.getMajorId());
            prefs.putString("provinceId", dataMap.getProvinceid());
            prefs.putString("cityId", dataMap.getCityid());
            prefs.putString("areaId", dataMap.getAreaid());
            if (dataMap.getMajorId().equals("6"))
            {
                prefs.putString("majorName", "中小学教师");
            } else
            {
                prefs.putString("majorName", dataMap.getMajortext());
            }
            prefs.putString("description", dataMap.getMajorName());
            try {
                password = DesCipher.decrypt(password, "12345678");
            } catch (Exception e) {
                e.printStackTrace();
            }
            prefs.putString("passWord", password);//用于自动登录

            intent.setClass(this, CompleteMaterialActivity.class);
            intent.putExtra("flag", "1");
            navigator.startActivityWithTransition(LogInActivity.this, intent, true);

        }
    }
}
