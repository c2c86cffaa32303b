/*
 * Updates the student number. Confirm posts the typed id with action addstudentid along with the
 * other profile fields from prefs. Whatever the reply, the screen closes. On failure it shows a
 * toast and returns the typed text unsaved. On success it stores the id in prefs "studentId" and
 * returns it. The title back button returns the field text; the system back key returns a single
 * space.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改学号界面
 */
@ContentView(R.layout.activity_edit_student_id)
public class EditStudentIdActivity extends BaseActivity2 {
    @ViewInject(R.id.et_studentId)
    private EditText et_studentId;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        tv_title.setText("修改学号");
    }

    @Event(value = {R.id.btn_makesure,R.id.btn_left})
    private void OnClick(View v){
        switch(v.getId()){
            case R.id.btn_left:
                // Back returns the typed id even though it was never submitted or saved.
                Intent intent = new Intent();
                intent.putExtra("studentId",et_studentId.getText().toString());
                setResult(0,intent);
                finish();
                break;
            case R.id.btn_makesure:
                submitStudentId();
                break;

        }
    }
    private void submitStudentId(){

        // The id is sent untrimmed; only an exactly empty field is rejected, so spaces alone pass.
        String studentId=et_studentId.getText().toString();
        if(studentId.equals("") || studentId==null){
            UiUtils.showToastTimed(EditStudentIdActivity.this,"请输入您的学号！");
        }else{
            RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
            params.addBodyParameter("action", "addstudentid");
            params.addBodyParameter("studentId", studentId);
            params.addBodyParameter("idnumber", prefs.getString("userCard",""));
            params.addBodyParameter("guid", prefs.getString("guid",""));
            params.addBodyParameter("uid", prefs.getString("uid",""));
            params.addBodyParameter("mobile", prefs.getString("phone",""));
            params.addBodyParameter("email", "");
            params.addBodyParameter("unitsid", prefs.getString("unitId",""));
            params.addBodyParameter("gender", prefs.getString(" sexe", "0"));
            params.addBodyParameter("provinceid",prefs.getString("provinceId", "0"));
            params.addBodyParameter("cityid",prefs.getString("cityId",""));
            params.addBodyParameter("areaid",prefs.getString("areaId",""));
            params.addBodyParameter("name", prefs.getString("userName",""));
            params.addBodyParameter("unitsname", prefs.getString("unit",""));
            // The callbacks below ignore the tag, so any reply arriving on this screen is handled
            // as the answer to this request.
            new ApiClient(EditStudentIdActivity.this).addToShoppingCar(HttpMethod.POST,EditStudentIdActivity.this,"CHANGE_STUDENTID",params);
        }

    }

    @Override
    public void onEvent(String tag, Object ex) {
        super.onEvent(tag,ex);
        // Failure leaves prefs unchanged but still hands the typed text back to the caller.
        Intent intent = new Intent();
        intent.putExtra("studentId",et_studentId.getText().toString());
        setResult(0,intent);
        UiUtils.showToastTimed(EditStudentIdActivity.this,"修改失败");
        finish();

    }
    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag,result);
        UiUtils.showToastTimed(EditStudentIdActivity.this,"修改学号成功！");
        String studentId=et_studentId.getText().toString();
        if(studentId==null || studentId.equals("")){
            studentId="";
        }
        // Saved only on success, then returned as the "studentId" extra.
        prefs.putString("studentId",studentId);
        Intent intent = new Intent();
        intent.putExtra("studentId",studentId);
        setResult(0,intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // A single space is returned rather than the field text, so the caller receives a
        // blank-looking value that is not equal to "".
        intent.putExtra("studentId"," ");
        setResult(0,intent);
        finish();
    }
}
