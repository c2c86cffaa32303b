/*
 * Collects bank-card details for a withdrawal and submits them to the withdrawal service. The
 * amount and fee arrive as strings in the launching intent and are sent unchanged. onClick checks
 * that every field is filled and that the account was typed the same twice, then posts the request
 * with way 3 and only the bank fields set. Whatever result comes back is shown as a toast, after
 * which MyAccountActivity and this screen are closed.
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
 * 类描述：银联卡提现
 */
@ContentView(R.layout.activity_tixian_yinlian)
public class TixianBankActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_bank)
    private EditText et_bank;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_reAccount)
    private EditText et_reAccount;
    @ViewInject(R.id.et_branch)
    private EditText et_branch;

    /**
     * Set from the total and fee extras in loadIntentData; null if the launcher omits them, and
     * posted as cash and fee.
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
        tv_title.setText("银行卡提现");
    }

    @Event(value = {R.id.btn_left,R.id.btn_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
                String name = et_name.getText().toString();
                String bank = et_bank.getText().toString();
                String branch = et_branch.getText().toString();
                String account = et_account.getText().toString();
                String reAccount = et_reAccount.getText().toString();
                // All five fields must be non-empty; text is not trimmed, so a field holding only
                // spaces passes this check.
                if (name.equals("") || bank.equals("")
                        || branch.equals("") || account.equals("") || reAccount.equals("")) {
                    UiUtils.showToastTimed(this, "请输入完整信息！");
                    return;
                }

                // The two account entries must match exactly; on mismatch the fields keep their
                // text so the user can correct them.
                if (!account.equals(reAccount)) {
                    UiUtils.showToastTimed(this, "两次输入得账号不同，请重新输入");
                    return;
                }
                RequestParams params=new RequestParams("https://api.service.example/withdrawService.aspx");
                params.addBodyParameter("action", "withdrawadd");
                params.addBodyParameter("guid", prefs.getString("guid", ""));
                params.addBodyParameter("uid",prefs.getString("uid",""));
                params.addBodyParameter("fee", mFee);
                params.addBodyParameter("cash", mTotal);
                // way 3 marks this as a bank withdrawal; the WeChat and Alipay fields are sent
                // empty, so the bank, WeChat and Alipay screens all post the same set of keys.
                params.addBodyParameter("way", "3");
                //微信提现
                params.addBodyParameter("wname", "");
                params.addBodyParameter("waccount", "");
                //银行卡提现
                params.addBodyParameter("bank", bank);
                params.addBodyParameter("bname", name);
                params.addBodyParameter("baccount", account);
                params.addBodyParameter("branchname", branch);
                //支付宝提现
                params.addBodyParameter("alipayname", "");
                params.addBodyParameter("alipayaccount", "");

                // The result is delivered to onEventResult under the tag tixian.
                new ApiClient(this).addShoppingCarEmpty(this, "tixian", params);

                break;
        }

    }

    @Override
    public void onEventResult(String event, Object object) {
        // Runs for any event tag, toasting the result text and closing both this screen and
        // MyAccountActivity.
        super.onEventResult(event, object);
        UiUtils.showToastTimed(this, object.toString());
        navigator.finishActivity(MyAccountActivity.class);
        finish();
    }
}
