/*
 * Lets a user set a new payment password after entering the login password. submitPayPassword runs
 * the same common-password and repeated-character check as the login screen and requires the two
 * entries to match. It then encrypts both passwords with DesCipher and posts updatepaypassword
 * with the saved guid and uid. Any result that reaches onEventResult is taken as success: a toast
 * is shown, payPassword is saved and the screen closes.
 */
package com.example.administrator.hyzj.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.changepaypass)
public class ChangePayPassWordActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.et_paypassword)
    private EditText et_paypassword;

    @ViewInject(R.id.et_rePaypassword)
    private EditText et_rePaypassword;

    /**
     * Set in submitPayPassword and read in onEventResult; after a successful encryption it holds
     * the encrypted form.
     */
    String payPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTitle();
        initExtra();
    }

    @Event(value = {R.id.btn_left, R.id.btn_makesure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submitPayPassword();
                break;
        }
    }

    private void submitPayPassword() {
        String passWord=et_password.getText().toString();
         payPassword=et_paypassword.getText().toString();
        String repayPassword=et_rePaypassword.getText().toString();
        // A true return means the password was rejected and a toast already shown, so nothing is
        // sent.
        if (!checkPasswordValid(this,payPassword)){
            if (!payPassword.equals(repayPassword)){
                UiUtils.showCustomToast(this,"两次密码不同，请重新输入！");
            }else {
                try {
                    // Both the current login password and the new payment password are sent
                    // encrypted with the same key.
                    passWord= DesCipher.encrypt(passWord, "12345678").trim();
                    payPassword= DesCipher.encrypt(payPassword, "12345678").trim();
                }catch (Exception e){
                    e.printStackTrace();
                }
                RequestParams params=new RequestParams("https://api.training.example/usersService.aspx");
                params.addBodyParameter("action","updatepaypassword");
                params.addBodyParameter("guid",prefs.getString("guid",""));
                params.addBodyParameter("uid",prefs.getString("uid",""));
                params.addBodyParameter("password",passWord);
                params.addBodyParameter("paypassword",payPassword);
                new ApiClient(this).updatePayPassword(this,"get_yu_e",params);
            }
        }
    }
// 检验密码的安全性，是否为常见密码或全部为相同的字母或数字
    public static boolean checkPasswordValid(Context context,String pswd){
        if (pswd.equals("123456")||pswd.equals("654321")) {
            UiUtils.showCustomToast(context,"请输入6-15位字母或者数字作为密码");
            return true;
        }
        // Same rule as the login screen. A string made entirely of one letter or digit, such as
        // "1111", returns true. Any other character, such as the "2" in "1121", makes it return
        // false. Empty input also returns true.
        char pswchar[]=pswd.toCharArray();
        for (int i = 0; i < pswchar.length; i++) {
            if (Character.isDigit(pswchar[i]) || Character.isLetter(pswchar[i])) {
                if (pswchar[i]==pswd.charAt(0)){
                    continue;
                }
            }
            return false;
        }
        UiUtils.showCustomToast(context,"不可以使用相同数字或字母作为密码");
        return true;
    }

    private void initExtra() {
    }

    private void initTitle() {
        tv_title.setText("修改支付密码");
    }

    @Override
    public void onEventResult(String action, Object result) {
        super.onEventResult(action, result);
        UiUtils.showCustomToast(this,"设置支付密码成功");
        // The value saved is payPassword as submitPayPassword left it, so the encrypted string;
        // the login screen instead decrypts before saving.
        prefs.putString("paypassword",payPassword);
        finish();
    }

}
