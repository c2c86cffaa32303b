/*
 * Shows the courses of one training class in three sections and lets the user open a course or go
 * on to add courses. The class id tid and three exam-related strings arrive in the launching
 * intent. loadCourseList posts a request tagged list_checkClass, and the result comes back through
 * onEventResult, which refills the three backing lists, rebuilds the class-id list and shows or
 * hides each section. onResume sends the request again, so the lists are fetched whenever the
 * screen returns to the foreground, and item taps forward the tapped course's id together with the
 * intent values.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.StudyCenter1Detai2Adapter;
import com.example.administrator.hyzj.ui.entity.StudyCenterDetailInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_studydetail1)
public class StudyCenterDetails2Activity extends BaseActivity2 {
    @ViewInject(R.id.layout_must)
    private LinearLayout mMustLayout;
    @ViewInject(R.id.class_muststudy_list)
    private MyListView mMustStudyList;
    @ViewInject(R.id.class_professionalstudy_list)
    private MyListView mProfessinalStudyList;
    @ViewInject(R.id.class_couldstudy_list)
    private MyListView mCouldStudyList;
    @ViewInject(R.id.layout_select)
    private LinearLayout mSelectLayout;
    @ViewInject(R.id.layout_professional)
    private LinearLayout mProfessional;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Courses from getRequiredList, all kept; shown in class_muststudy_list.
     */
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> mRequiredList;
    /**
     * Courses from getSelectiveZList whose isselect is non-zero; shown in
     * class_professionalstudy_list and the source of mClassIdList.
     */
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> mSelectiveZList;
    /**
     * Courses from getSelectiveList whose isselect is non-zero; shown in class_couldstudy_list.
     */
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> mSelectiveList;


    /**
     * Course ids of mSelectiveZList, rebuilt on every non-empty result and handed to
     * AddClassActivity as classIdList.
     */
    private ArrayList<String> mClassIdList = new ArrayList<>();

    /**
     * Each adapter is built once, on the first result that has rows for its section, and keeps the
     * same list object, which later results clear and refill in place.
     */
    private StudyCenter1Detai2Adapter mMustAdapter;
    private StudyCenter1Detai2Adapter mCouldStudyAdapter;
    private StudyCenter1Detai2Adapter mProfessionalAdapter;

    /**
     * These four come from the launching intent and are passed on unchanged when a course is
     * opened; mTid also goes into the list request.
     */
    private String mTid;
    private String mSelIsHanging;
    private String mSetHangingTime;
    private String mSelIsCheat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initViews();
        initData();
    }

    private void initData() {
        tv_title.setText("学习中心");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("我要补课");
        tv_right.setTextSize(18f);


        Intent upIntent = getIntent();
        mTid = upIntent.getStringExtra("tid");
        mSelIsHanging = upIntent.getStringExtra("selIsHanging");
        mSetHangingTime = upIntent.getStringExtra("setHangningTime");
        mSelIsCheat = upIntent.getStringExtra("selIsCheat");


        // The lists must exist before loadCourseList runs, because onEventResult clears and fills
        // them and onItemClick reads them.
        mRequiredList = new ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>();
        mSelectiveZList = new ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>();
        mSelectiveList = new ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>();

        // 加载数据
        loadCourseList();

    }

    /**
     * 请求课程列表接口
     */
    private void loadCourseList() {
        // Asks for page 1 with pagesize 100, so at most 100 rows are requested per call; guid and
        // uid come from prefs and are empty strings when absent.
        RequestParams params=new RequestParams("https://api.service.example/trainclassService.aspx");
        params.addBodyParameter("action", "findtraincoursechoosesuccess"); //接口函数名称
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("tid", mTid);
        params.addBodyParameter("currentpage","1");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("pagesize", "100");
        params.addBodyParameter("order", "");
        LogUtils.logInfo("main", "****params**" + params);
        Log.e("jl", "学习中心课程进度列表 param : " + params);

        // The response is delivered later to onEventResult under the tag list_checkClass.
        new ApiClient(this).getStudyCenterDetail(this, "list_checkClass", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("jl", "学习中心课程进度列表 onResume 显示 : ");
        // Sends the list request again each time the activity comes back to the foreground.
        loadCourseList();
    }

    private void initViews() {
    }

    @Event(value = {R.id.btn_left,R.id.txt_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                Intent upclassIntent=new Intent(StudyCenterDetails2Activity.this, AddClassActivity.class);
                upclassIntent.putExtra("tid", mTid);
                // Passes the ids collected from the professional list; it stays empty until a
                // result with such courses has arrived.
                upclassIntent.putStringArrayListExtra("classIdList",mClassIdList);
                startActivity(upclassIntent);
                break;
            default:
                break;
        }

    }

    @Event(value = {R.id.class_muststudy_list,R.id.class_couldstudy_list,R.id.class_professionalstudy_list},type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(StudyCenterDetails2Activity.this,ClassResourceActivity.class);

        String cid = "";
        // position indexes the list that backs the tapped view, the same list object its adapter
        // holds; an unknown view id leaves cid empty.
        switch (parent.getId()) {
            case R.id.class_couldstudy_list:
                cid = mSelectiveList.get(position).getCid();
                break;
            case R.id.class_muststudy_list:
                cid = mRequiredList.get(position).getCid();
                break;
            case R.id.class_professionalstudy_list:
                cid = mSelectiveZList.get(position).getCid();
                break;
        }
        // Forwards the course id as id along with tid and the three values read in initData.
        intent.putExtra("id", cid);
        intent.putExtra("tid", mTid);
        intent.putExtra("selIsHanging", mSelIsHanging);
        intent.putExtra("setHangningTime", mSetHangingTime);
        intent.putExtra("selIsCheat", mSelIsCheat);


        navigator.startActivityWithTransition(this, intent, true);


    }

    @Override
    public void onEventResult(String event, Object object) {
        super.onEventResult(event, object);

        // Results with other tags get only the base class handling above.
        if (event.equals("list_checkClass")) {
            if (((StudyCenterDetailInfo) object).getData().size() == 0) {
                return;
            }
            // Clearing comes after the empty-data check, so an empty response keeps the previous
            // lists on screen; without the clear, each reload from onResume would append the same
            // courses again.
            mClassIdList.clear();
            mRequiredList.clear();
            mSelectiveList.clear();
            mSelectiveZList.clear();
            StudyCenterDetailInfo mStudyCenterDetailInfo = (StudyCenterDetailInfo) object;
            // Only the first data element is read; an empty data list leaves the lists as they were.
            StudyCenterDetailInfo.DataBean data = mStudyCenterDetailInfo.getData().get(0);

            ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> requiredList = (ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>) data.getRequiredList();
            mRequiredList.addAll(requiredList);
            ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> selectiveZList = (ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>) data.getSelectiveZList();
            // Only courses with isselect non-zero are kept: three beans with isselect 1, 0 and 2
            // leave two in mSelectiveZList.
            for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : selectiveZList) {
                if (bean.getIsselect() != 0) {
                    mSelectiveZList.add(bean);
                }
            }


            ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> selectiveList = (ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>) data.getSelectiveList();
            for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : selectiveList) {
                if (bean.getIsselect() != 0) {
                    mSelectiveList.add(bean);
                }
            }

            // Each section is hidden when its list is empty and shown otherwise; setAdapter runs
            // again on every result so the view rebinds to the refilled list.
            if (mRequiredList.size() == 0) {
                mMustLayout.setVisibility(View.GONE);
            } else {
                mMustLayout.setVisibility(View.VISIBLE);
                if (mMustAdapter == null) {
                    mMustAdapter = new StudyCenter1Detai2Adapter(this, mRequiredList);
                }
                mMustStudyList.setAdapter(mMustAdapter);
            }

            if (mSelectiveList.size() == 0) {
                mSelectLayout.setVisibility(View.GONE);
            } else {
                mSelectLayout.setVisibility(View.VISIBLE);
                if (mCouldStudyAdapter == null) {
                    mCouldStudyAdapter = new StudyCenter1Detai2Adapter(this, mSelectiveList);
                }
                mCouldStudyList.setAdapter(mCouldStudyAdapter);
            }

            if (mSelectiveZList.size() == 0) {
                mProfessional.setVisibility(View.GONE);
            } else {
                mProfessional.setVisibility(View.VISIBLE);
                // mClassIdList was cleared above, so it ends with one cid per shown professional
                // course, in list order.
                for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : mSelectiveZList) {
                    mClassIdList.add(bean.getCid());
                }
                if (mProfessionalAdapter == null) {
                    mProfessionalAdapter = new StudyCenter1Detai2Adapter(this, mSelectiveZList);
                }
                mProfessinalStudyList.setAdapter(mProfessionalAdapter);
            }
        }
    }

}
