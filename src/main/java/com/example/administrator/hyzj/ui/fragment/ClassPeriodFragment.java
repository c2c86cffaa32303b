/*
 * Shows the periods of a course held by the host ClassResourceActivity. onCreateView reads flags
 * and course info from the arguments, copies the host's period list, stamps each entry with tid,
 * builds the adapter and registers for "changes" with BundleDispatcher. The adapter is attached
 * only once the view exists and the fragment is visible. When the course is marked down, a tap
 * records whether that period's isfirst is "0" and dispatches its position as "videostate"; a
 * "changes" bundle sets a period's isfirst to "1" and refreshes the rows.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ClassResourceActivity;
import com.example.administrator.hyzj.ui.adapter.ClassPeroidFragmentAdapter;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;
import com.example.administrator.hyzj.utils.BundleDispatcher;
import com.example.administrator.hyzj.utils.LogUtils;

import java.util.ArrayList;

/**
 * 用于ClassResourceActivity中，课程的期数View
 */
public class ClassPeriodFragment extends BaseFragment implements AdapterView.OnItemClickListener ,BundleDispatcher.BundleListener{
    //包裹的View
    private View rootView;
    //表格界面
    private ListView listView;
    private ClassPeroidFragmentAdapter adapter;
    //全部的期数集合实体
    private ArrayList<ClassResourceInfo.DataBean.ClassesListBean> classesList;
    //View是否被创建
    private boolean viewCreated = false;
    //传递过来，是否已经下架
    public boolean isDown;
    //传递过来，购买信息
    public boolean isBuy;
    //传递过来，中轨信息
    public boolean isCenter;
    //所点击期数的isfirst是否为"0"
    public boolean isFirst = true;
    /**
     * Read in initArguments; tid is copied onto each period, className and classId go to the
     * adapter.
     */
    private String className,classId,tid,isHanging,hangingTime,isCheat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classperiod,null);
        initArguments();
        viewCreated = true;
        loadData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists from onCreateView on, so rows are redrawn on every resume, such as on
        // return from another screen.
        adapter.notifyDataSetChanged();
    }
    private void initArguments() {
        Bundle bundle = getArguments();
        isDown = bundle.getBoolean("isdown");
        isBuy = bundle.getBoolean("isbuy");
        isCenter = bundle.getBoolean("iscenter");
        className = bundle.getString("className");
        classId = bundle.getString("classId");
        tid = bundle.getString("tid");
        isHanging = bundle.getString("selIsHanging");
        hangingTime = bundle.getString("setHangningTime");
        isCheat = bundle.getString("selIsCheat");
        listView = (ListView)rootView.findViewById(R.id.listview_classperiod);
        classesList = new ArrayList<>();
        ClassResourceActivity act = (ClassResourceActivity)getActivity();
        classesList = new ArrayList<>();
        // addAll copies references, so setTid below and setIsfirst in onResult change the same
        // bean objects the host activity holds.
        classesList.addAll(act.classesList);
        for (ClassResourceInfo.DataBean.ClassesListBean classesListBean : classesList) {
            classesListBean.setTid(tid);
            LogUtils.logInfo("main","*****tid ="+tid);
        }
        adapter = new ClassPeroidFragmentAdapter(getContext(),classesList,isDown,className,classId);
        listView.setOnItemClickListener(this);
        // Paired with the unregister in onDestroy; bundles sent as "changes" arrive in onResult.
        BundleDispatcher.getInstance().register("changes", this);


    }




    @Override
    protected void loadData() {
        super.loadData();
        // Runs from onCreateView and from onVisible; the adapter is attached by whichever call
        // finds both flags true.
        if ((viewCreated)&&(isVisibleToUser)) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing unless isDown; then the last check decides, so isFirst ends true exactly
        // when this row's isfirst is "0", whichever branch ran first.
        if (isDown) {//已经下架
                if (isCenter && isBuy) { //1. 中轨已经购买
                    // getIsfirst is called with equals, so each period needs a non-null isfirst.
                    if (classesList.get(position).getIsfirst().equals("0")) {
                        isFirst = true;
                    } else {
                        isFirst = false;
                    }
                } else if (!isBuy && isDown && isCenter) { //2. 中轨的没有购买但是已经下架
                    if (classesList.get(position).getIsfirst().equals("0")) {
                        isFirst = true;
                    } else {
                        isFirst = false;
                    }
                }
                if (classesList.get(position).getIsfirst().equals("0")) {
                    isFirst = true;
                } else {
                    isFirst = false;
                }


                Bundle bundle = new Bundle();
                // Listeners registered for "videostate" get the tapped row's position.
                bundle.putInt("position", position);
                BundleDispatcher.getInstance().dispatch("videostate", bundle);

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BundleDispatcher.getInstance().unregister( "changes", this);
    }

    @Override
    public void onResult(Bundle bundle) {

        // Keys are "position" and "isFrist" as spelled; a Bundle missing them gives 0 and false,
        // which would mark row 0.
        int position = bundle.getInt("position");
        boolean isfirst = bundle.getBoolean("isFrist");
        Log.e("jl","ClassPeriodFragment 改变 ："+"position : "+position+" , isfirst : "+isfirst);

        // -1 means no row. Example: position 2 with isFrist false sets row 2's isfirst to "1", so
        // a later tap on it gives isFirst false.
        if (position != -1 && !isfirst) {
            if (classesList.size()!=0) {
                // Only emptiness is checked; position must already be a valid index.
                classesList.get(position).setIsfirst("1");
                adapter.notifyDataSetChanged();
            }else{
                LogUtils.logError("ClassPeriodFragment","****************mList 的  长度为0 ");
            }
            LogUtils.logError("ClassPeriodFragment",classesList.size()+"");



        }

    }
}
