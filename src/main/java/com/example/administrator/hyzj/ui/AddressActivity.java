/*
 * Shows the user's delivery addresses from a server, lets the user pick one to hand back to the
 * calling screen, switches the list between selecting and deleting, and opens a screen to add a
 * new address. onCreate injects the views and then calls loadAddresses, which posts a
 * "getdeliverylist" request tagged "list_address". onEventResult treats its data as the address
 * response, fills addressList, preselects the first entry and builds the adapter. Item taps and
 * onBackPressed both go through the shared resultIntent, which onBackPressed returns as the
 * activity result.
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
import com.example.administrator.hyzj.ui.adapter.AddressAdapter;
import com.example.administrator.hyzj.ui.entity.AddressInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity2 {

    @ViewInject(R.id.list_address)
    private ListView list_address;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * True means taps choose an address; false means the adapter is in delete mode and taps are
     * ignored.
     */
    private boolean isSelecting = true;
    /**
     * Carries the chosen address under the "data" extra and is returned by onBackPressed.
     */
    private Intent resultIntent;
    private ArrayList<AddressInfo.DataBean> addressList;
    private AddressAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        initData();
    }

    private void initData() {
        addressList = new ArrayList<>();
        loadAddresses();
    }

    private void loadAddresses() {
        // A fresh Intent on every load, so a choice made before a reload is dropped.
        resultIntent = new Intent();
        RequestParams params = new RequestParams("https://api.bookstore.example/usersService.aspx");
        params.addBodyParameter("action", "getdeliverylist");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        new ApiClient(this).getAddressList(this, "list_address", params);

    }

    private void initViews() {
        tv_title.setText("收货地址");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("编辑");
    }

    @Event({R.id.btn_add, R.id.btn_left, R.id.txt_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.txt_right:
                toggleEditMode();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(this, AddAddressActivity.class);
                navigator.startActivityWithTransition(this, intent, true);
                break;
        }
    }

    @Event(value = R.id.list_address, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isSelecting == true) {
            Bundle bundle = new Bundle();
            // position indexes addressList directly, since the adapter is built over that same
            // list.
            bundle.putSerializable("data", addressList.get(position));
            resultIntent.putExtras(bundle);
            adapter.setSelect(position);
        }
    }


    private void toggleEditMode() {
        // adapter is null until the first response arrives, so the button does nothing before
        // then.
        if (adapter == null) {
            return;
        }
        if (isSelecting == true) {
            tv_right.setText("完成");
            isSelecting = false;
            adapter.setData(adapter.DELETE);
        } else {
            tv_right.setText("编辑");
            isSelecting = true;
            adapter.setData(adapter.SELETE);
        }
    }

    @Override
    public void onEventResult(String event, Object data) {
        super.onEventResult(event, data);
        // The event name is not checked, so every result is cast to AddressInfo.
        AddressInfo result = (AddressInfo) data;
        // Appends rather than replaces, so onRestart must clear the list first or rows would
        // repeat.
        addressList.addAll(result.getData());
        Bundle bundle = new Bundle();
        // With three addresses, the first is returned unless the user taps another; an empty list
        // returns null.
        bundle.putSerializable("data", addressList.isEmpty() ? null : addressList.get(0));
        resultIntent.putExtras(bundle);
        adapter = new AddressAdapter(this, addressList);
        list_address.setAdapter(adapter);
    }

    @Override
    public void onEvent(String event, Object data) {
        super.onEvent(event, data);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing and notifying hides stale rows while the reload is in flight.
        addressList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadAddresses();
    }


    @Override
    public void onBackPressed() {
        // Extras are only missing if no response has arrived yet; a null "data" extra is put in
        // its place.
        if (resultIntent.getExtras() == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", null);
            resultIntent.putExtras(bundle);
        }
        // RESULT_OK is sent even when no address was chosen.
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }
}
