/*
 * Shows one payment request passed in as "data": the requester name, order code, apply time and
 * total. Choosing to pay opens the payment screen with type "2", the request's total and its order
 * code. Refusing posts the "refusepayment" action for that code. Any result given to onEventResult
 * is taken as a successful refusal: a toast confirms it and the screen closes. onEvent logs the
 * returned data.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.DaifuListInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 代付详情
 */
@ContentView(R.layout.activity_daifudetail)
public class DaiFuDetailActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_daifu)
    private TextView tv_daifu;
    @ViewInject(R.id.tv_refuse)
    private TextView tv_refuse;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_orderno)
    private TextView tv_orderno;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    private DaifuListInfo.DataBean daifuBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        initData();
    }

    private void initData() {
        // The extra must be present, or the next line fails.
        daifuBean = (DaifuListInfo.DataBean) getIntent().getExtras().getSerializable("data");
        tv_info.setText(daifuBean.getUsername() + "向你申请代付");

        // Concatenation makes the name a String, so a null name shows as the text "null".
        tv_name.setText(daifuBean.getUsername() + "");
        tv_orderno.setText("订单号：" + daifuBean.getCode());
        tv_time.setText("下单时间：" + daifuBean.getApplytime());
        tv_total.setText("合计：" + daifuBean.getTotal() + "元");

    }

    private void initViews() {
        tv_title.setText("代付详情");
    }

    @Event(value = {R.id.btn_left, R.id.tv_daifu, R.id.tv_refuse})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_daifu:
                Intent intent = new Intent(this, SeletPayActivity.class);
                intent.putExtra("type", "2");
                // The total goes as a string, next to the request's order code.
                intent.putExtra("total", "" + daifuBean.getTotal());
                intent.putExtra("order", daifuBean.getCode());
                navigator.startActivityWithTransition(this, intent, true);
                break;
            case R.id.tv_refuse:
                refuseDaifu();
                break;
        }
    }

    private void refuseDaifu() {
        RequestParams params = new RequestParams("https://api.courses.example/ordersService.aspx");
        params.addBodyParameter("action", "refusepayment");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("code", daifuBean.getCode());
        // The "refuse_daifu" tag sends the reply to onEventResult.
        new ApiClient(this).addToShoppingCar(null, this, "refuse_daifu", params);
    }

    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        // No tag check. The refuse request is the only request sent from this screen, so any
        // result is its reply.
        UiUtils.showCustomToast(DaiFuDetailActivity.this, "已成功拒绝好友的代付请求");
        finish();
    }

    @Override
    public void onEvent(String tag, Object data) {
        super.onEvent(tag, data);
        LogUtils.logError(this, "********error***" + data.toString());
    }
}
