/*
 * Shows one order: fields are filled from the OrderListInfo.DataBean passed under "data", and the
 * product lines are fetched with a request keyed by the order code. The response comes to
 * onEventResult, which either hides the product section or fills MyListView through an
 * OrderDetailAdapter.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.OrderDetailAdapter;
import com.example.administrator.hyzj.ui.entity.OrderDetailsInfo;
import com.example.administrator.hyzj.ui.entity.OrderListInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

// 该类显示订单详情
@ContentView(R.layout.activity_oder_detail)
public class OrderDetailsActivity extends BaseActivity2 {

//    收货人
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
//    支付方式
    @ViewInject(R.id.tv_pay_way)
    private TextView tv_pay_way;
    /**
     * Container for the product list; it is hidden when the response has no products.
     */
    @ViewInject(R.id.list_layout)
    private LinearLayout list_layout;

//    商品  listView
    @ViewInject(R.id.my_listview)
    private MyListView mListView;
//     标题
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
//    订单号
    @ViewInject(R.id.tv_order_num)
    private TextView tv_order_num;
//    配送状态
    @ViewInject(R.id.tv_books_status)
    private TextView tv_books_status;
//    订单时间
    @ViewInject(R.id.tv_order_time)
    private TextView tv_order_time;
//    运费
    @ViewInject(R.id.tv_send_money)
    private TextView tv_send_money;
//    订单状态
    @ViewInject(R.id.tv_order_status)
    private TextView tv_order_status;
    /**
     * Shows the order total from the passed data, not from the detail response.
     */
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTitle and fillOrderDetails, which use the injected views.
        x.view().inject(this);
        initTitle();
        fillOrderDetails();
    }
    private void fillOrderDetails() {
        // The "data" extra must hold an OrderListInfo.DataBean; a missing extra makes the calls
        // below throw.
        OrderListInfo.DataBean data = (OrderListInfo.DataBean) getIntent().getExtras().get("data");
        tv_pay_way.setText(data.getPaymethod());
        tv_order_num.setText(data.getCode());
        tv_order_time.setText(data.getCtime());
        tv_order_status.setText(data.getStatusname());
        // A null or empty consignee shows "无" instead of a blank field.
        if (data.getConsignee() != null && !data.getConsignee().equals("")) {
            tv_name.setText(data.getConsignee());

        } else {
            tv_name.setText("无");
        }
        // The shipping fee text depends only on whether sendStatus is non-empty: "￥12" if it is,
        // "￥0" if not; no amount from the data is used.
        if (data.getSendStatus() != null && !data.getSendStatus().equals("")) {
            tv_books_status.setText(data.getSendStatus());
            tv_send_money.setText("￥12");
        } else {
            tv_books_status.setText("无");
            tv_send_money.setText("￥0");

        }
        RequestParams params = new RequestParams("https://api.shop.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersdetail");
        // guid and uid come from stored preferences, with "" sent when nothing is stored.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("code", data.getCode() + "");
        LogUtils.logInfo("main","***params**"+params);
        // The tag ORDER_DETAIL marks the request; the total below is set right away without
        // waiting for the response.
        new ApiClient(this).getOrderDetails(this, "ORDER_DETAIL", params);
        tv_total.setText("￥"+data.getTotal());
    }
    private void initTitle() {
        tv_title.setText("订单详情");
    }

    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        OrderDetailsInfo detailsInfo = (OrderDetailsInfo) result;
        // A null or empty proInfo hides the whole product section instead of showing an empty
        // list.
        if (detailsInfo.getData().getProInfo() == null || detailsInfo.getData().getProInfo().size() == 0) {
            list_layout.setVisibility(View.GONE);
        } else {
            // Products are copied into a new ArrayList for the adapter, which is rebuilt on each
            // response.
            ArrayList<OrderDetailsInfo.DataBean.ProInfoBean> mList = new ArrayList<>();
            mList.addAll(detailsInfo.getData().getProInfo());
            OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(mList, this);
            mListView.setAdapter(orderDetailAdapter);
        }
    }
}
