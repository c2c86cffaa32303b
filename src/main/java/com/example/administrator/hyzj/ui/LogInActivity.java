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
    private static long backPressTime = -1;

    /**
     * 接口参数
     */
    private String account;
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
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_login);
        x.view().inject(this);//初始化注解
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
        account = SpUtil.getString("userCard", "");
        password = SpUtil.getString("passWord", "");

        if (!account.equals("") || !password.equals("")) {
            phoneEdit.setText(account);
            passwordEdit.setText(password);

            int networkType = NetworkUtils.getNetworkType(LogInActivity.this);
            if (networkType == -1) {
                UiUtils.showToast(this, "请连接网络！");
            } else {
                try {
                    account = DesCipher.encrypt(account, "12345678");
                    password = DesCipher.encrypt(password, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestParams params = new RequestParams("http://api.edu-portal.example/usersService.aspx");
                params.addBodyParameter("action", "login");
                params.addBodyParameter("username",account.replaceAll("\n",""));
                params.addBodyParameter("password", password.replaceAll("\n",""));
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

        forgetLayout.setOnClickListener(this);
        activateButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int networkType = NetworkUtils.getNetworkType(LogInActivity.this);
        switch (v.getId()) {
            case R.id.forget_layout:
                intent = new Intent(LogInActivity.this, FindPassWord1Activity.class);
                ActivityUtil.start(this, intent, true);
                break;
            case R.id.btn_login:
                if (networkType == -1) {
                    UiUtils.showToast(this, "请连接网络！");
                } else {
                    account = phoneEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();

                    if (TextUtils.isEmpty(account)) {
                        UiUtils.showToast(this, "手机号或身份证号不可为空");
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        UiUtils.showToast(this, "密码不可为空");
                        return;
                    }

                    if (!(CommonUtils.isMobile(account) || CommonUtils.isIdCard(account))) {
                        UiUtils.showToast(this, "请输入正确的手机号或者身份证号码");
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        UiUtils.showToast(this, "请输入密码后登录");
                        return;
                    }

                    try {
                        account = DesCipher.encrypt(account, "12345678").trim();
                        password = DesCipher.encrypt(password, "12345678").trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.print(this, "*****" + e.getMessage());
                    }

                    RequestParams params = new RequestParams("http://api.edu-portal.example/usersService.aspx");
                    params.addBodyParameter("action", "login");
                    params.addBodyParameter("username", account);
                    params.addBodyParameter("password", password);
                    LogUtils.log("main", "****params prepared");
                    new ApiClient(this).login(null, this, "login", params);//进行登录
                }

                break;
            case R.id.btn_activate:
                intent = new Intent(LogInActivity.this, RegisterActivity.class);
                ActivityUtil.start(this, intent, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (firstBackPressTime == -1) {
            UiUtils.showToast(this, "再次点击退出应用");
            firstBackPressTime = System.currentTimeMillis();
        } else {
            backPressTime = System.currentTimeMillis();
            if (backPressTime - firstBackPressTime > 2000) {
                UiUtils.showToast(this, "再次点击退出应用");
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
        UiUtils.showToast(LogInActivity.this, objEven.toString());
    }

    @Override
    public void onEventResult(String strAction, Object o) {
        Intent intent = new Intent();
        String idNumber;
        LoginInfo info = (LoginInfo) o;
        String status = info.getStatus();

        LogUtils.print("jl", "登录状态：" + status);
        LoginInfo.DataBean dataMap = info.getData();
        Log.e("jl", "登录返回数据： " + dataMap.toString());
        if (status.equals("0")) {

            try {
                idNumber = DesCipher.decrypt(dataMap.getIdnumber(), "12345678");
            } catch (Exception e) {
                idNumber = "";
                e.printStackTrace();
            }

            SpUtil.put("userName", dataMap.getName());
            SpUtil.put("userCard", idNumber);
            SpUtil.put("province", dataMap.getProvince());
            SpUtil.put("city", dataMap.getCity());
            SpUtil.put("area", dataMap.getArea());
            SpUtil.put("unit", dataMap.getUnitsname());
            SpUtil.put("phone", dataMap.getMobile());
            SpUtil.put("uid", dataMap.getUID());
            SpUtil.put("guid", dataMap.getGUID());
            SpUtil.put("headpic", dataMap.getHeadpic());
            SpUtil.put("discheat", dataMap.getDischeat());
            SpUtil.put("paypassword", dataMap.getPaypassword());
            SpUtil.put("studentId", dataMap.getStudentId());
            SpUtil.put("unitId", dataMap.getUnitsid());
            SpUtil.put(" sexe",dataMap.getGender());
            SpUtil.put("isTrain",dataMap.getIsTrain());

            SpUtil.put("majorId", dataMap.getMajorId());
            SpUtil.put("provinceId", dataMap.getProvinceid());
            SpUtil.put("cityId", dataMap.getCityid());
            SpUtil.put("areaId", dataMap.getAreaid());
            if (dataMap.getMajorId().equals("6"))
            {
                SpUtil.put("majorName", "中小学教师");
            } else
            {
                SpUtil.put("majorName", dataMap.getMajortext());
            }

            SpUtil.put("description", dataMap.getMajorName());

            if (dataMap.getActiveid().equals("huayuzj20190925")) {
                SpUtil.put("weburls", "www.portal.example");
            } else if (dataMap.getActiveid().equals("XCZJ20200115")) {
                SpUtil.put("weburls", "www.branch-one.partner.example");
            } else if (dataMap.getActiveid().equals("JZZJ20200115")) {
                SpUtil.put("weburls", "www.branch.region.example");
            } else if (dataMap.getActiveid().equals("XXZJ20200115")) {
                SpUtil.put("weburls", "www.branch-two.partner.example");
            }
            try {
                password = DesCipher.decrypt(password, "12345678");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpUtil.put("passWord", password);//保存密码，用于自动登录

            UiUtils.showToast(this, "登录成功！");
            //跳转首页
            intent.setClass(LogInActivity.this, HomeActivity.class);
            ActivityUtil.start(this, intent, false);
        } else if (status.equals("2"))
        {

            try {
                idNumber = DesCipher.decrypt(dataMap.getIdnumber(), "12345678");
            } catch (Exception e) {
                idNumber = "";
                e.printStackTrace();
            }

            SpUtil.put("userCard", idNumber);
            SpUtil.put("userName", dataMap.getName());
            SpUtil.put("province", dataMap.getProvince());
            SpUtil.put("city", dataMap.getCity());
            SpUtil.put("area", dataMap.getArea());
            SpUtil.put("unit", dataMap.getUnitsname());
            SpUtil.put("phone", dataMap.getMobile());
            SpUtil.put("uid", dataMap.getUID());
            SpUtil.put("guid", dataMap.getGUID());
            SpUtil.put("headpic", dataMap.getHeadpic());
            SpUtil.put("discheat", dataMap.getDischeat());
            SpUtil.put("paypassword", dataMap.getPaypassword());
            SpUtil.put("studentId", dataMap.getStudentId());
            SpUtil.put("unitId", dataMap.getUnitsid());
            SpUtil.put(" sexe",dataMap.getGender());

            SpUtil.put("majorId", dataMap.getMajorId());
            SpUtil.put("provinceId", dataMap.getProvinceid());
            SpUtil.put("cityId", dataMap.getCityid());
            SpUtil.put("areaId", dataMap.getAreaid());
            if (dataMap.getMajorId().equals("6"))
            {
                SpUtil.put("majorName", "中小学教师");
            } else
            {
                SpUtil.put("majorName", dataMap.getMajortext());
            }
            SpUtil.put("description", dataMap.getMajorName());
            try {
                password = DesCipher.decrypt(password, "12345678");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpUtil.put("passWord", password);//用于自动登录

            intent.setClass(this, CompleteMaterialActivity.class);
            intent.putExtra("flag", "1");
            ActivityUtil.start(LogInActivity.this, intent, true);

        }
    }
}
