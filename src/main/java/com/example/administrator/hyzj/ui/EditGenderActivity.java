/*
 * Lets the user toggle between two gender buttons and posts the choice with the rest of the
 * profile from prefs. On success it stores the choice under the " sexe" key, which the other edit
 * screens send as gender. The value starts as "0" with the male button selected, and finish hands
 * the current value back as "gender".
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class EditGenderActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    @ViewInject(R.id.btn_female)
    private TextView mBtn_female;
    @ViewInject(R.id.btn_male)
    private TextView mBtn_male;
    /**
     * "0" goes with btn_male and "1" with btn_female, and the value is changed together with the
     * button selection.
     */
    private String gender="0";
    private String requestTag="change_gender";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_gender);
        x.view().inject(this);
        mTitle.setText("修改信息");
        // Matches the initial "0"; the stored gender is not read, so confirming without a tap
        // sends "0".
        mBtn_male.setSelected(true);
    }

    @Event(value = {R.id.btn_left, R.id.btn_male, R.id.btn_female, R.id.btn_makesure})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Selection is exclusive: each tap selects one button, clears the other and sets
            // gender to match.
            case R.id.btn_female:
                mBtn_female.setSelected(true);
                mBtn_male.setSelected(false);
                gender="1";
                break;
            case R.id.btn_male:
                mBtn_female.setSelected(false);
                mBtn_male.setSelected(true);
                gender="0";
                break;
            case R.id.btn_makesure:
                submitGender();
                break;
        }
    }

    /**
     * Same request shape as the other edit screens; only gender comes from this screen, and the
     * other fields echo what prefs hold.
     */
    private void submitGender() {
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
        params.addBodyParameter("gender",gender);
        params.addBodyParameter("provinceid",prefs.getString("provinceId","0"));
        params.addBodyParameter("cityid", prefs.getString("cityId", ""));
        params.addBodyParameter("areaid", prefs.getString("areaId", ""));
        LogUtils.logInfo("main","****params prepared");
        new ApiClient(this).addToShoppingCar(HttpMethod.POST, this, requestTag, params);
    }

    /**
     * Returns the current choice with result code 0, even when backing out without saving.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("gender",gender);
        setResult(0, intent);
        super.finish();
    }

    /**
     * Any failed request shows the failure toast.
     */
    @Override
    public void onEvent(String reason,Object obj){
        super.onEvent(reason,obj);
        UiUtils.showToastTimed(this,"修改失败");
    }

    @Override
    public void onEventResult(String reason,Object obj){
        super.onEventResult(reason,obj);
        if (reason.equals(requestTag)) {
            UiUtils.showToastTimed(this,"信息修改成功！");
            // Written only after the server confirms, under the same key with a leading space that
            // submitAddress and submitCard read.
            prefs.putString(" sexe", gender);
            finish();
        }
    }

}
