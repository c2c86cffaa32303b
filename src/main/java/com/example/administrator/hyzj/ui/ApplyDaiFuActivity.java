/*
 * Lets the signed-in user find another person by ID number and ask them to pay an order on the
 * user's behalf, then submits that request. The order code and total arrive as intent extras and
 * are shown on create. Pressing Enter in the search field runs a user lookup, and its reply fills
 * in the masked payer details and stores payerId. Commit sends that payerId with the order code,
 * so it relies on a successful lookup first; otherwise it sends the default 0. Both server replies
 * come back through onEventResult, keyed by the event names passed to ApiClient.
 */
package com.example.administrator.hyzj.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.DaiFuInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_apply_daifu)
public class ApplyDaiFuActivity extends BaseActivity2 implements View.OnKeyListener {

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.search_layout)
    private EditText et_search;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.layout)
    private LinearLayout layout;
    @ViewInject(R.id.tv_daifuName)
    private TextView tv_daifuName;
    @ViewInject(R.id.tv_card)
    private TextView tv_card;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.btn_commit)
    private TextView btn_commit;

    /**
     * searchId holds the trimmed text from the last Enter press; orderCode comes from the "code"
     * extra.
     */
    private String orderCode, searchId;
    private String total;
    /**
     * Stays 0 until a lookup succeeds; onEventResult then sets it from the returned record's id.
     */
    private int payerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setupListeners();
        showOrderInfo();
    }

    private void showOrderInfo() {
        orderCode = getIntent().getStringExtra("code");
        total = getIntent().getStringExtra("total");
        tv_name.setText("姓    名：" + prefs.getString("userName", ""));
        tv_code.setText("订单号：" + orderCode);
        // total arrives as a string and is parsed to a Double before formatting, so a non-numeric
        // extra throws here.
        tv_total.setText("合计：" + CommonUtils.formatMoney(new Double(total)) + "元");
    }

    private void setupListeners() {
        et_search.setOnKeyListener(this);
    }


    @Event({R.id.btn_commit, R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                submitApply();
                break;
            case R.id.btn_left:
                finish();
                break;
        }

    }

    private void submitApply() {
        RequestParams params = new RequestParams("https://api.bookstore.example/ordersService.aspx");
        params.addBodyParameter("action", "applypayment");
        params.addBodyParameter("GUID", prefs.getString("guid", ""));
        params.addBodyParameter("UID", prefs.getString("uid", ""));
        // The payer id is sent as a decimal string, e.g. 42 becomes "42".
        params.addBodyParameter("payer", payerId + "");
        params.addBodyParameter("ordercode", orderCode);

        // On success the reply arrives in onEventResult as "apply_daifu"; on failure it arrives in
        // onEvent.
        new ApiClient(this).applyPayment(this, "apply_daifu", params);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter runs the search, so one press searches once rather than
        // twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchId = et_search.getText().toString().trim();
            // The field is cleared right after it is read, so the next search starts empty.
            et_search.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            searchUser();
        }
        // Returning false lets the EditText still process every key, including Enter.
        return false;
    }

    private void searchUser() {
        // Input that fails the 18-character check only shows a toast, and no request is sent.
        if (CommonUtils.isAlphaNumeric18(searchId) == false) {
            UiUtils.showCustomToast(this, "请输入正确的身份证号！");
        } else {
            RequestParams params = new RequestParams("https://api.bookstore.example/usersService.aspx");
            params.addBodyParameter("action", "findallusers");
            params.addBodyParameter("guid", prefs.getString("guid", ""));
            params.addBodyParameter("uid", prefs.getString("uid", ""));
            params.addBodyParameter("idnumber", searchId);
            new ApiClient(this).getPendingPayment(this, "people_daifu", params);
        }
    }

    @Override
    public void onEventResult(String event, Object data) {
        super.onEventResult(event, data);
        // On success the server's message is shown and the screen closes.
        if (event.equals("apply_daifu")) {
            UiUtils.showCustomToast(this, data.toString());
            finish();
        } else if (event.equals("people_daifu")) {
            // Only the first record of the lookup is used, so the reply is expected to hold at
            // least one.
            DaiFuInfo.DataBean daiFuBean = ((DaiFuInfo) data).getData().get(0);
            tv_info.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            btn_commit.setVisibility(View.VISIBLE);
            String name = daiFuBean.getName();
            // Names of 2 to 4 characters keep the first character, and for 3 or 4 also the last:
            // "AB" becomes "A*", "ABC" becomes "A*C" and "ABCD" becomes "A**D". Names of other
            // lengths are shown whole.
            if (name.length() == 2) {
                name = name.substring(0, 1) + "*";
            } else if (name.length() == 3) {
                name = name.substring(0, 1) + "*" + name.substring(2, 3);
            } else if (name.length() == 4) {
                name = name.substring(0, 1) + "**" + name.substring(3, 4);
            }
            tv_daifuName.setText("姓    名：" + name);

            String idnumber = daiFuBean.getIdnumber();
            // Keeps the first 2 characters and characters 14 to 17, with 12 stars between, so the
            // ID must be at least 18 characters long.
            String card = idnumber.substring(0, 2) + "************" + idnumber.substring(14, 18);
            tv_card.setText("身份证：" + card);
            String mobile = daiFuBean.getMobile();
            // Keeps the first 3 characters and characters 7 to 10, with 4 stars between, which
            // needs a mobile number of at least 11 characters.
            String phoneNum = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
            tv_phone.setText("手机号：" + phoneNum);
            payerId = daiFuBean.getId();
        }
    }

    @Override
    public void onEvent(String event, Object data) {
        super.onEvent(event, data);
        // This not-found toast shows for any failed event, whatever its name.
        UiUtils.showCustomToast(this, "没有此用户，请重新输入");
    }
}
