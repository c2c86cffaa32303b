/*
 * Collects and submits the user's profile (account, name, gender, region, unit, major and a phone
 * verified by SMS code) through chained selection popups. onCreate injects the views, sizes the
 * popup in initViews, then loadUserInfo may pre-fill fields from prefs. Each field click sends a
 * request through ApiClient, and the reply comes back in onEventResult under an event string. That
 * handler refills the shared popupItems list and shows a SearchPopup whose picks write ids and
 * names into fields and prefs; province, city and area are chained. The commit click validates the
 * fields, compares the typed code with the one stored from the send_code reply and submits; a
 * "user_commit" reply stores the profile and opens LogInActivity.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.CityInfo;
import com.example.administrator.hyzj.ui.entity.CodeEntity;
import com.example.administrator.hyzj.ui.entity.CountryInfo;
import com.example.administrator.hyzj.ui.entity.Major2Infor;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 完善资料
 */
@ContentView(R.layout.activity_complete_material)
public class CompleteMaterialActivity extends BaseActivity2 {
    @ViewInject(R.id.et_account)
    private EditText mEtAccount;
    @ViewInject(R.id.et_name)
    private EditText mEtName;
    @ViewInject(R.id.et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.et_code)
    private EditText mEtCode;
    @ViewInject(R.id.btn_male)
    private TextView mBtn_male;
    @ViewInject(R.id.btn_female)
    private TextView mBtn_female;
    @ViewInject(R.id.et_province)
    private EditText mEtProvice;
    @ViewInject(R.id.et_unity)
    private EditText mEtUnity;
    @ViewInject(R.id.et_profession)
    private EditText mEtProfession;
    @ViewInject(R.id.btn_sendCode)
    private Button mBtnCode;

    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    /**
     * Anchor view for every SearchPopup; set to the window's decor view in initViews.
     */
    private View popupContentView;
    /**
     * One list shared by all popups; each result branch clears and refills it before building its
     * popup, so only the latest popup's items are held.
     */
    public ArrayList<String> popupItems;
    private int popupWidth;
    private int popupHeight;
    /**
     * Replaced on every result; the item listeners dismiss whatever popup this field holds when
     * they run.
     */
    private SearchPopup popup;

    private ApiClient apiClient;
    private SmsCodeTimer countDownTimer;   //发送验证码的倒计时

    /**
     * cityId and areaId start at "0", which is also what is sent when no city or area was picked.
     */
    private String provinceId,  cityId = "0",  areaId = "0",  unitId,  majorId;
    /**
     * unitName, userCard, userName and phone are written by the commit and unit handlers and read
     * by submitUserInfo and the user_commit branch.
     */
    private String unitName,  majorName, userCard,  userName, phone,  provinceName,  cityName,  areaName ,flag = "0";
    private ArrayList<Major2Infor> majors;
    /**
     * Holds the typed unit name after a manual entry, or "0" after a list pick.
     */
    private String unitInput;
    private final String judgePhoneAction = "judge_phone";
    private String gender = "0";//人员性别 "0"表示男，“1”表示女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils fills the @ViewInject fields and binds the @Event method here, so this must run
        // before initViews reads mTitle.
        x.view().inject(this);
        initViews();
        loadUserInfo();

    }

    /**
     * 加载用户信息（账号，真实姓名）
     */
    private void loadUserInfo() {
        // apiClient is created here, not in initViews; the province and unit clicks and the city
        // listener use it.
        apiClient = new ApiClient(this);
        popupItems = new ArrayList<String>();
        majors = new ArrayList<Major2Infor>();
        // Pre-filling happens only when the launching intent passes flag "1".
        flag = getIntent().getStringExtra("flag");
        if(flag.equals("1")) {

            String userNumber = prefs.getString("userCard", "");
            String userName1 = prefs.getString("userName", "");
            provinceName = prefs.getString("province", "");
            cityName = prefs.getString("city", "");
            areaName = prefs.getString("area", "");
            unitName = prefs.getString("unit", "");
            majorName = prefs.getString("majorName", "");
            majorId = prefs.getString("majorId", "");
            String mPhone = prefs.getString("phone", "");
            String sex = prefs.getString(" sexe", "0");

            // Fields are filled only when both the account and the name are stored; the account
            // and name boxes are then locked against editing.
            if(!TextUtils.isEmpty(userNumber) && !TextUtils.isEmpty(userName1)) {

                mEtAccount.setText(userNumber);
                mEtName.setText(userName1);
                // The three names are joined with no separator, e.g. "A", "B", "C" becomes "ABC",
                // the same form the city and area picks build by appending.
                mEtProvice.setText(provinceName + cityName + areaName);
                mEtUnity.setText(unitName);
                // Any stored value other than "1" counts as male ("0"), and the two gender buttons
                // are selected to match.
                gender = sex.equals("1") ? "1" : "0";
                if (sex.equals("1")) {
                    mBtn_male.setSelected(false);
                    mBtn_female.setSelected(true);
                } else {
                    mBtn_male.setSelected(true);
                    mBtn_female.setSelected(false);
                }
                mEtProfession.setText(majorName);
                mEtPhone.setText(mPhone);
                mEtAccount.setEnabled(false);
                mEtName.setEnabled(false);
            }
        }

    }

    private void initViews() {
        mTitle.setText("完善信息");
        popupContentView = getWindow().getDecorView();
        popupWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The popup spans the full display width and half its height, e.g. 1080x1920 gives
        // 1080x960.
        popupHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;

    }

    /**
     * 提交用户信息
     */
    private void submitUserInfo() {

        // guid and uid default to "0" when not stored.
        String guid = prefs.getString("guid", "0");
        String uid = prefs.getString("uid", "0");
        RequestParams params = new RequestParams("https://api.training-portal.example/usersService.aspx");
        params.addBodyParameter("action", "updateusers");
        // userCard, userName and phone come from the commit click, which assigns them before
        // calling this method, so it must not be called from elsewhere first.
        params.addBodyParameter("idnumber", userCard);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("name", userName);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("unitsname", unitName);
        params.addBodyParameter("gender", gender);
        params.addBodyParameter("provinceid", provinceId);
        params.addBodyParameter("cityid", cityId);
        params.addBodyParameter("areaid", areaId);
        params.addBodyParameter("studentId", prefs.getString("studentId", ""));
        params.addBodyParameter("email", "");
        params.addBodyParameter("unitsid", unitId);
        params.addBodyParameter("majorId", majorId);
        Log.e("jl","完善资料 提交");
        // The server reply arrives in onEventResult as "user_commit".
        new ApiClient(this).submitUserCommit(null, this, "user_commit", params);
    }

    @Event(value = {R.id.et_province, R.id.et_unity, R.id.et_profession, R.id.btn_commit, R.id.btn_sendCode, R.id.btn_left, R.id.btn_male,R.id.btn_female})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_province://选择省份
                // The unit box is cleared because the unit list depends on the region about to be
                // chosen.
                mEtUnity.setText("");
                RequestParams param = new RequestParams("https://api.training-portal.example/usersService.aspx");
                param.addBodyParameter("action", "findprovice");
                apiClient.getProvinces(null, this, "provice", param);
                break;
            case R.id.et_unity://选择单位
                // provinceId is read from prefs, where the province popup stores it once an item
                // is tapped, not from the field set when the province list arrived.
                provinceId = prefs.getString("provinceId","");
                // Besides a province, the unit request also needs the profession box to be
                // non-empty.
                if (!TextUtils.isEmpty(provinceId) && !"".equals(provinceId) && !mEtProfession.getText().toString().isEmpty()) {
                    RequestParams params = new RequestParams("https://api.training-portal.example/usersService.aspx");
                    params.addBodyParameter("action", "initdepartment");

                    // A blank city or area is sent and stored as "0", e.g. when the placeholder
                    // first item of the city popup was tapped.
                    if(TextUtils.isEmpty(cityId) || "".equals(cityId)) {
                        cityId = "0";
                    }
                    if(TextUtils.isEmpty(areaId) || "".equals(areaId)) {
                        areaId = "0";
                    }

                    prefs.putString("city",cityName);
                    prefs.putString("area",areaName);
                    prefs.putString("cityId",cityId);
                    prefs.putString("areaId",areaId);
                    params.addBodyParameter("areaid", areaId);
                    params.addBodyParameter("cityId", cityId);
                    params.addBodyParameter("provinceid", provinceId);
                    LogUtils.logInfo("main", "***params =" + params+"\n"+areaName);
                    // The unit list comes back in onEventResult as "unit".
                    apiClient.getUnits(null, this, "unit", params);
                }else {
                    UiUtils.showCustomToast(this,"请先选择省份");
                }
                break;
            case R.id.et_profession://选择专业
                RequestParams param2 = new RequestParams("https://api.training-portal.example/MajorService.ashx");
                LogUtils.logInfo("main", "***params2 =" + param2);
                Log.e("jl","完善资料 专业获取 ： " + param2);
                // The major list comes back as "marjor"; this request carries no body parameters.
                new ApiClient(this).getMajorList(this, "marjor", param2);
                break;
            case R.id.btn_commit://提交用户信息
                // Checks run in order and each failure shows a toast and stops; the account must
                // pass CommonUtils.isAlphaNumeric18 before any other field is checked.
                String number = mEtAccount.getText().toString().trim();
                userCard = number;
                if (!CommonUtils.isAlphaNumeric18(number)) {UiUtils.showToastTimed(this,"请输入18位由字母或者数字组成的账号");return;}
                String name = mEtName.getText().toString().trim();
                userName = name;
                if (name.equals("")||name==null){UiUtils.showToastTimed(this,"请填写姓名");break;}
                if (provinceId==null){UiUtils.showToastTimed(this,"请选择省份");break;}

                // This only fails when both unitId and unitName are null; a name loaded from prefs
                // or typed into the popup is enough.
                if (unitId == null&&unitName==null){UiUtils.showToastTimed(this,"请选择单位");break;}

                if (majorId==null){UiUtils.showToastTimed(this,"请选择专业");break;}

                phone = mEtPhone.getText().toString().trim();
                if (!CommonUtils.isPhoneNumber(phone)){UiUtils.showToastTimed(this,"请输入正确的手机号");break;}

                String inputCode = mEtCode.getText().toString().trim();
                if (inputCode==null||inputCode.equals("")){UiUtils.showToastTimed(this,"请输入验证码");break;}
                // phoneCode is the code saved from the last send_code reply; submission happens
                // only when the typed code equals it, and a mismatch shows nothing.
                String code = prefs.getString("phoneCode","");
                if (code.equals(inputCode)){submitUserInfo();}
                break;
            case R.id.btn_male://男
                mBtn_male.setSelected(true);
                mBtn_female.setSelected(false);
                // gender uses "0" for male and "1" for female, the same values submitted to the
                // server.
                gender = "0";
                break;
            case R.id.btn_female://女
                mBtn_female.setSelected(true);
                mBtn_male.setSelected(false);
                gender = "1";
                break;
            case R.id.btn_left://返回
               finish();
                break;

            case R.id.btn_sendCode://手机注册，发送验证码
                String phone = mEtPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && CommonUtils.isPhoneNumber(phone)) {
                    //手机验证码的获取倒计时
                    countDownTimer = new SmsCodeTimer(mBtnCode);
                    countDownTimer.start();
                    // The phone is stored before the request is sent, so it stays in prefs even if
                    // sending fails.
                    prefs.putString("phone",phone);
                    //传入加密后的手机号和mtype，获取验证码
                    RequestParams params = new RequestParams("https://api.training-portal.example/usersService.aspx");
                    params.addBodyParameter("action", "sendmobilecode");
                    params.addBodyParameter("guid", prefs.getString("guid", ""));
                    params.addBodyParameter("uid", prefs.getString("uid", ""));
                    // The phone number and the mtype value both pass through EncodeUtil.encode
                    // before sending; the reply comes back as "send_code".
                    params.addBodyParameter("mobile", EncodeUtil.encode(phone));
                    params.addBodyParameter("mtype", EncodeUtil.encode("validatemobile"));
                    LogUtils.logInfo("main", "****sendmobilecode");
                    new ApiClient(this).sendPhoneCode(null, this, "send_code", params);

                } else {
                    UiUtils.showCustomToast(this,"请输入正确的手机号");
                    return;
                }
                break;

        }
    }

    @Override
    public void onEventResult(String event, Object result) {
        // The base class handles the event first, then this method handles the event strings it
        // knows.
        super.onEventResult(event, result);

        if (event.equals("provice")) {
            //只取ID为410000的省份添加到popupItems中
            ArrayList<ProviceInfo.DataBean> provinces = (ArrayList<ProviceInfo.DataBean>) result;
            popupItems.clear();
            for (int i=0;i<provinces.size();i++) {
                // Only the province with id 410000 is kept; the loop stops at the first match, so
                // the popup holds at most one item.
                if (provinces.get(i).getProvinceID() == 410000) {
                    popupItems.add(provinces.get(i).getProvince());
                    // provinceId and provinceName are set as soon as the list arrives, before any
                    // tap; the listener below saves these fields rather than reading the tapped
                    // item.
                    provinceId = provinces.get(i).getProvinceID() + "";
                    provinceName = provinces.get(i).getProvince();
                    break;
                  }
            }

            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                    //当Province被点击的时候保存provinceId、并且显示在mEtProvice上并且popup消失
                    prefs.putString("province",provinceName);
                    prefs.putString("provinceId",provinceId);
                    mEtProvice.setText(parent.getAdapter().getItem(index).toString());
                    popup.dismiss();
                    //再发送网络请求，请求cities
                    RequestParams params = new RequestParams("https://api.training-portal.example/usersService.aspx");
                    params.addBodyParameter("action", "findcity");
                    params.addBodyParameter("provinceId", provinceId);
                    // Picking the province triggers the city request, which comes back as "city".
                    apiClient.getCities(null, CompleteMaterialActivity.this, "city", params);
                }
            };

            popup = new SearchPopup(listener, popupWidth, popupHeight, popupContentView, Gravity.BOTTOM, this, popupItems);
            popup.show();
        } else if ("city".equals(event)) {
            popupItems.clear();
            final ArrayList<CityInfo.DataBean> cities = (ArrayList<CityInfo.DataBean>) result;
            // Index 0 is a fixed placeholder entry, so each city sits one place after its index in
            // cities.
            popupItems.add("省属单位点击此项");
            //遍历cities得到city名字然后添加到popupItems里面
            for (int i=0;i<cities.size();i++) {
                popupItems.add(cities.get(i).getCity());
            }
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int index, long id) {

                    // Tapping the placeholder only closes the popup, leaving cityId as it was ("0"
                    // unless already set).
                    if(index == 0) {
                        //省属单位，不选城市
                        popup.dismiss();
                    }else {
                        //得到cityId，并追加显示在mEtProvice上面，popup消失
                        cityId = cities.get(index-1).getCityID()+"";
                        cityName = cities.get(index-1).getCity();
                        prefs.putString("city",cityName);
                        prefs.putString("cityId",cityId);
                        // The city name is appended to the region text already shown, so the box
                        // reads province then city.
                        mEtProvice.setText(mEtProvice.getText() + cityName);
                        popup.dismiss();
                        //再发送一个网络请求、请求areas
                        RequestParams params = new RequestParams("https://api.training-portal.example/usersService.aspx");
                        params.addBodyParameter("cityId", cityId);
                        params.addBodyParameter("action", "findarea");
                        // Picking a city triggers the area request, which comes back as "area".
                        apiClient.getCountries(null, CompleteMaterialActivity.this, "area", params);
                    }
                }
            };
            popup = new SearchPopup(listener, popupWidth, popupHeight, popupContentView, Gravity.BOTTOM, this, popupItems);
            popup.show();
        } else if ("area".equals(event)) {
            popupItems.clear();
            // As with cities, index 0 is a placeholder and each area sits one place later.
            popupItems.add("市直属单位选择此项");
            //将地区名字添加到popupItems里面
            final ArrayList<CountryInfo.DataBean> areas = (ArrayList<CountryInfo.DataBean>) result;
            for (int i=0;i<areas.size();i++) {
                popupItems.add(areas.get(i).getArea());
            }
             AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(AdapterView<?> parent, View v, int index, long id) {

                     if(index == 0) {
                         popup.dismiss();
                     }else {
                         // Index 2, for example, maps to areas.get(1).
                         areaId = areas.get(index -1).getAreaID() +"";
                         areaName = areas.get(index-1).getArea();
                         prefs.putString("area",areaName);
                         prefs.putString("areaId",areaId);
                         mEtProvice.setText(mEtProvice.getText() + areaName);
                         popup.dismiss();
                     }

                 }
             };

            popup = new SearchPopup(listener, popupWidth, popupHeight, popupContentView, Gravity.BOTTOM, this, popupItems);
            popup.show();
        } else if (event.equals("unit")) {
            popupItems.clear();
            final ArrayList<UnitInfo.DataBean> units = (ArrayList<UnitInfo.DataBean>) result;
            for(int i = 0;i<units.size();i++) {
                popupItems.add(units.get(i).getName());
            }

            View.OnClickListener inputListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Typing a unit name and confirming stores it with unitId "0", marking a unit
                    // entered by hand instead of picked from the list.
                    unitInput = popup.searchEdit.getText().toString();
                    if(TextUtils.isEmpty(unitInput)) {
                        UiUtils.showToastTimed(CompleteMaterialActivity.this,"请选择或者输入单位");
                    }else {
                        unitId = "0";
                        unitName = unitInput;
                        mEtUnity.setText(unitInput);
                        prefs.putString("unit",unitName);
                        popup.dismiss();
                    }
                }
            };

            AdapterView.OnItemClickListener listenerItem = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                    // Unit items have no placeholder, so the tapped index maps straight to units.
                    unitId = units.get(index).getId()+"";
                    unitName = units.get(index).getName();
                    unitInput = "0";
                    prefs.putString("unit",unitName);
                    prefs.putString("unitId",unitId);
                    mEtUnity.setText(parent.getAdapter().getItem(index).toString());
                    popup.dismiss();
                }
            };
            // With no units returned no popup is shown, only a toast.
            if(popupItems.size() == 0) {
                UiUtils.showCustomToast(CompleteMaterialActivity.this,"所选城市没有单位");
            }else {
                popup = new SearchPopup(inputListener, listenerItem, popupWidth, popupHeight, popupContentView, Gravity.BOTTOM, this, popupItems);
                popup.show();
            }

        } else if (event.equals("user_commit")) {
            //保存用户信息后跳转到登录页
            prefs.putString("userName", userName);
            // The submitted values are saved so the next screen and a later pre-fill can read
            // them.
            prefs.putString("userCard", userCard);
            prefs.putString("provinceId", provinceId);
            prefs.putString("cityId", cityId);
            prefs.putString("areaId", areaId);
            prefs.putString("unitId", unitId);
            prefs.putString("phone", phone);
            prefs.putString("majorId", majorId);
            prefs.putString("majorName", majorName);

            Log.e("jl"," mMajorId ： " + majorId + " , mMajorName : " + majorName);

            Intent intent = new Intent();
            // Both branches open LogInActivity.
            if(flag.equals("1")) {
                intent.setClass(this, LogInActivity.class);
            }else {
                intent.setClass(this, LogInActivity.class);
            }
            navigator.startActivityWithTransition(this, intent, false);
        } else if (event.equals(judgePhoneAction)) {
            UiUtils.showToastTimed(this,"手机号已经被绑定");
        } else if (event.equals("marjor")) {
            popupItems.clear();
            final ArrayList<MajorEntity.DataBean> majorList = (ArrayList<MajorEntity.DataBean>) result;
            final ArrayList<MajorEntity.DataBean> filtered = new ArrayList<MajorEntity.DataBean>();
            for (int i=0;i<majorList.size();i++) {
                // Keeps only majors whose id is one of a fixed set and whose name is not one of
                // two excluded names.
                if ((majorList.get(i).getId() == 7 || majorList.get(i).getId() ==48 ||majorList.get(i).getId() == 13 || majorList.get(i).getId() == 5 || majorList.get(i).getId() == 50||majorList.get(i).getId() == 53||majorList.get(i).getId() == 4||majorList.get(i).getId() == 18||majorList.get(i).getId() == 3||majorList.get(i).getId() == 31||majorList.get(i).getId() == 52 || majorList.get(i).getId() == 51|| majorList.get(i).getId() == 8||majorList.get(i).getId() == 6||majorList.get(i).getId() == 43||majorList.get(i).getId() == 55||majorList.get(i).getId() == 41)&&!majorList.get(i).getMajorName().equals("生物技术")&&!majorList.get(i).getMajorName().equals("艺术系列")) {
                    // The major with id 6 is renamed on the received object itself before it is
                    // added, so the new name is both shown and later stored as majorName.
                    if(majorList.get(i).getId() == 6) {
                        majorList.get(i).setMajorName("中小学教师");
                    }
                    // filtered and popupItems are filled in step, so a tapped index selects the
                    // matching entry in filtered.
                    filtered.add(majorList.get(i));
                    popupItems.add(majorList.get(i).getMajorName());
                }
            }
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                    majorId = filtered.get(index).getId() + "";
                    majorName = filtered.get(index).getMajorName();
                    mEtProfession.setText(parent.getAdapter().getItem(index).toString());
                    popup.dismiss();
                }
            };

                // With no matching majors a toast is shown instead of a popup.
                if(popupItems.size() == 0) {
                    UiUtils.showCustomToast(CompleteMaterialActivity.this,"所选城市没有专业");
                }else {
                    popup = new SearchPopup(listener, popupWidth, popupHeight, popupContentView, Gravity.BOTTOM, this, popupItems);
                    popup.show();
                }

        }else if(event.equals("send_code")) {
            CodeEntity entity = (CodeEntity) result;
            // The code is saved as a string; the commit click compares the typed code against this
            // value.
            prefs.putString("phoneCode",entity.getCode()+"");
            UiUtils.showCustomToast(this,"发送成功");
        }
    }

    @Override
    public void onEvent(String event, Object result) {
        // For judge_phone this repeats the send-code click: validate the phone, start the
        // countdown, store the phone and request a code.
        if(event.equals(judgePhoneAction)) {
            String phone1 = mEtPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone1) && CommonUtils.isPhoneNumber(phone1)) {
                //手机验证码的获取倒计时
                countDownTimer = new SmsCodeTimer(mBtnCode);
                countDownTimer.start();
                prefs.putString("phone",phone1);
                //传入加密后的手机号和mtype，获取验证码
                RequestParams params = new RequestParams("https://api.training-portal.example/usersService.aspx");
                params.addBodyParameter("action", "sendmobilecode");
                params.addBodyParameter("guid", prefs.getString("guid", ""));
                params.addBodyParameter("uid", prefs.getString("uid", ""));
                params.addBodyParameter("mobile", EncodeUtil.encode(phone1));
                params.addBodyParameter("mtype", EncodeUtil.encode("validatemobile"));
                LogUtils.logInfo("main", "****sendmobilecode");
                new ApiClient(this).sendPhoneCode(null, this, "send_code", params);

            } else {
                UiUtils.showCustomToast(this,"请输入正确的手机号");
                return;
            }
        }else {
            // Any other event's result is shown as a toast and logged as an error.
            UiUtils.showCustomToast(this, result.toString());
            LogUtils.logError(this,"***erro***"+result.toString());
        }
    }
}
