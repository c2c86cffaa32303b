/*
 * Tops up the user's own account. The user enters an amount and presses next, which posts an
 * order-creation request. When the "create_orderNumber" result arrives, SeletPayActivity opens
 * with type "1", the amount and the returned order number.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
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
 * <pre>
 *     remark : 充值主页面
 * </pre>
 */
@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity2 {

    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Kept in a field so onEventResult can pass it to the payment screen.
     */
    private String amount; //充值金额
    private String orderNumber; //订单编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTitle();
        setupViews();
    }

    private void setupViews() {

    }

    private void initTitle() {
        tv_title.setText("充值");
    }

    @Event(value = {R.id.btn_left, R.id.btn_select})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: //导航栏返回
                finish();
                break;
            case R.id.btn_select: //下一步
                // toString() on the field text never returns null, so in practice only the empty
                // check applies.
                amount = et_account.getText().toString();
                if (amount == null || amount.equals("")){
                    UiUtils.showToastTimed(this,"请输入充值金额");
                }else{
                    createOrder(amount);
                }

                break;
        }
    }

    /**
     * 生成订单编号
     * @param money 充值金额
     */
    private void createOrder(String money){
        String url = "https://api.recharge-service.example/ordersService.aspx";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        // Order type sent to the server. The payment screen later gets its own "type" extra in
        // onEventResult.
        params.addBodyParameter("type", "3");
        params.addBodyParameter("total", money);
        // strjson is always sent as an empty string here.
        params.addBodyParameter("strjson", "");

        new ApiClient(this).createOrder(null, this, "create_orderNumber",
                params);
    }

    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        // Only the order-creation reply is handled; other tags just reach the base class.
        if (tag.equals("create_orderNumber")) {
            orderNumber = (String) result;
            Intent intent = new Intent(this, SeletPayActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("total", amount);
            intent.putExtra("order", orderNumber);
            navigator.startActivityWithTransition(this, intent, true);
        }
    }
}
