/*
 * Takes a payment PIN and pays an order from the account balance. When the PasswordView reports a
 * finished input, the PIN is encrypted and compared with the stored "paypassword". On a match, a
 * request is built from the "code" and "type" extras; on a mismatch, an error toast is shown.
 * onEventResult reports success and opens OrderActivity, and onEvent shows request errors.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.listener.Task;
import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.view.PasswordView;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.demo_activity)
public class PayPassWordActivity extends BaseActivity2 {
    
    private PasswordView passwordView;
    
    private String code;
    private String type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        LogUtils.logInfo("main", "*****yue****");
        initView();
        initEvents();
    }
    
    private void initView() {
        passwordView = (PasswordView) findViewById(R.id.pwd_view);
    }
    
    private void initEvents() {
        // Both extras are read once; if "type" is absent, the equals calls below throw inside the
        // try, and nothing is sent.
        code = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");
        passwordView.setOnFinishInput(new Task() {
            @Override
            public void execute() {
                String paypassword = prefs.getString("paypassword", "");
                // Gets the digits the user has entered.
                String str = passwordView.getStrPassword();//最终的密码在这里
                try {
                    // The entered digits are encrypted through DesCipher with a fixed key and
                    // trimmed, then compared with the stored value ignoring case.
                    if (paypassword.equalsIgnoreCase(DesCipher.encrypt(str, "12345678").trim())) {
                        //验证支付密码，做有关支付功能，支付密码错误重新输入
                        String userCard = prefs.getString("userCard", "");
                        RequestParams params =
                            new RequestParams("https://api.shop.example/ordersService.aspx");
                        params.addBodyParameter("guid", prefs.getString("guid", ""));
                        params.addBodyParameter("uid", prefs.getString("uid", ""));
                        params.addBodyParameter("code", code);
                        // Types "4" and "6" send updatepaystatus with paymethod "4" and the stored
                        // card as payaccount; every other type sends anotherpay, with daiPay "1"
                        // only for type "3".
                        if (type.equals("4") || type.equals("6")) {
                            //订单修改支付方式为余额支付
                            params.addBodyParameter("action", "updatepaystatus");
                            params.addBodyParameter("payaccount", prefs.getString("userCard", ""));
                            params.addBodyParameter("paymethod", "4");
                        } else {
                            params.addBodyParameter("action", "anotherpay");
                            params.addBodyParameter("payer", userCard);
                            if (type.equals("3")) {
                                params.addBodyParameter("daiPay", "1");
                            } else {
                                params.addBodyParameter("daiPay", "0");
                                
                            }
                        }
                        // The response comes back under the tag yu_e to onEventResult or onEvent.
                        new ApiClient(PayPassWordActivity.this).payByBalance(PayPassWordActivity.this, "yu_e", params);
                    } else {
                        UiUtils.showCustomToast(PayPassWordActivity.this, "支付密码错误!");
                    }
                } catch (Exception e) {
                    // Any failure, including one from encryption, is only printed; the user sees
                    // no message.
                    e.printStackTrace();
                }
            }
        });
        
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwordView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChangePayPassWordActivity on top of this screen without finishing it.
                final Intent i = new Intent(PayPassWordActivity.this, ChangePayPassWordActivity.class);
                navigator.startActivityWithTransition(PayPassWordActivity.this, i, false);
            }
        });
    }
    
    @Override
    public void onEvent(String tag, Object event) {
        super.onEvent(tag, event);
        UiUtils.showToastTimed(this, event.toString());
    }
    
    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        UiUtils.showCustomToast(this, "支付成功！");
        final Intent intent = new Intent(PayPassWordActivity.this, OrderActivity.class);
        // Opens the order list after a successful payment; this screen is not finished here.
        ActivityStack.getInstance().startActivityWithTransition(this, intent, false);
    }
}
