/*
 * Lets the user type a new password twice and, once both entries agree and pass the format checks,
 * saves it locally and posts a password reset request. onClick strips spaces from both fields and
 * rejects empty or mismatched input, clearing both fields on a mismatch. It then requires
 * CommonUtils.isPasswordInvalid to return false and the password to mix letters and digits before
 * it calls resetPassword. resetPassword DES-encrypts the stored ID number and the new password and
 * sends them to ApiClient with the stored phone number under the "reset_password" tag. The reply
 * comes back through onEvent, which only shows the returned text, or onEventResult, which also
 * moves the user on to the login screen.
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
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.http.RequestParams;

public class FindPassWord2Activity extends BaseActivity2 implements View.OnClickListener {
    private LinearLayout leftLayout;
    private TextView tvTitle;
    private EditText etPassword1, etPassword2;
    private Button btnCommit;
    /**
     * Hold the space-stripped entries from the last commit click; resetPassword replaces password
     * with its encrypted text, so the field holds plaintext only until that step.
     */
    private String password, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars are requested only on KitKat and later, where
        // these window flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_findpassword2);
        initViews();
        initHeader();
    }

    private void initHeader() {

    }

    private void initViews() {
        leftLayout = (LinearLayout) this.findViewById(R.id.left_layout);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        etPassword1 = (EditText) this.findViewById(R.id.et_password1);
        etPassword2 = (EditText) this.findViewById(R.id.et_password2);
        btnCommit = (Button) this.findViewById(R.id.btn_commit);
        leftLayout.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        tvTitle.setText("找回密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                // The fade pair replaces the default exit animation for this finish, so it is
                // called right after finish().
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_commit:
                // Every space is removed, including inner ones, so "ab 12" is checked, stored and
                // sent as "ab12".
                password = etPassword1.getText().toString().replace(" ", "");
                confirmPassword = etPassword2.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                    UiUtils.showCustomToast(FindPassWord2Activity.this, "密码不能为空");
                } else if (!confirmPassword.equals(password)) {
                    UiUtils.showCustomToast(FindPassWord2Activity.this, "两次密码不同，请重新输入");
                    // Both fields are cleared on a mismatch so the user has to enter the pair
                    // again from scratch.
                    etPassword1.setText("");
                    etPassword2.setText("");
                }
                else if (!CommonUtils.isPasswordInvalid(FindPassWord2Activity.this, password)) {
                    if (!CommonUtils.isAlphaNumericMixed(password)) {
                        UiUtils.showToastTimed(FindPassWord2Activity.this, "请使用6-15位数字加字母作为密码");
                        break;
                    }
                    resetPassword();
                }
                break;
        }
    }

    private void resetPassword() {
        // The plaintext password is written to prefs before encryption, so the stored value is the
        // unencrypted one while the request carries the encrypted one.
        prefs.putString("passWord", password);
        String idnumber = prefs.getString("userCard", "");
        // Both values use the same key, and newlines are stripped from the cipher output so each
        // form parameter stays on one line. If encryption throws, the stack trace is printed and
        // the request still goes out with whatever values were assigned by then.
        try {
            idnumber = DesCipher.encrypt(idnumber, "12345678");
            idnumber = idnumber.replace("\n", "");
            password = DesCipher.encrypt(password, "12345678");
            password = password.replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("https://api.app.example/usersService.aspx");
        params.addBodyParameter("action", "resetpwd");
        params.addBodyParameter("phoneNumber", prefs.getString("phone", ""));
        params.addBodyParameter("idnumber", idnumber);
        params.addBodyParameter("newPassword", password);
        ApiClient client = new ApiClient(this);
        // The server's answer arrives later through the onEvent and onEventResult overrides below,
        // not as a return value here.
        client.commitPassword(null, FindPassWord2Activity.this, "reset_password", params);
    }

    @Override
    public void onEvent(String url, Object result){
        // The result is shown through its toString(); the input fields and the activity stay as
        // they are.
        UiUtils.showCustomToast(FindPassWord2Activity.this,result.toString());
    }

    @Override
    public void onEventResult(String url, Object result){
        UiUtils.showCustomToast(FindPassWord2Activity.this, result.toString());
        // The navigator is cleared first and only then is LogInActivity started, so the reset flow
        // ends at the login screen.
        navigator.clearAll();
        // 登陆
        Intent intent = new Intent(FindPassWord2Activity.this, LogInActivity.class);
        navigator.startActivityWithTransition(FindPassWord2Activity.this, intent, false);
    }
}
