/*
 * Lets the user pick a province, then optionally a city and an area, from lists fetched from the
 * users service, and then sends the full profile with the new location. Tapping the province field
 * starts a chain: a request tagged "provice" returns to onEventResult, which fills pickerItems,
 * shows a SearchPopup, and on selection stores the choice in prefs and requests the next level,
 * tagged "city" and then "area". Chosen names are appended to the province field while the IDs go
 * to prefs, which submitAddress later reads. A reply tagged requestTag closes the screen and
 * returns the field text to the caller.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.CityInfo;
import com.example.administrator.hyzj.ui.entity.CountryInfo;
import com.example.administrator.hyzj.ui.entity.ProviceInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.SearchPopup;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class EditAddressActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    @ViewInject(R.id.et_province)
    private EditText mEtProvice;
    private ApiClient httpHelper;
    /**
     * cityId and areaId start at "0", the same value written to prefs whenever a level is reset or
     * skipped.
     */
    private String provinceId, cityId = "0", areaId = "0";
    /**
     * Replaced at each picker step; the click listeners read this field, so they dismiss whichever
     * popup was created last.
     */
    private SearchPopup picker;
    private int pickerHeight, screenWidth;
    /**
     * One list reused for every step: cleared before each fill and handed to the new popup.
     */
    public ArrayList<String> pickerItems;
    private String province, city, area;
    private String requestTag = "change_address";
    /**
     * The window's decor view, handed to every SearchPopup.
     */
    private View pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        x.view().inject(this);
        initViews();
        initFields();
    }

    private void initFields() {
        httpHelper = new ApiClient(this);
        pickerItems = new ArrayList<>();
    }

    private void initViews() {
        mTitle.setText("修改所在地");
        pickerView = getWindow().getDecorView();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Every popup is full screen width and half the screen height.
        pickerHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
    }

    @Event(value = {R.id.btn_left, R.id.et_province, R.id.btn_makesure})
    private void onClick(View v) {
        RequestParams params;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Starts the selection chain; the "provice" tag routes the reply to the first branch
            // of onEventResult.
            case R.id.et_province:
                params = new RequestParams("https://api.service.example/usersService.aspx");
                params.addBodyParameter("action", "findprovice");
                LogUtils.logInfo("main", "****params = " + params);
                httpHelper.getProvinces(null, this, "provice", params);
                break;
            case R.id.btn_makesure:
                submitAddress();
                break;
        }
    }

    /**
     * Sends the whole profile, not just the location: every other field is re-sent from prefs,
     * gender included under the " sexe" key that EditGenderActivity writes. provinceid, cityid and
     * areaid come from what the pickers stored, with the province defaulting to "0".
     */
    private void submitAddress() {
        RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
        params.addBodyParameter("action", "updateusers");
        params.addBodyParameter("idnumber",prefs.getString("userCard",""));
        params.addBodyParameter("guid",prefs.getString("guid",""));
        params.addBodyParameter("uid",prefs.getString("uid",""));
        params.addBodyParameter("mobile",prefs.getString("phone",""));
        params.addBodyParameter("email","");
        params.addBodyParameter("name",prefs.getString("userName",""));
        params.addBodyParameter("unitsname",prefs.getString("unit",""));
        params.addBodyParameter("unitsid", prefs.getString("unitId", ""));
        params.addBodyParameter("studentId",prefs.getString("studentId",""));
        params.addBodyParameter("gender",prefs.getString(" sexe","0"));
        params.addBodyParameter("provinceid",prefs.getString("provinceId","0"));
        params.addBodyParameter("cityid", prefs.getString("cityId", ""));
        params.addBodyParameter("areaid", prefs.getString("areaId", ""));
        LogUtils.logInfo("main","****params prepared");
        new ApiClient(this).addToShoppingCar(HttpMethod.POST, this, requestTag, params);
    }

    /**
     * Runs both for the back button and after a successful update; the caller receives the field
     * text under "address" with result code 0.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("address",mEtProvice.getText().toString());
        setResult(0, intent);
        super.finish();
    }

    /**
     * Dispatches on the request tag: each picker reply opens the next popup, and the update reply
     * closes the screen.
     */
    @Override
    public void onEventResult(String reason, Object obj) {
        super.onEventResult(reason, obj);
        if (reason.equals("provice")) {
            // Unchecked cast; the reply object for "provice" is taken to be a list of
            // ProviceInfo.DataBean.
            final ArrayList<ProviceInfo.DataBean> items = (ArrayList<ProviceInfo.DataBean>) obj;
            pickerItems.clear();
            for (int i = 0; i < items.size(); i++) {
                pickerItems.add(items.get(i).getProvince());
            }
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new province invalidates any earlier city and area, so both are reset to
                    // an empty name and "0" ID before the city list is requested.
                    provinceId = "" + items.get(position).getProvinceID();
                    String province=items.get(position).getProvince();
                    prefs.putString("province",province);
                    prefs.putString("provinceId",provinceId);
                    prefs.putString("city", "");
                    prefs.putString("cityId", "0");
                    prefs.putString("area", "");
                    prefs.putString("areaId", "0");
                    EditAddressActivity.this.province = parent.getAdapter().getItem(position).toString();
                    // The field text is replaced here and later steps append to it with no
                    // separator, so picking all three levels shows province, city and area run
                    // together.
                    mEtProvice.setText(EditAddressActivity.this.province);
                    picker.dismiss();
                    RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
                    params.addBodyParameter("action", "findcity");
                    params.addBodyParameter("provinceId", provinceId);
                    httpHelper.getCities(null, EditAddressActivity.this, "city", params);
                }
            };
            picker = new SearchPopup(listener, screenWidth, pickerHeight, pickerView, Gravity.BOTTOM, this, pickerItems);
            picker.show();
        } else
            if ("city".equals(reason)) {
            pickerItems.clear();
            final ArrayList<CityInfo.DataBean> items = (ArrayList<CityInfo.DataBean>) obj;
            // This extra first entry shifts every city down one place, so list position p maps to
            // items index p - 1; position 3 reads items.get(2).
            pickerItems.add("省属单位点击此项");
            for (int i = 0; i < items.size(); i++) {
                pickerItems.add(items.get(i).getCity());
            }
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position 0 is the extra entry added before the cities
                    if (position == 0) {
                        // Keeps only the province: city and area are cleared, the field still
                        // shows the province, and no area request is made.
                        prefs.putString("city", "");
                        prefs.putString("cityId", "0");
                        prefs.putString("area", "");
                        prefs.putString("areaId", "0");
                        picker.dismiss();
                    } else {
                        // Offset by one for the extra first entry.
                        cityId = "" + items.get(position - 1).getCityID();
                        city=items.get(position - 1).getCity();
                        prefs.putString("city", city);
                        prefs.putString("cityId", cityId);
                        mEtProvice.setText(mEtProvice.getText() + city);
                        picker.dismiss();
                        RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
                        params.addBodyParameter("cityId", cityId);
                        params.addBodyParameter("action", "findarea");
                        httpHelper.getCountries(null, EditAddressActivity.this, "area", params);
                    }
                }
            };
            picker = new SearchPopup(listener, screenWidth, pickerHeight, pickerView, Gravity.BOTTOM, this, pickerItems);
            picker.show();
        }  else
            if ("area".equals(reason)) {
            pickerItems.clear();
            // Same extra entry one level down; choosing it keeps the city and clears only the
            // area.
            pickerItems.add("市直属单位选择此项");
            final ArrayList<CountryInfo.DataBean> items = (ArrayList<CountryInfo.DataBean>) obj;
            for (int i = 0; i < items.size(); i++) {
                pickerItems.add(items.get(i).getArea());
            }
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        prefs.putString("area", "");
                        prefs.putString("areaId", "0");
                        picker.dismiss();
                    } else {
                        // Position 1 picks items.get(0), the first real area; this is the last
                        // step, so nothing further is requested.
                        areaId = "" + items.get(position - 1).getAreaID();
                        area=items.get(position - 1).getArea();
                        prefs.putString("area", area);
                        prefs.putString("areaId",areaId);
                        mEtProvice.setText(mEtProvice.getText() + area);
                        picker.dismiss();
                    }
                }
            };
            picker = new SearchPopup(listener, screenWidth, pickerHeight, pickerView, Gravity.BOTTOM, this, pickerItems);
            picker.show();
        } else if (reason.equals(requestTag)) {
            UiUtils.showToastTimed(this, "信息修改成功！");
            finish();
        }
    }


    /**
     * Error callback: only the update tag shows a failure toast, but the error object is logged
     * for every tag, including failed picker requests.
     */
    @Override
    public void onEvent(String reason,Object obj){
        if (reason.equals(requestTag)) {
            UiUtils.showCustomToast(this,"修改失败");
        }
        LogUtils.logError(this,"***erro***"+obj.toString());
    }
}
