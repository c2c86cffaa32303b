/*
 * Shows the books chosen on the previous screen, loads the user's delivery addresses and creates
 * an order for those books. The selected list arrives as the serializable "data" extra and feeds
 * the adapter. The first address the server returns becomes the default, and an address picked in
 * AddressActivity replaces it. Commit posts the books as a JSON array with the computed total and
 * the current addressId. When the server returns an order number, the payment screen opens with
 * that number and the total.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.BooksOrderAdapter;
import com.example.administrator.hyzj.ui.entity.AddressInfo;
import com.example.administrator.hyzj.ui.entity.BooksInfo;
import com.example.administrator.hyzj.utils.DesCipher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_bookorder)
public class BookOrderActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.books_list)
    private ListView mBook_list;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    private BooksOrderAdapter adapter;
    private ArrayList<BooksInfo.DataBean> books;
    /**
     * addressId is the id of the address currently shown, as a string, and stays null until an
     * address reply or a picked address arrives; orderNumber is set from the create reply.
     */
    private String addressId, orderNumber;
    /**
     * Recomputed on each commit and reused as the amount passed to the payment screen.
     */
    private double total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTitle();
        initBooks();

    }

    private void initBooks() {
        books = (ArrayList<BooksInfo.DataBean>) getIntent().getExtras().getSerializable("data");
        // The request is sent before the adapter is set; its reply is handled later in
        // onEventResult.
        loadAddress();
        adapter = new BooksOrderAdapter(books, this);
        mBook_list.setAdapter(adapter);
    }

    private void loadAddress() {
        RequestParams params = new RequestParams("https://api.bookstore.example/usersService.aspx");
        params.addBodyParameter("action", "getdeliverylist");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        new ApiClient(this).getAddressList(this, "list_address", params);
    }

    private void initTitle() {
        tv_title.setText("提交订单");
    }

    @Event(value = {R.id.btn_left, R.id.btn_commit, R.id.layout_select, R.id.btn_select}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.layout_select:
            case R.id.btn_select:
                Intent intent = new Intent(this, AddressActivity.class);
                // requestCode 0 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_commit:
                submitOrder();
                break;
        }
    }

    public void submitOrder() {
        // Reset first so that repeated commits do not add onto the previous total.
        total = 0;
        JSONArray array = new JSONArray();
        try {
            JSONObject object = null;
            for (int i = 0; i < books.size(); i++) {
                BooksInfo.DataBean dataBean = books.get(i);
                object = new JSONObject();
                object.put("cid", "0");
                object.put("eid", "0");
                object.put("bid", dataBean.getT_id());
                object.put("bcount", dataBean.getShopCount());
                // subtotal carries the unit price as a string, not price times count.
                object.put("subtotal", dataBean.getT_price() + "");
                array.put(object);
                // Example: books at 30.0 x2 and 15.0 x1 give 60.0 + 15.0 = 75.0 at this point.
                total += dataBean.getT_price() * dataBean.getShopCount();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fixed 12 is added to every order, so the example above sends "87.0".
        total += Double.parseDouble("12");
        RequestParams params = new RequestParams("https://api.bookstore.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("total", total + "");
        params.addBodyParameter("type", "6");
        params.addBodyParameter("shipAdress", addressId);
        params.addBodyParameter("strjson", array.toString());
        // The first argument is null; the reply arrives in onEventResult as "create_orderNumber".
        new ApiClient(this).createOrder(null, this, "create_orderNumber", params);

    }

    @Override
    public void onEventResult(String event, Object data) {
        super.onEventResult(event, data);
        if (event.equals("create_orderNumber")) {
            orderNumber = (String) data;
            Intent intent = new Intent(this, SeletPayActivity.class);
            // Carries the same type "6" that the create request sent.
            intent.putExtra("type", "6");
            intent.putExtra("total", total + "");
            intent.putExtra("order", orderNumber);
            navigator.startActivityWithTransition(this, intent, true);
        } else if (event.equals("list_address")) {
            AddressInfo addressInfo = (AddressInfo) data;
            // The first address in the reply becomes the default.
            addressId = addressInfo.getData().get(0).getId() + "";
            showAddress(addressInfo.getData().get(0));
        }
    }

    private void showAddress(AddressInfo.DataBean dataBean) {
        try {
            // Both fields are decrypted before any view is updated, so if either decrypt throws,
            // none of the three views change.
            String address = DesCipher.decrypt(dataBean.getAddress(), "12345678");
            String phone = DesCipher.decrypt(dataBean.getPhoneNum(), "12345678");
            tv_address.setText(address);
            tv_phone.setText(phone);
            tv_name.setText(dataBean.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // Only RESULT_OK with a "data" extra updates the address; a cancel leaves the
                // current one in place.
                if (data.getExtras().getSerializable("data") != null) {
                    AddressInfo.DataBean bean = (AddressInfo.DataBean) data.getExtras().getSerializable("data");
                    if (bean != null) {
                        // addressId is updated before display, so it changes even if decryption
                        // then fails.
                        addressId = bean.getId() + "";
                        showAddress(bean);
                    }
                }
                break;
            default:
                break;
        }
    }

}
