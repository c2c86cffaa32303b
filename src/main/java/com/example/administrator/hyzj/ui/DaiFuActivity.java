/*
 * Loads the "paymentlist" entries from the order service and shows them in a list. One request
 * asks for the first page with a page size of 1000 and an empty filter and order. Each result
 * given to onEventResult is added to daifuList, and the adapter is set on the list. Tapping a row
 * passes the matching DataBean as "data" to DaiFuDetailActivity.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.DaifuAdapter;
import com.example.administrator.hyzj.ui.entity.DaifuListInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_daifu)
public class DaiFuActivity extends BaseActivity2 {

    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private ArrayList<DaifuListInfo.DataBean> daifuList;
    private DaifuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        loadDaifuList();
    }

    private void loadDaifuList() {
        // The list is created before the request so that results can be added to it.
        daifuList = new ArrayList<>();
        RequestParams params = new RequestParams("https://api.courses.example/ordersService.aspx");
        params.addBodyParameter("action", "paymentlist");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        // A single page of up to 1000 entries; no more pages are requested.
        params.addBodyParameter("pagesize", "1000");
        params.addBodyParameter("currentpage", "1");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        new ApiClient(this).getPendingPaymentList(this, "daifu_list", params);
    }

    private void initViews() {
        tv_title.setText("代付");
    }

    @Event(R.id.btn_left)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Event(value = R.id.my_listview, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DaiFuDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes daifuList directly, since the adapter was built from this same
        // list.
        bundle.putSerializable("data", daifuList.get(position));
        intent.putExtras(bundle);
        navigator.startActivityWithTransition(this, intent, true);
    }

    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        // The tag is not checked, so any result is cast to DaifuListInfo and its data added. The
        // adapter is created once and attached again on each result.
        DaifuListInfo info = (DaifuListInfo) data;
        daifuList.addAll(info.getData());
        if (adapter == null) {
            adapter = new DaifuAdapter(this, daifuList);
        }
        mListView.setAdapter(adapter);
    }
}
