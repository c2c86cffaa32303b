/*
 * Collects a recipient name, phone number and address for a new delivery address and sends them to
 * the user service. The Done button in the title runs submitAddress, which checks each field in
 * turn and shows a toast for the first one that is empty or, for the phone, badly formed. The
 * phone and address are DES-encrypted before the request, while the name is sent as typed. The
 * outcome comes back through onEventResult on success or onEvent on failure.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 增加个人资料中的收货地址
 */
@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_address)
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //xutils3 注入
        x.view().inject(this);

        initTitleBar();
        initListeners();
    }

    private void initListeners() {

    }

    private void initTitleBar() {
        tv_title.setText("新增收货地址");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.done));
    }

    @Event(value = {R.id.btn_left, R.id.txt_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                submitAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 提交收货地址
     */
    private void submitAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();

        // Fields are checked in the order name, phone, address, and only the first problem is
        // reported, so a form with all three empty shows only the name toast.
        if (name != null && !name.equals("")) {
            if (phone != null && !phone.equals("")) {
                //检测手机号码格式
                if (!CommonUtils.isPhoneNumber(phone)) {
                    UiUtils.showToastTimed(this, "请输入正确的手机号");
                } else {
                    if (address != null && !address.equals("")) {
                        // 手机号码、地址加密传输
                        try {
                            phone = DesCipher.encrypt(phone, "12345678");
                            address = DesCipher.encrypt(address, "12345678");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RequestParams params = new RequestParams("https://api.coursehub.example/usersService.aspx");
                        params.addBodyParameter("action", "deliveryadd");
                        // guid and uid come from the inherited prefs; an empty string is sent when
                        // either is missing.
                        params.addBodyParameter("guid", prefs.getString("guid", ""));
                        params.addBodyParameter("uid", prefs.getString("uid", ""));
                        params.addBodyParameter("name", name);
                        params.addBodyParameter("phoneNum", phone); // 加密的手机号码
                        params.addBodyParameter("address", address); // 加密的地址信息
                        // Sent as GET with this activity as the callback and the tag add_address.
                        new ApiClient(this).addToShoppingCar(HttpMethod.GET, this, "add_address", params);

                    } else UiUtils.showToastTimed(this, "请输入收货人地址");
                }
            } else UiUtils.showToastTimed(this, "请输入收货人手机号");
        } else UiUtils.showToastTimed(this, "请输入收货人姓名");
    }

    /**
     * Any result, whatever its tag, counts as success: a toast is shown and the screen closes.
     */
    @Override
    public void onEventResult(String tag, Object jsonObj) {
        super.onEventResult(tag, jsonObj);
        UiUtils.showCustomToast(this, "添加地址成功");
        finish();
    }

    /**
     * On failure the screen stays open, so the user can edit the fields and submit again.
     */
    @Override
    public void onEvent(String tag, Object jsonObj) {
        super.onEvent(tag, jsonObj);
        UiUtils.showCustomToast(this, "添加地址失败");
    }

}
