/*
 * Runs a registration screen that gathers an ID number, password, name, gender, region, unit,
 * major, phone number and SMS code, then posts them with the ID number and password DES-encrypted.
 * Clicks in onClick start server requests, and ApiClient hands each reply back through
 * onEventResult (or onEvent) with the tag the request was sent under. The tag picks a branch that
 * refills the shared items list and opens a new SearchPopup. Region choice is a chain: the
 * province pick requests cities, and the city pick requests areas. The code typed at submit is
 * checked against the "phoneCode" value that the send_code reply stored in prefs.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.CityInfo;
import com.example.administrator.hyzj.ui.entity.CodeEntity;
import com.example.administrator.hyzj.ui.entity.CountryInfo;
import com.example.administrator.hyzj.ui.entity.MajorEntity;
import com.example.administrator.hyzj.ui.entity.ProviceInfo;
import com.example.administrator.hyzj.ui.entity.UnitInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.EncodeUtil;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.SearchPopup;
import com.example.administrator.hyzj.utils.SmsCodeTimer;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

@ContentView(value = R.layout.activity_register)
public class RegisterActivity extends BaseActivity2 {

    @ViewInject(value = R.id.tv_title)
    private TextView mTitle;
    @ViewInject(value = R.id.btn_sendCode)
    private Button mBtnCode;
    @ViewInject(value = R.id.et_account)
    private EditText mEtAccount;
    @ViewInject(value = R.id.et_pwd)
    private EditText mEtPwd;
    @ViewInject(value = R.id.btn_female)
    private TextView mBtn_female;
    @ViewInject(value = R.id.btn_male)
    private TextView mBtn_male;
    @ViewInject(value = R.id.et_name)
    private EditText mEtName;
    @ViewInject(value = R.id.et_province)
    private EditText mEtProvice;
    @ViewInject(value = R.id.et_unity)
    private EditText mEtUnity;
    @ViewInject(value = R.id.et_code)
    private EditText mEtCode;
    @ViewInject(value = R.id.et_phone)
    private EditText mEtPhone;
    @ViewInject(value = R.id.et_profession)
    private EditText mEtProfession;

    /**
     * Used for the province, city, area and unit requests; the other requests each build a fresh
     * ApiClient.
     */
    private ApiClient httpHelper;
    /**
     * "0" means male and "1" female; the default matches the male button being preselected in
     * initView.
     */
    private String gender = "0";
    /**
     * Shared list behind every SearchPopup. Each result branch clears and refills it just before
     * building its popup, so popup positions match the list built in that same branch.
     */
    public ArrayList<String> items;

    //用户信息
    private String idCard;  //用户身份证号
    private String password; //密码
    private String userName;   //用户名称
    private String provinceId;  //省份id
    private String phone;
    private String unitId; //单位id
    private String unitName;
    private String customUnit;  //用户输入的自定义单位
    private String majorId;  //专业id
    private String majorName;
    private String description;  //专业描述

    private String provinceName;
    /**
     * Stays "0" when the user taps the fixed first entry of the city popup; sent as cityid both at
     * registration and in the unit request.
     */
    private String cityId = "0"; //市id
    private String cityName;

    /**
     * Like cityId, this stays "0" when the first area entry is tapped or no area is chosen.
     */
    private String areaId = "0";  //直区id
    private String areaName;

    /**
     * A new timer is built on each successful send-code path in onEvent.
     */
    private SmsCodeTimer countDown; //倒计时

    /**
     * Tag of the phone-bound check. A reply through onEventResult means the number is already
     * bound, and one through onEvent starts sending the SMS code.
     */
    private final String judgePhoneTag = "judge_phone";
    /**
     * Replaced by each list result. The item listeners dismiss whatever popup this field holds
     * when they run.
     */
    private SearchPopup popup;
    private View rootView;
    /**
     * Width and half-height of the screen give the size of every popup built in onEventResult.
     */
    private int screenWidth;
    private int popupHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置当前布局可以注解
        x.view().inject(this);

        // Needs the injected views, so it must come after inject.
        initView();
        initData();
    }

    private void initView() {
        mTitle.setText("注册");
        mBtn_male.setSelected(true);

        rootView = getWindow().getDecorView();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Half the display height, so on a 1920-pixel-tall screen each popup is 960 pixels high.
        popupHeight = getWindowManager().getDefaultDisplay().getHeight() / 2; //	窗口的高度
    }

    private void initData() {
        httpHelper = new ApiClient(this);
        items = new ArrayList<>();
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        // If either DesCipher.encrypt call throws, the exception is only printed and the empty
        // strings are posted in place of the encrypted values.
        String cardEncode = "";
        String pwdEncode = "";
        try {
            cardEncode = DesCipher.encrypt(idCard, "12345678").trim();
            pwdEncode = DesCipher.encrypt(password, "12345678").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("https://api.registration.example/usersService.aspx");
        params.addBodyParameter("action", "reg");
        params.addBodyParameter("userID", cardEncode);  //身份证号
        params.addBodyParameter("name", userName);  //用户名称
        params.addBodyParameter("mobile", phone);    //手机号码
        params.addBodyParameter("unitsid", unitId);     //单位id
        // Comes from the male and female buttons, which only ever set "0" or "1".
        params.addBodyParameter("gender", gender);              //性别（0:男;1:女）
        params.addBodyParameter("provinceid", provinceId);      //省市ID：
        // "0" unless a city was picked in the city popup or reset in the unit branch of onClick.
        params.addBodyParameter("cityid", cityId);       //地市
        params.addBodyParameter("areaid", areaId);        //区县ID
        params.addBodyParameter("activeid", "YOUR_ACTIVE_ID");
        params.addBodyParameter("email", "");      //邮箱
        params.addBodyParameter("password", pwdEncode);     //密码
        params.addBodyParameter("skillGrade", "");
        // Set only by the major popup listener; onClick refuses to call this method while it is
        // null.
        params.addBodyParameter("major", majorId);     //专业ID
        params.addBodyParameter("unitname", unitName);    //单位名称
        Log.e("jl", "注册数据");
        // The reply comes back as tag user_commit, which stores the profile in prefs and opens
        // LogInActivity.
        new ApiClient(this).submitUserCommit(null, this, "user_commit", params);
    }

    /**
     * xUtils routes clicks on each listed view id to this method, and the switch dispatches on
     * that id.
     */
    @Event(value = {R.id.btn_commit, R.id.btn_male, R.id.btn_female, R.id.et_profession,
            R.id.btn_sendCode, R.id.et_province, R.id.et_unity, R.id.btn_left})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // No code is sent here; the bound check's reply decides whether onEvent goes on to
            // request the SMS code.
            case R.id.btn_sendCode: //发送验证码
                //检查当前手机号是否被绑定
                checkPhoneBound();
                break;
            case R.id.btn_commit: //注册按钮
                // Both values are read at submit time and trimmed, and submitRegister encrypts
                // these same fields.
                idCard = mEtAccount.getText().toString().trim();
                password = mEtPwd.getText().toString().trim();
                if (!CommonUtils.isAlphaNumeric18(idCard)) {
                    UiUtils.showToastTimed(this, "请输入正确的身份证号");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    UiUtils.showToastTimed(this, "密码不能为空");
                }

                // The remaining checks run only when isPasswordInvalid returns false. Each check
                // shows a toast and returns at the first failure, in this order: password format,
                // name, province, unit, major, phone, code.
                if (!CommonUtils.isPasswordInvalid(this, password)) {
                    if (!CommonUtils.isAlphaNumericMixed(password)) {
                        UiUtils.showToastTimed(this, "请使用6-15位数字加字母作为密码");
                        return;
                    }
                    userName = mEtName.getText().toString().trim();
                    if (userName.equals("") || null == userName) {
                        UiUtils.showToastTimed(this, "请填写姓名");
                        return;
                    }

                    if (provinceId == null) {
                        UiUtils.showToastTimed(this, "请选择省份");
                        return;
                    }

                    // Either value passes. The list pick sets a real unitId with customUnit "0",
                    // and the typed entry sets unitId "0" with the typed text.
                    if (unitId == null && customUnit == null) {
                        UiUtils.showToastTimed(this, "请选择单位");
                        return;
                    }

                    if (majorId == null) {
                        UiUtils.showToastTimed(this, "请选择专业");
                        return;
                    }

                    // Read again at submit time, so it may differ from the number the SMS code was
                    // sent to.
                    phone = mEtPhone.getText().toString().trim();
                    if (!CommonUtils.isPhoneNumber(phone)) {
                        UiUtils.showToastTimed(this, "请输入正确的手机号");
                        return;
                    }

                    String code = mEtCode.getText().toString().trim();
                    if (code == null || code.equals("")) {
                        UiUtils.showToastTimed(this, "请输入验证码");
                        return;
                    }

                    // Compared with the code stored by the send_code reply. When the two differ,
                    // the click ends with no message and nothing is sent.
                    String phoneCodeString = prefs.getString("phoneCode", "");
                    if (phoneCodeString.equals(code)) {
                        submitRegister();
                    }
                }
                break;
            case R.id.btn_male:  //男 gender:=0；女 gender:=1
                mBtn_male.setSelected(true);
                mBtn_female.setSelected(false);
                gender = "0";
                break;
            case R.id.btn_female:
                mBtn_male.setSelected(false);
                mBtn_female.setSelected(true);
                gender = "1";
                break;
            case R.id.et_profession: //选择专业
                // The reply arrives as tag "marjor" and opens the filtered major popup.
                RequestParams params = new RequestParams("https://api.registration.example/MajorService.ashx");
                Log.e("jl", "专业获取 ： " + params);
                new ApiClient(this).getMajorList(this, "marjor", params);
                break;
            case R.id.et_province: //选择省份
                // The unit list depends on the region, so a chosen unit name is cleared as soon as
                // the region is chosen again.
                mEtUnity.setText("");
                RequestParams provinceParams = new RequestParams("https://api.registration.example/usersService.aspx");
                provinceParams.addBodyParameter("action", "findprovice");  //(省份)
                // The reply arrives as tag "provice", which fills and opens the province popup.
                httpHelper.getProvinces(null, this, "provice", provinceParams);
                break;
            case R.id.et_unity: //选择单位
                // The unit request is filtered by region, so it needs a province first.
                if (TextUtils.isEmpty(provinceId) || "".equals(provinceId)){
                    UiUtils.showCustomToast(this, "请先选择省份");
                } else {
                    RequestParams request = new RequestParams("https://api.registration.example/usersService.aspx");
                    request.addBodyParameter("action", "initdepartment"); //(单位)
                    // Empty city and area ids are sent as "0", the same value used when no city or
                    // area was chosen.
                    if (TextUtils.isEmpty(cityId) || "".equals(cityId)) {
                        cityId = "0";
                    }

                    if (TextUtils.isEmpty(areaId) || "".equals(areaId)) {
                        areaId = "0";
                    }
                    // The current region is saved in prefs before the unit request goes out.
                    prefs.putString("city", cityName);
                    prefs.putString("area", areaName);
                    prefs.putString("cityId", cityId);
                    prefs.putString("areaId", areaId);
                    request.addBodyParameter("areaid", areaId); //(地区id)
                    request.addBodyParameter("cityId", cityId); //(城市id)
                    request.addBodyParameter("provinceid", provinceId); //(省份id)
                    LogUtils.logInfo("main", "***params =" + request + "\n" + areaName);
                    // The reply arrives as tag "unit", whose popup also accepts a typed unit name.
                    httpHelper.getUnits(null, this, "unit", request);
                }
                break;
        }
    }

    /**
     * 检查当前手机号是否被绑定
     */
    private void checkPhoneBound() {
        String phone = mEtPhone.getText().toString();
        String phoneEncode = null;
        try {
            //加密
            phoneEncode = DesCipher.encrypt(phone, "12345678");
            RequestParams params = new RequestParams("https://api.registration.example/usersService.aspx");
            params.addBodyParameter("action", "validatemobile");
            params.addBodyParameter("mobile", phoneEncode);
            LogUtils.logInfo("main", "params =" + params);
            Log.e("jl", "是否被绑定：" + params);
            // Sent under judgePhoneTag so that both reply paths in this class can recognise it.
            new ApiClient(this).addToShoppingCar(HttpMethod.POST, this, judgePhoneTag, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventResult(String tag, final Object resultInfo) {
        super.onEventResult(tag, resultInfo);

        // Each branch casts resultInfo to the list type of its own tag, so the object ApiClient
        // passes for a tag must be that list type.
        if (tag.equals("provice")) {
            final ArrayList<ProviceInfo.DataBean> provices = (ArrayList<ProviceInfo.DataBean>) resultInfo;
            items.clear();
            for (int i = 0; i < provices.size(); i++) {
                // Only the entry with ID 410000 is kept, and the loop stops there. provinceId and
                // provinceName are set before the user taps anything, so the popup lists at most
                // one province.
                if (provices.get(i).getProvinceID() == 410000){
                    //只显示ID为410000的省份
                    items.add(provices.get(i).getProvince());
                    provinceId = provices.get(i).getProvinceID() + "";
                    provinceName = provices.get(i).getProvince();
                    break;
                }
            }

            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the province saves it, shows its name and requests its cities under
                    // tag "city".
                    prefs.putString("province", provinceName);
                    prefs.putString("provinceId", provinceId);
                    String proviceName = parent.getAdapter().getItem(position).toString();
                    mEtProvice.setText(proviceName);
                    popup.dismiss();

                    RequestParams params = new RequestParams("https://api.registration.example/usersService.aspx");
                    params.addBodyParameter("action", "findcity"); //(城市)
                    params.addBodyParameter("provinceId", provinceId); //(省份id)
                    httpHelper.getCities(null, RegisterActivity.this, "city", params);
                }
            };
            popup = new SearchPopup(onItemClickListener, screenWidth, popupHeight, rootView, Gravity.BOTTOM,
                    this, items);
            popup.show();
        } else if ("city".equals(tag)) {
            items.clear();
            final ArrayList<CityInfo.DataBean> cities = (ArrayList<CityInfo.DataBean>) resultInfo;
            // A fixed first entry for provincial units shifts every real city one position down in
            // the popup.
            items.add("省属单位点击此项");
            final ArrayList<CityInfo.DataBean> shownCities = new ArrayList<>();

            for (int i = 0; i < cities.size(); i++) {
                Log.e("jl", "市数据 getFatherID ： "+cities.get(i).getFatherID());
                // Keeps only cities whose father ID equals the chosen province. shownCities holds
                // them in the same order as items after the first entry, and provinceId must parse
                // as an int here.
                if(cities.get(i).getFatherID() == Integer.parseInt(provinceId)){
                    items.add(cities.get(i).getCity());
                    shownCities.add(cities.get(i));
                }
            }
            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选择了城市，再次选择直区
                    if (position == 0){
                        popup.dismiss();
                    }else {
                        // Undoes the one-place shift: tapping position 3 selects shownCities index
                        // 2.
                        int newPosition = position - 1;
                        cityId = shownCities.get(newPosition).getCityID() + "";
                        cityName = shownCities.get(newPosition).getCity();
                        prefs.putString("city", cityName);
                        prefs.putString("cityId", cityId);
                        // Appends to the region text, so the field reads the province name
                        // followed by the city name.
                        mEtProvice.setText(mEtProvice.getText() + cityName);
                        popup.dismiss();

                        RequestParams params = new RequestParams("https://api.registration.example/usersService.aspx");
                        params.addBodyParameter("cityId", cityId); //(城市id)
                        params.addBodyParameter("action", "findarea"); //(直区)
                        // The reply arrives as tag "area" and opens the area popup.
                        httpHelper.getCountries(null, RegisterActivity.this, "area", params);
                    }
                }
            };
            popup = new SearchPopup(onItemClickListener, screenWidth, popupHeight, rootView, Gravity.BOTTOM,
                    this, items);
            popup.show();
        } else if ("area".equals(tag)) {
            items.clear();
            // A fixed first entry for city-level units, handled like the first entry in the city
            // popup.
            items.add("市直属单位选择此项");
            final ArrayList<CountryInfo.DataBean> areas = (ArrayList<CountryInfo.DataBean>) resultInfo;
            for (int i = 0; i < areas.size(); i++) {
                items.add(areas.get(i).getArea());
            }
            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选择了直区返回信息
                    if (position == 0){
                        popup.dismiss();
                    }else {
                        // Same one-place shift as the city popup: position 1 maps to areas index
                        // 0.
                        int newPosition = position - 1;
                        areaId = areas.get(newPosition).getAreaID() + "";
                        areaName = areas.get(newPosition).getArea();
                        prefs.putString("area", areaName);
                        prefs.putString("areaId", areaId);
                        // Appends the area after the province and city already shown in the field.
                        mEtProvice.setText(mEtProvice.getText() + areaName);
                        popup.dismiss();
                    }
                }
            };
            popup = new SearchPopup(onItemClickListener, screenWidth, popupHeight, rootView, Gravity.BOTTOM,
                    this, items);
            popup.show();

        } else if (tag.equals("unit")) {
            items.clear();
            final ArrayList<UnitInfo.DataBean> units = (ArrayList<UnitInfo.DataBean>) resultInfo;
            for (int i = 0; i < units.size(); i++) {
                items.add(units.get(i).getName());
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm handler for a unit typed into the popup's search box, used when the
                    // unit is not in the list.
                    customUnit = popup.searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(customUnit)) {
                        // Unit id "0" marks a typed unit; its text travels to the server as
                        // unitname.
                        unitId = 0 + "";
                        unitName = customUnit;
                        mEtUnity.setText(customUnit);
                        prefs.putString("unit", unitName);
                        popup.dismiss();
                    } else {
                        UiUtils.showToastTimed(RegisterActivity.this, "请选择或者输入单位");
                    }
                }
            };
            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unit positions map straight onto units, since this list has no fixed first
                    // entry.
                    unitId = units.get(position).getId() + "";
                    unitName = units.get(position).getName();
                    // customUnit becomes "0" rather than null, which also satisfies the unit check
                    // in onClick.
                    customUnit = 0+"";
                    prefs.putString("unit", unitName);
                    prefs.putString("unitId", unitId);
                    String unityName = parent.getAdapter().getItem(position).toString();
                    mEtUnity.setText(unityName);
                    popup.dismiss();
                }
            };

            // With no units, only a toast is shown and the popup field keeps the previous popup.
            if (items.size() == 0) {
                UiUtils.showCustomToast(this, "所选城市没有单位");
            } else {
                popup = new SearchPopup(onClickListener, onItemClickListener, screenWidth, popupHeight, rootView,
                        Gravity.BOTTOM, this, items);
                popup.show();
            }
        } else if (tag.equals("user_commit")) {

            // Registration succeeded: the entered values and selections are saved in prefs, then
            // the login screen is opened.
            UiUtils.showToastTimed(this, "注册成功");
            prefs.putString("userName", userName);
            prefs.putString("userCard", idCard);
            prefs.putString("passWord", password);
            prefs.putString("provinceId", provinceId);

            prefs.putString("cityId", cityId);
            prefs.putString("areaId", areaId);
            prefs.putString("unitId", unitId);

            prefs.putString("phone", phone);
            prefs.putString("majorId", majorId);
            prefs.putString("majorName", majorName);
            prefs.putString("description", description);

            Intent intent = new Intent();
            intent.setClass(this, LogInActivity.class);
            navigator.startActivityWithTransition(this, intent, false);
        } else if (tag.equals(judgePhoneTag)) {
            // This reply means the number is already bound, so no code request follows.
            UiUtils.showToastTimed(this, "手机号已经被绑定");
        } else if (tag.equals("send_code")) {

            CodeEntity codeEntity = (CodeEntity) resultInfo;
            // Stored for the code comparison in the submit branch of onClick.
            prefs.putString("phoneCode", codeEntity.getCode() + ""); //存储返回的验证码

            UiUtils.showCustomToast(this, "发送成功");
        }else if (tag.equals("marjor")){
            items.clear();
            ArrayList<MajorEntity.DataBean> majorInfos = (ArrayList<MajorEntity.DataBean>) resultInfo;

            final ArrayList<MajorEntity.DataBean> majors = new ArrayList<>();
            for (int i = 0; i < majorInfos.size(); i++) {
                // Keeps only the listed major IDs, minus two names. majors and items are filled
                // together, so a popup position indexes both.
                if ((majorInfos.get(i).getId() == 7 || majorInfos.get(i).getId() == 48 || majorInfos.get(i).getId() == 13 ||
                        majorInfos.get(i).getId() == 5 || majorInfos.get(i).getId() == 50 || majorInfos.get(i).getId() == 53 ||
                        majorInfos.get(i).getId() == 4 || majorInfos.get(i).getId() == 18 || majorInfos.get(i).getId() == 3 ||
                        majorInfos.get(i).getId() == 31 || majorInfos.get(i).getId() == 52 || majorInfos.get(i).getId() == 51 ||
                        majorInfos.get(i).getId() == 8 || majorInfos.get(i).getId() == 6 || majorInfos.get(i).getId() == 43 ||
                        majorInfos.get(i).getId() == 55 || majorInfos.get(i).getId() == 41)
                        && !majorInfos.get(i).getMajorName().equals("生物技术") &&
                        !majorInfos.get(i).getMajorName().equals("艺术系列")){
                    if (majorInfos.get(i).getId() == 6){
                        // The name is changed before the entry is added, so the popup and
                        // majorName both use the new text.
                        majorInfos.get(i).setMajorName("中小学教师");
                    }
                    majors.add(majorInfos.get(i));
                    items.add(majorInfos.get(i).getMajorName());
                }
            }

            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    majorId = majors.get(position).getId() + "";
                    majorName = majors.get(position).getMajorName();
                    description = majors.get(position).getDescription();
                    String professionName = parent.getAdapter().getItem(position).toString(); //专业名称
                    mEtProfession.setText(professionName);
                    popup.dismiss();
                }
            };

            // No major passed the filter, so a toast is shown instead of the popup.
            if (items.size() == 0) {
                UiUtils.showCustomToast(this, "所选城市没有专业");
            } else {
                popup = new SearchPopup(onItemClickListener, screenWidth, popupHeight, rootView,
                        Gravity.BOTTOM, this, items);
                popup.show();
            }
        }
    }

    @Override
    public void onEvent(String tag, Object object) {
        // For the bound check, this path sends the code after checking that the trimmed phone is a
        // valid number.
        if (tag.equals(judgePhoneTag)) {
            String phone = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || !CommonUtils.isPhoneNumber(phone)) {
                UiUtils.showCustomToast(this, "请输入正确的手机号");
            } else {
                // Starts the countdown on the send-code button before the request goes out.
                countDown = new SmsCodeTimer(mBtnCode); //获取验证码倒计时
                countDown.start();
                // The number is saved in prefs before the request is sent.
                prefs.putString("phone", phone); //保存手机号
                RequestParams params = new RequestParams("https://api.registration.example/usersService.aspx");
                params.addBodyParameter("action", "sendmobilecode");
                params.addBodyParameter("guid", prefs.getString("guid", ""));
                params.addBodyParameter("uid", prefs.getString("uid", ""));
                // Phone and message type are encoded with EncodeUtil, not DesCipher, and the reply
                // arrives as tag "send_code".
                params.addBodyParameter("mobile", EncodeUtil.encode(phone));
                params.addBodyParameter("mtype", EncodeUtil.encode("reg")); //发送短信
                LogUtils.logInfo("main", "****params = " + params);
                new ApiClient(this).sendPhoneCode(null, this, "send_code", params);
            }
        } else {
            // For every other tag, the object's text is shown as a toast and logged.
            UiUtils.showCustomToast(this, object.toString());
            LogUtils.logError(this, "***erro***" + object.toString());
        }
    }

    /**
     * The no-argument Handler is created with the activity on the main thread, so messages sent
     * from the SMS callback run here on that thread.
     */
    private Handler messageHandler = new Handler() {
        // Message 0 shows a success toast, 1 submits the registration, and 2 shows the detail text
        // carried in msg.obj.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    UiUtils.showCustomToast(RegisterActivity.this, "获取验证码成功");
                    break;
                case 1: //提交注册
                    submitRegister();
                    break;
                case 2:
                    String detail = (String) msg.obj;
                    UiUtils.showCustomToast(RegisterActivity.this, detail);
                    break;
            }
        }
    };


    /**
     * Turns SMSSDK results into messageHandler messages, so their UI work runs on the main thread.
     */
    private EventHandler smsCallback = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);
            // http错误码，取出return 中的status（result 为 0 表示出错）
            if (result == SMSSDK.RESULT_ERROR) {
                try {
                    // The error's message is parsed as JSON. A positive status with a non-empty
                    // detail is sent as message 2; a parse failure is swallowed and handling goes
                    // on below.
                    Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    int status = object.optInt("status");
                    if (status > 0 && !TextUtils.isEmpty(des)) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 2;
                        msg.obj = des;
                        messageHandler.sendMessage(msg);
                        return;
                    }
                } catch (Exception e) {
                }
            }
            // result 为 -1 表示操作完成
            if (result == SMSSDK.RESULT_COMPLETE) {
                // A completed code submission submits the registration through message 1, and a
                // completed code request shows a toast through message 0.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功
                    messageHandler.sendEmptyMessage(1);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //获取验证码成功
                    messageHandler.sendEmptyMessage(0);
                }
            }
        }
    };
}
