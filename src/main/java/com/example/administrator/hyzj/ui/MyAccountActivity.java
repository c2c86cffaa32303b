/*
 * Shows the user's account balance and links to the account screens. onCreate sets the title and
 * posts the "findbanlance" action with the stored guid and uid under the tag "get_yu_e".
 * onEventResult formats the first returned balance into tv_account and keeps it in balance, which
 * the tv_daichong entry passes on as the "count" extra.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.MyBalanceInfo;
import com.example.administrator.hyzj.utils.CommonUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 功能：我的账户
 */

@ContentView(value = R.layout.activity_myaccount)
public class MyAccountActivity extends BaseActivity2 {

    /**
     * Null until the balance response arrives, so opening the tv_daichong screen before then
     * passes a null "count".
     */
    private String balance;

    @ViewInject(value = R.id.tv_title)
    private TextView tv_title;

    @ViewInject(value = R.id.tv_account)
    private TextView tv_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // @ContentView on the class supplies the layout, so this single xUtils inject call both
        // sets the content view and binds the annotated views.
        x.view().inject(this);
        initTitle();
        //获取我的余额
        loadBalance();


    }

    /**
     * 接口
     */
    private void loadBalance() {
        RequestParams params = new RequestParams("https://api.edu-portal.example/usersService.aspx");
        params.addBodyParameter("action", "findbanlance");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        new ApiClient(this).getMyBalance(this, "get_yu_e", params);
    }



    /**
     * 设置标题
     */
    private void initTitle() {
        tv_title.setText("我的账户");
    }

    @Event(value = {R.id.btn_left, R.id.tv_chongzhi, R.id.tv_tixian, R.id.tv_daifu, R.id.tv_fapiaoguanli, R.id.tv_daichong, R.id.tv_tixianjilu, R.id.tv_xiugaizhifumima})
    private void onClick(View view) {

        // btn_left only closes the screen. Every other id in the @Event list has a case that sets
        // the target class before the shared start call below.
        if (view.getId() == R.id.btn_left) {
            finish();
        } else {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.tv_chongzhi:
                    intent.setClass(this, RechargeActivity.class);

                    break;
                case R.id.tv_tixian:
                    intent.setClass(this, WithdrawCrashActivity.class);
                    break;
                case R.id.tv_daifu:
                    intent.setClass(this, DaiFuActivity.class);
                    break;
                case R.id.tv_fapiaoguanli:
                    intent.setClass(this, InvocieManageActivity.class);
                    break;
                case R.id.tv_daichong:
                    intent.setClass(this, ReChargeForAnotherActivity.class);
                    intent.putExtra("count", balance);
                    break;
                case R.id.tv_tixianjilu:
                    intent.setClass(this, RecordTixianActivity.class);
                    break;
                case R.id.tv_xiugaizhifumima:
                    intent.setClass(this, ChangePayPassWordActivity.class);
                    break;
                default:
                    break;
            }

            navigator.startActivityWithTransition(this, intent, true);
        }
    }

    @Override
    public void onEventResult(String strAction, Object o) {
        super.onEventResult(strAction, o);
        // Results for other actions are left to the superclass call above.
        if (strAction.equals("get_yu_e")) {
            MyBalanceInfo info = (MyBalanceInfo) o;
            // get(0) requires at least one entry in the data list. The formatted string is both
            // shown and kept in balance for the transfer extra.
            balance = CommonUtils.formatMoney(new Double(info.getData().get(0).getBalance()));
            tv_account.setText(balance);
        }
    }

}
