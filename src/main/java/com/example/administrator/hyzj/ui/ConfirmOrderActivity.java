/*
 * Shows the courses passed in under "courseList", sums their prices into a total and turns them
 * into an order on the server. Ticking the check box adds 10 to the total and shows the invoice
 * fields, and the invoice type is picked from a centered popup list. Submitting posts the order,
 * and the order number comes back through onEventResult under the tag "create_orderNumber". Then
 * either an invoice request is posted and its "invoice_commit" result opens the preview screen, or
 * the preview opens at once. The preview gets the course list, the order number and the current
 * total.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.ComfirmOrderAdapter;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;
import com.example.administrator.hyzj.utils.SearchPopup;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.view.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 确认订单
 */
@ContentView(R.layout.activity_confirmorder)
public class ConfirmOrderActivity extends BaseActivity2 {

    @ViewInject(R.id.class_gridview)
    private MyListView mGridView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_totalPrice)
    private TextView tv_totalPrice;
    @ViewInject(R.id.et_address)
    private EditText mEt_address;
    @ViewInject(R.id.et_invoiceInfo)
    private EditText mEt_invoiceInfo;
    @ViewInject(R.id.et_remarks)
    private EditText mEt_remarks;
    @ViewInject(R.id.btn_invoiceType)
    private TextView mBtn_invoiceType;
    @ViewInject(R.id.layout_invoice)
    private LinearLayout mInvoice_layout;
    @ViewInject(R.id.tv_name)
    private TextView mTv_name;
    @ViewInject(R.id.tv_phone)
    private TextView mTv_phone;

    /**
     * Sum of the course prices, plus 10 while the invoice check box is ticked. It is sent as the
     * order total and the invoice amount, and passed to the preview.
     */
    private double totalPrice;
    private ArrayList<ClassResourceInfo.DataBean.CourseBean> courses;
    private SearchPopup popup;
    private int popupWidth, popupHeight;
    private ArrayList<String> invoiceTypes;
    /**
     * True while the invoice type button is in its expanded state. Each button press flips it, and
     * so does each item picked in the popup.
     */
    private boolean invoiceTypeExpanded = false;
    /**
     * invoiceType stays null until a popup item is picked. The other strings are read from the
     * edit texts by submitInvoiceInfo and checked again by onEventResult when the order number
     * arrives.
     */
    private String invoiceType, invoiceTitle, address, remarks, orderNumber;
    private View contentView;//PopupWindow底部视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Keeps the soft keyboard hidden when the screen opens, even though it holds edit texts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        initData();
    }

    private void initData() {
        contentView = getWindow().getDecorView();
        // The popup is half the display width and a quarter of its height, e.g. 540 by 480 pixels
        // on a 1080 by 1920 display.
        popupWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
        popupHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;
        invoiceTypes = new ArrayList<>();
        invoiceTypes.add("电子发票");
        invoiceTypes.add("纸质发票");
        // The intent extras must hold the course list under "courseList". With no extras or no
        // such entry, the loop below throws.
        courses = (ArrayList<ClassResourceInfo.DataBean.CourseBean>) getIntent().getExtras().getSerializable("courseList");
        // Prices are summed as doubles, e.g. 30.0 and 49.5 give 79.5, shown as "总价：79.5元".
        for (int i = 0; i < courses.size(); i++) {
            totalPrice += courses.get(i).getPrice();
        }
        tv_totalPrice.setText("总价：" + totalPrice + "元");
        ComfirmOrderAdapter adapter = new ComfirmOrderAdapter(ConfirmOrderActivity.this, courses);
        mGridView.setAdapter(adapter);

        // Name and phone come from the shared preferences, or are empty if not stored. The same
        // keys are later sent as the invoice receiver and link phone.
        mTv_name.setText(prefs.getString("userName",""));
        mTv_phone.setText(prefs.getString("phone",""));
    }

    private void initViews() {
        tv_title.setText("确认订单");
        mGridView.setFocusable(false);
    }

    @Event(value = {R.id.btn_left, R.id.btn_commit, R.id.btn_invoiceType})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
                submitInvoiceInfo();
                break;
            case R.id.btn_invoiceType:
                // Each press flips the expanded flag and the button's selected look. The popup is
                // built only on the press that turns the flag on, so the next press just restores
                // the look.
                invoiceTypeExpanded = !invoiceTypeExpanded;
                mBtn_invoiceType.setSelected(invoiceTypeExpanded);
                if (invoiceTypeExpanded) {
                    showInvoiceTypePopup();
                }
                break;
        }
    }

    public void createOrder() {

        // Each course becomes an object with its id as cid, a fixed "0" for eid and bid, and its
        // price as a string subtotal.
        JSONArray courseArray = new JSONArray();
        JSONObject course;
        try {
            for (int i = 0; i < courses.size(); i++) {
                ClassResourceInfo.DataBean.CourseBean bean = courses.get(i);
                course = new JSONObject();
                course.put("cid", bean.getId());
                course.put("eid", "0");
                course.put("bid", "0");
                course.put("subtotal", "" + bean.getPrice());
                courseArray.put(course);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("https://api.courses.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        // While the check box is ticked, this total includes the 10 invoice charge.
        params.addBodyParameter("total", "" + totalPrice);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("strjson", courseArray.toString());
        // The tag sends the returned order number to onEventResult.
        new ApiClient(this).createOrder(null, this, "create_orderNumber", params);
    }

    private void submitInvoiceInfo() {
        invoiceTitle = mEt_invoiceInfo.getText().toString();
        address = mEt_address.getText().toString();
        remarks = mEt_remarks.getText().toString();
        // Invoice fields are checked only while the invoice section is visible. Title, address and
        // a picked type are required, and remarks may be empty.
        if (mInvoice_layout.getVisibility() == View.VISIBLE && (invoiceTitle.equals("") || address.equals("") || invoiceType == null || invoiceType.equals(""))) {
            UiUtils.showCustomToast(ConfirmOrderActivity.this, "请完善发票信息后提交");//发票信息不全时不生成订单
            return;
        }
        createOrder();
    }

    @Event(value = R.id.check_box, type = CompoundButton.OnCheckedChangeListener.class)
    private void onCheckedChange(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            // Ticking adds 10 to the total and unticking takes it off again, e.g. 79.5 becomes
            // 89.5 and then 79.5.
            totalPrice += 10;
            mInvoice_layout.setVisibility(View.VISIBLE);
            tv_totalPrice.setText("总价：" + totalPrice + "元");
        } else {
            totalPrice -= 10;
            mInvoice_layout.setVisibility(View.GONE);
            tv_totalPrice.setText("总价：" + totalPrice + "元");
        }
    }

    /**
     * 选择发票类型
     */
    public void showInvoiceTypePopup() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an item stores its text as the invoice type, closes the popup and
                // returns the button to its collapsed state.
                mBtn_invoiceType.setText(invoiceTypes.get(position));
                invoiceType = invoiceTypes.get(position);
                popup.dismiss();
                mBtn_invoiceType.setSelected(false);
                invoiceTypeExpanded = !invoiceTypeExpanded;
            }
        };
        // The popup is anchored to the window's decor view and centered on it.
        popup = new SearchPopup(listener, popupWidth, popupHeight, contentView, Gravity.CENTER, ConfirmOrderActivity.this, invoiceTypes);
        // The popup is touchable, non-focusable and closes on outside touches, which also need the
        // background drawable set below.
        popup.popupWindow.setTouchable(true);
        popup.popupWindow.setFocusable(false);
        popup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popup.popupWindow.setOutsideTouchable(true);
        popup.show();
        // Dims the whole window while the popup is up. The dismiss listener restores full opacity
        // however the popup closes.
        setWindowAlpha(0.4f);
        popup.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha 透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha applies to the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        if (tag.equals("create_orderNumber")) {
            // For this tag the result is the order number as a String.
            orderNumber = (String) data;
            if (mInvoice_layout.getVisibility() == View.VISIBLE) {//开发票
                // Checks the values read at submit time again. If they fail, only a toast shows
                // and no preview opens.
                if (invoiceTitle.equals("") || address.equals("") || invoiceType == null || invoiceType.equals("")) {
                    UiUtils.showCustomToast(ConfirmOrderActivity.this, "请完善发票信息后提交");
                } else {
                    RequestParams params = new RequestParams("https://api.courses.example/billService.aspx");
                    params.addBodyParameter("action", "add");
                    params.addBodyParameter("guid", prefs.getString("guid", ""));
                    params.addBodyParameter("uid", prefs.getString("uid", ""));
                    params.addBodyParameter("ordercode", orderNumber);
                    params.addBodyParameter("type", invoiceType);
                    params.addBodyParameter("title", invoiceTitle);
                    params.addBodyParameter("details", remarks);
                    params.addBodyParameter("mailmethod", "");
                    // The invoice amount is the full total, including the 10 charge.
                    params.addBodyParameter("amount", "" + totalPrice);
                    params.addBodyParameter("content", "");
                    params.addBodyParameter("receiver", prefs.getString("userName", ""));
                    params.addBodyParameter("address", address);
                    params.addBodyParameter("linkphone", prefs.getString("phone", ""));
                    // The "invoice_commit" result of this request opens the preview in the branch
                    // below.
                    new ApiClient(this).addShoppingCarEmpty(ConfirmOrderActivity.this, "invoice_commit", params);
                }
            } else {
                // Without an invoice, the preview opens as soon as the order number arrives.
                Intent intent = new Intent(this, ConfirmOrderActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("courseList", courses);
                bundle.putString("order", orderNumber);
                bundle.putDouble("total", totalPrice);
                intent.putExtras(bundle);
                navigator.startActivityWithTransition(this, intent, true);
            }
        } else if (tag.equals("invoice_commit")) {
            Intent intent = new Intent(ConfirmOrderActivity.this, ConfirmOrderActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseList", courses);
            bundle.putString("order", orderNumber);
            bundle.putDouble("total", totalPrice);
            intent.putExtras(bundle);
            navigator.startActivityWithTransition(ConfirmOrderActivity.this, intent, true);
        }
    }
}
