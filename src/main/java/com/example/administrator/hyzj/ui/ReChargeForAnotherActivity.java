/*
 * Lets the user top up another user's account. Typing an 18-character ID number and pressing Enter
 * posts a user lookup, and its result sets toUserId and shows the found user's name, ID number and
 * phone in masked form. Pressing next checks the amount against the balance passed in as the
 * "count" extra, then posts an order-creation request for toUserId. When the order number comes
 * back, SeletPayActivity opens with it. Replies arrive through onEventResult keyed by tag, so a
 * lookup must succeed before an order can be created, since toUserId stays null until then.
 */
package com.example.administrator.hyzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.DaiFuInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * <pre>
 *     remark : 代付充值
 * </pre>
 */
@ContentView(R.layout.activity_rechargeforanother)
public class ReChargeForAnotherActivity extends BaseActivity2 implements View
        .OnKeyListener {

    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.search_layout)
    private EditText et_search;
    @ViewInject(R.id.img_empty)
    private ImageView img_empty;
    @ViewInject(R.id.tv_daifuName)
    private TextView tv_daifuName;
    @ViewInject(R.id.tv_card)
    private TextView tv_card;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    /**
     * Result panel, set visible when a lookup result arrives.
     */
    @ViewInject(R.id.layout)
    private LinearLayout layout;

    /**
     * Read from the search box when Enter is pressed and checked with isAlphaNumeric18 before any
     * request is sent.
     */
    private String searchIdNumber; //搜索的关键字
    /**
     * Null until a lookup succeeds; submitRecharge refuses to create an order while it is null.
     */
    private String toUserId;
    private String orderNumber; //订单编号
    private String rechargeAmount; //充值金额
    /**
     * Taken from the "count" intent extra and may be null when the caller did not pass it.
     */
    private String balance;  //余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initListeners, because et_search is null until injection.
        x.view().inject(this);
        initListeners();
        readIntentExtras();
    }

    private void initListeners() {
        et_search.setOnKeyListener(this);
    }

    private void readIntentExtras() {
        balance = getIntent().getStringExtra("count");
    }

    @Event(value = {R.id.btn_left, R.id.btn_select})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: //导航栏返回
                finish();
                break;
            case R.id.btn_select: //下一步
                submitRecharge();
                break;
        }
    }

    /**
     * 生成订单编号
     *
     * @param money 充值金额
     */
    private void createOrder(String money) {
        String url = "https://api.recharge-service.example/ordersService.aspx";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("action", "ordersadd");
        // Session values from prefs; an empty string is sent when a key is absent.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("type", "3");
        params.addBodyParameter("total", money);
        params.addBodyParameter("toUserId", toUserId);

        // The order number is delivered later to onEventResult under the tag "create_orderNumber".
        new ApiClient(this).createOrder(null, this, "create_orderNumber", params);
    }

    /**
     * 校验金额与余额后生成订单
     */
    private void submitRecharge() {
        rechargeAmount = et_money.getText().toString().trim();
        // Blank input and a lone "." are rejected here, because they cannot be turned into a
        // number on the next lines.
        if (rechargeAmount.equals("") || rechargeAmount.equals(".")) {
            UiUtils.showCustomToast(this, "请输入充值金额");
        } else if (toUserId == null) {
            UiUtils.showCustomToast(this, "请先搜索要充值的用户");
        } else {
            Double recharMoney = new Double(rechargeAmount);
            // A null balance makes countMoney equal the amount, so the check passes. For example,
            // balance "50" with amount "80" gives 50 < 80 and a toast, while amount "50" goes on,
            // since an equal amount is allowed.
            Double countMoney = balance == null ? recharMoney : new Double(balance);//余额未取到时由支付时校验
            if (countMoney < recharMoney) {
                UiUtils.showCustomToast(this, "您的账户余额不足！");
            } else {
                createOrder(rechargeAmount);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down Enter event starts a search. Both branches return false, so the key
        // event still reaches default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent
                .ACTION_DOWN) {
            img_empty.setVisibility(View.GONE);//取消搜索时的空布局
            searchIdNumber = et_search.getText().toString().trim();
            // The query is kept only in searchIdNumber once the box is cleared.
            et_search.setText("");//先清空再搜索
            //收起键盘
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            searchUser();
            return false;
        }
        return false;
    }

    private void searchUser() {
        // Invalid input shows a toast and sends no request.
        if (!CommonUtils.isAlphaNumeric18(searchIdNumber)) {
            UiUtils.showCustomToast(this, "请输入正确的身份证号！");
        } else {
            String url = "https://api.recharge-service.example/usersService.aspx";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("action", "findallusers");
            params.addBodyParameter("guid", prefs.getString("guid", ""));
            params.addBodyParameter("uid", prefs.getString("uid", ""));
            params.addBodyParameter("idnumber", searchIdNumber);

            // The reply is delivered to onEventResult under the tag "people_daifu".
            new ApiClient(this).getPendingPayment(this, "people_daifu", params);
        }
    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);
        // Shows the not-found message for every error event, whatever its tag.
        UiUtils.showCustomToast(this, "没有此用户，请重新输入");
    }

    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        if ("people_daifu".equals(tag)) {
            DaiFuInfo daiFuInfo = (DaiFuInfo) result;
            // Only the first returned match is used.
            DaiFuInfo.DataBean dataBean = daiFuInfo.getData().get(0);
            toUserId = dataBean.getId() + "";
            layout.setVisibility(View.VISIBLE);
            String name = dataBean.getName();
            // Masking by length: "AB" becomes "A*", "ABC" becomes "A*C" and "ABCD" becomes "A**D".
            // Names of any other length are shown unchanged.
            if (name.length() == 2) {
                name = name.substring(0, 1) + "*";
            } else if (name.length() == 3) {
                name = name.substring(0, 1) + "*" + name.substring(2, 3);
            } else if (name.length() == 4) {
                name = name.substring(0, 1) + "**" + name.substring(3, 4);
            }
            tv_daifuName.setText("姓    名：" + name);

            String idnumber = dataBean.getIdnumber();
            // Keeps the first two and the last four characters of an 18-character number, with
            // twelve stars between them.
            idnumber = idnumber.substring(0, 2) + "************" +
                    idnumber.substring(14, 18);
            tv_card.setText("身份证：" + idnumber);

            String mobile = dataBean.getMobile();
            // Keeps the first three and the last four digits of an 11-digit number.
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
            tv_phone.setText("手机号：" + mobile);
        } else if (tag.equals("create_orderNumber")) {
            orderNumber = (String) result;
            LogUtils.logInfo(this, "*************orderNumber**" +
                    orderNumber);
            Intent intent = new Intent(this, SeletPayActivity.class);
            // The payment screen receives order type "3", the amount the user typed and the
            // server's order number.
            intent.putExtra("type", "3");
            intent.putExtra("total", rechargeAmount);
            intent.putExtra("order", orderNumber);
            navigator.startActivityWithTransition(this, intent, true);
        }
    }
}
