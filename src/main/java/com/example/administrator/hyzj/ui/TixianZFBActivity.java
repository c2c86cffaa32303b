/*
 * Collects a name and an Alipay account for a withdrawal and submits them to the withdrawal
 * service. The amount and fee come from the launching intent as strings and are posted as they
 * are. onClick checks the name, then that both account entries are present and equal, before
 * sending the request with way 1 and only the Alipay fields filled. Any result is toasted and both
 * MyAccountActivity and this screen are closed.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 类描述：支付宝提现
 */
@ContentView(R.layout.activity_tixian_zhifubao)
public class TixianZFBActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_reAccount)
    private EditText et_reAccount;

    /**
     * Read from the total and fee extras in loadIntentData; null if absent, and posted as cash and
     * fee.
     */
    private String mTotal;
    private String mFee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        showTitle();
        loadIntentData();
    }

    private void loadIntentData() {
        mTotal = getIntent().getStringExtra("total");
        mFee = getIntent().getStringExtra("fee");

    }

    private void showTitle() {
        tv_title.setText("支付宝提现");
    }

    @Event(value = {R.id.btn_left,R.id.btn_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
                String name = et_name.getText().toString();
                if (name.equals("") || name == null) {
                    UiUtils.showToastTimed(this, "请输入姓名");
                    return;
                }
                String account = et_account.getText().toString();
                String reAccount = et_reAccount.getText().toString();
                // Both account entries must be non-empty before they are compared.
                if (account.equals("") || reAccount.equals("") || account == null || reAccount == null) {
                    UiUtils.showToastTimed(this, "请输入支付宝账号");
                    return;
                }
                // A mismatch clears both account fields, leaving the name as typed.
                if (!account.equals(reAccount)) {
                    UiUtils.showToastTimed(this, "两次账号不同，请重新输入");
                    et_account.setText("");
                    et_reAccount.setText("");
                    return;
                }
                RequestParams params=new RequestParams("https://api.service.example/withdrawService.aspx");
                params.addBodyParameter("action", "withdrawadd");
                params.addBodyParameter("guid", prefs.getString("guid", ""));
                params.addBodyParameter("uid",prefs.getString("uid",""));
                params.addBodyParameter("fee", mFee);
                params.addBodyParameter("cash", mTotal);
                // way 1 marks an Alipay withdrawal; name and account go in alipayname and
                // alipayaccount, and all other method fields are sent empty.
                params.addBodyParameter("way", "1");
                //微信提现
                params.addBodyParameter("wname", "");
                params.addBodyParameter("waccount", "");
                //银行卡提现
                params.addBodyParameter("bank", "");
                params.addBodyParameter("bname", "");
                params.addBodyParameter("baccount", "");
                params.addBodyParameter("branchname", "");
                //支付宝提现
                params.addBodyParameter("alipayname", name);
                params.addBodyParameter("alipayaccount", account);

                // The result returns to onEventResult under the tag tixian.
                new ApiClient(this).addShoppingCarEmpty(this, "tixian", params);

                break;
        }


    }
    @Override
    public void onEventResult(String event, Object object) {
        super.onEventResult(event, object);
        UiUtils.showToastTimed(this, object.toString());
        navigator.finishActivity(MyAccountActivity.class);
        finish();
    }
}
