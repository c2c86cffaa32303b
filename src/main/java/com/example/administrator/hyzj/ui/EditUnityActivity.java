package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.a.a.a;
import org.xutils.a.a.b;
import org.xutils.a.a.c;
import org.xutils.d;
import org.xutils.http.HttpMethod;
import org.xutils.http.e_2;

@a(a = R.layout.activity_edit_unity)
public class EditUnityActivity extends BaseActivity2 {

    @c(a = R.id.et_unity)
    private EditText et_unity;
    @c(a = R.id.tv_title)
    private TextView tv_title;

    private String unitText;
    private String requestTag="change_unity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.e().a(this);
        initViews();    }

    private void initViews() {
        tv_title.setText("修改信息");
        et_unity.setHint("请输入正确的单位");
    }

    @b(a = {R.id.btn_left,R.id.btn_makesure})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submit();
                break;
        }
    }

    private void submit() {
        unitText = et_unity.getText().toString().trim();
        if (unitText==null || unitText.equals("")){
            UiUtils.showToastTimed(this,"请输入信息！");
        }else {
            e_2 params = new e_2("http://api.training-app.example/usersService.aspx");
            params.b("action", "updateusers");
            params.b("idnumber", prefs.getString("userCard",""));
            params.b("guid", prefs.getString("guid",""));
            params.b("uid", prefs.getString("uid",""));
            params.b("mobile", prefs.getString("phone",""));
            params.b("email", "");
            params.b("name", prefs.getString("userName",""));
            params.b("unitsname", unitText);
            params.b("unitsid", prefs.getString("unitId",""));
            params.b("studentId", prefs.getString("studentId",""));
            params.b("gender", prefs.getString(" sexe","0"));
            params.b("provinceid", prefs.getString("provinceId", "0"));
            params.b("cityid", prefs.getString("cityId",""));
            params.b("areaid", prefs.getString("areaId",""));

            LogUtils.logInfo("main", "****params prepared");

            /**
             * 修改用户信息
             */
            new ApiClient(this).addToShoppingCar(HttpMethod.POST, this, requestTag, params);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("unit",et_unity.getText().toString());
        setResult(0,intent);
        super.finish();
    }

    @Override
    public void onEvent(String tag, Object setParams) {
        super.onEvent(tag, setParams);
        UiUtils.showToastTimed(this,"修改失败");
    }

    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        if (tag.equals(requestTag)){
            UiUtils.showToastTimed(this,"信息修改成功！");
            prefs.putString("unit",unitText);
            finish();
        }
    }
}
