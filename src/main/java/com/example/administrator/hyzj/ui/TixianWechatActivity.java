/*
 * Collects a name and a WeChat id for a withdrawal and submits them to the withdrawal service. The
 * amount and fee come from the launching intent as strings and are posted unchanged. onClick
 * validates the input in steps, then sends the request with way 2 and only the WeChat fields
 * filled. Any result is toasted, and both MyAccountActivity and this screen are closed.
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
 * 类描述：微信信提现
 */
@ContentView(R.layout.activity_tixian_wechart)
public class TixianWechatActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_wechart)
    private EditText et_wechart;
    @ViewInject(R.id.et_reWechart)
    private EditText et_reWechart;

    /**
     * Read from the total and fee extras; null if absent, and posted as cash and fee.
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
        tv_title.setText("微信提现");
    }

    @Event(value = {R.id.btn_left,R.id.btn_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
                String name = et_name.getText().toString();
                // Checks run in order and stop at the first failure: name present, then both
                // WeChat ids present, then the two ids equal.
                if (name.equals("")) {
                    UiUtils.showToastTimed(this, "请输入姓名");
                    return;
                }
                String wechat = et_wechart.getText().toString();
                String reWechat = et_reWechart.getText().toString();
                if (wechat.equals("") || reWechat.equals("")) {
                    UiUtils.showToastTimed(this, "请输入微信号");
                    return;
                }
                // Unlike a missing value, a mismatch clears both id fields so the id is typed
                // afresh; the name is kept.
                if (!wechat.equals(reWechat)) {
                    UiUtils.showToastTimed(this, "两次账号不同，请重新输入");
                    et_wechart.setText("");
                    et_reWechart.setText("");
                    return;
                }
                RequestParams params=new RequestParams("https://api.service.example/withdrawService.aspx");
                params.addBodyParameter("action", "withdrawadd");
                params.addBodyParameter("guid", prefs.getString("guid", ""));
                params.addBodyParameter("uid",prefs.getString("uid",""));
                params.addBodyParameter("fee", mFee);
                params.addBodyParameter("cash", mTotal);
                // way 2 marks a WeChat withdrawal; name and id go in wname and waccount, while the
                // bank and Alipay fields are sent empty.
                params.addBodyParameter("way", "2");
                //微信提现
                params.addBodyParameter("wname", name);
                params.addBodyParameter("waccount", wechat);
                //银行卡提现
                params.addBodyParameter("bank", "");
                params.addBodyParameter("bname", "");
                params.addBodyParameter("baccount", "");
                params.addBodyParameter("branchname", "");
                //支付宝提现
                params.addBodyParameter("alipayname", "");
                params.addBodyParameter("alipayaccount", "");

                // The result returns to onEventResult under the tag tixian.
                new ApiClient(this).addShoppingCarEmpty(this, "tixian", params);

                break;
        }

    }
    @Override
    public void onEventResult(String event, Object object) {
        // Handles every event tag the same way: toast the result text, then close
        // MyAccountActivity and this screen.
        super.onEventResult(event, object);
        UiUtils.showToastTimed(this, object.toString());
        navigator.finishActivity(MyAccountActivity.class);
        finish();
    }
}
