/*
 * Lets a user change the login password. resetPassword checks the new password with
 * checkPasswordValid and compares it with the repeat field. It then encrypts the stored ID card
 * number and the new password with DesCipher and posts a resetpwd request that carries the saved
 * phone number. When the "reset_password" result comes back, onEventResult decrypts the new
 * password again, saves it in preferences and closes the screen.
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

@ContentView(R.layout.content_chanage_login_psw)
public class ChanageLoginPswActivity extends BaseActivity2 {


    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.et_login_password)
    private EditText et_login_password;

    @ViewInject(R.id.et_reLogin_password)
    private EditText et_reLogin_password;
/**
 * Shared between resetPassword and onEventResult: it holds the encrypted new password while the
 * request is pending.
 */
String newPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTitle();
    }

    private void initTitle() {
        tv_title.setText("修改登录密码");
    }

    @Event(value = {R.id.btn_left, R.id.btn_makesure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                resetPassword();
                break;
        }
    }
//修改密码
    private void resetPassword() {
        String oldPassword=et_password.getText().toString();
        newPassword=et_login_password.getText().toString();
        String renewPassword=et_reLogin_password.getText().toString();
        // checkPasswordValid returns true when it rejects the password and has already shown a
        // toast, so the request is built only on false.
        if (!checkPasswordValid(this,newPassword)){
            if (!newPassword.equals(renewPassword)){
                UiUtils.showCustomToast(this,"两次密码不同，请重新输入！");
            }else {
                // The ID card number stored in preferences is sent encrypted as idnumber alongside
                // the phone number.
                String idcard = prefs.getString("userCard", "");
                try {
                    idcard = DesCipher.encrypt(idcard, "12345678").trim();
                    newPassword=DesCipher.encrypt(newPassword, "12345678").trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestParams params=new RequestParams("https://api.training.example/usersService.aspx");
                params.addBodyParameter("action","resetpwd");
                params.addBodyParameter("phoneNumber",prefs.getString("phone",""));
                params.addBodyParameter("idnumber",idcard);
                params.addBodyParameter("newPassword",newPassword);
                new ApiClient(this).commitPassword(null,this, "reset_password",params);
            }
        }
    }
// 检验密码的安全性，是否为常见密码或全部为相同的字母或数字
    public static boolean checkPasswordValid(Context context, String pswd) {
        // "123456" and "654321" are rejected outright with a hint toast about the allowed format.
        if (pswd.equals("123456") || pswd.equals("654321")) {
            UiUtils.showCustomToast(context, "请输入6-15位字母或者数字作为密码");
            return true;
        }
        char pswchar[] = pswd.toCharArray();
        // Returns false at the first character that is not a letter or digit, or that differs from
        // the first one. Only a string made wholly of one repeated letter or digit gets past the
        // loop: "aaaaaa" returns true, while "aab" returns false at index 2. An empty string skips
        // the loop and also returns true.
        for (int i = 0; i < pswchar.length; i++) {
            if (Character.isDigit(pswchar[i]) || Character.isLetter(pswchar[i])) {
                if (pswchar[i] == pswd.charAt(0)) {
                    continue;
                }
            }
            return false;
        }
        UiUtils.showCustomToast(context, "不可以使用相同数字或字母作为密码");
        return true;
    }

    @Override
    public void onEventResult(String action, Object result) {
        super.onEventResult(action, result);
        // Only the reset result is handled; the password is decrypted back so preferences keep the
        // plain text the user typed.
        if (action.equals("reset_password")){
            UiUtils.showCustomToast(this,"修改密码成功");
            try {
               newPassword=DesCipher.decrypt(newPassword,"12345678").trim();
            }catch (Exception e){
                e.printStackTrace();
            }
            prefs.putString("passWord",newPassword);
            finish();
        }
    }

}
