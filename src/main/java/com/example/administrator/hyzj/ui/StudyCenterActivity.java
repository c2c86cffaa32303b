/*
 * Shows a paged list of training classes for a chosen year and routes taps to one of two detail
 * screens. loadStudyList posts the year, page number, a page size of 10 and a stored major filter,
 * tagging the request "study_list". onEventResult appends each returned page to studyList and
 * updates currentPage and totalPage. Scrolling to the bottom asks for the next page. A refresh, a
 * year change, an "add_class" result and every onRestart clear the list, reset to page 1 and
 * reload. onStudyFinish, called from the adapter, posts a completion update whose reply is only
 * logged.
 */
package com.example.administrator.hyzj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.StudyCenterAdapter;
import com.example.administrator.hyzj.ui.entity.StudyCenterInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_studycenter)
public class StudyCenterActivity extends BaseActivity2 implements
        AbsListView.OnScrollListener, StudyCenterAdapter.OnStudyFinishListener {


    /**
     * Re-read from preferences on every load and sent as the "filter" body parameter.
     */
    private String majorName = "";

    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.train_msg)
    private TextView trainTvMsg;

    @ViewInject(R.id.txt_right)
    private TextView txt_right;

    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.tv_layout)
    private LinearLayout tv_layout; //更换培训班

    private ArrayList<StudyCenterInfo.DataBean> studyList;
    /**
     * Starts at 1 and is later overwritten by the page number the server reports.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first non-empty response, so a bottom scroll before then fails the
     * currentPage <= totalPage check and loads nothing.
     */
    private int totalPage;

    private StudyCenterAdapter studyAdapter;
    /**
     * Used by the title and the request, and passed to the unpurchased detail screen. Changed only
     * through showYearDialog.
     */
    private String trainYear = "2020";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        initList();

    }

    /**
     * The scroll listener must be attached here so that onScrollStateChanged can request later
     * pages.
     */
    private void initList() {
        studyList = new ArrayList<>();
        mListView.setOnScrollListener(this);
        loadStudyList(trainYear);

    }

    private void initViews() {
        mTv_title.setText(trainYear+"培训");
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setText("历史培训");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
    }

    private void loadStudyList(String year) {

        // The filter is read fresh each time, so a major changed elsewhere applies from the next
        // request.
        majorName = prefs.getString("majorName", "");

        RequestParams params = new RequestParams("https://api.coursehub.example/trainclassService.aspx");
        params.addBodyParameter("action", "findlearningtrainclass");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("currentpage", currentPage + "");
        params.addBodyParameter("trainyears", year);
        params.addBodyParameter("filter", majorName);
        Log.e("jl", "filter : " + prefs.getString("majorName", ""));
        params.addBodyParameter("order", "");
        params.addBodyParameter("weburl", "www.coursehub.example");
        LogUtils.logInfo("main", "****params = " + params);
        Log.e("jl", "学习中心shuju ： " + params);
        // The tag "study_list" selects the parsing branch in onEventResult when the response
        // arrives.
        new ApiClient(this).getStudyCenterList(null, this, "study_list", params);

        prefs.putString("weburls", "www.coursehub.example");
    }

    @Event({R.id.btn_left, R.id.txt_right,R.id.tv_layout})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right://历史
                Intent intent = new Intent(StudyCenterActivity.this, HistoryClassActivity.class);
                navigator.startActivityWithTransition(StudyCenterActivity.this, intent, true);
                break;
            case R.id.tv_layout:
                showYearDialog();
                break;
        }

    }

    /**
     * The position indexes studyList directly, so the list must stay in step with what the adapter
     * shows.
     */
    @Event(value = R.id.my_listview, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int postion, long id) {
        StudyCenterInfo.DataBean _data = studyList.get(postion);

        Intent intent = new Intent();

        intent.putExtra("tid", "" + _data.getId());

        // An isbuy value of 0 opens the first detail screen with the year. Any other value opens
        // the second, which receives the hanging and cheat settings instead.
        if (_data.getIsbuy() == 0) {
            intent.putExtra("trainYear", ""+trainYear);
            intent.setClass(StudyCenterActivity.this, StudyCenterDetails1Activity.class);

        } else {
            intent.putExtra("selIsHanging",_data.getSelIsHanging());
            intent.putExtra("setHangningTime",_data.getSetHangningTime());
            intent.putExtra("selIsCheat",_data.getSelIsCheat());
            intent.setClass(StudyCenterActivity.this, StudyCenterDetails2Activity.class);

        }

        startActivity(intent);

    }


    @Event(value = R.id.swipe_Layout, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        // Pages are appended in onEventResult, so the old rows must be cleared before page 1 is
        // fetched again. Otherwise they would be duplicated.
        studyList.clear();
        if (studyAdapter != null) {
            studyAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadStudyList(trainYear);
    }

    @Override
    public void onEvent(String tag, Object result) {

        // This branch matches one exact message text. It attaches an empty adapter if none exists
        // and shows the empty-state message. Any other text is shown as a toast instead.
        if (result.toString().equals("暂无数据")) {
            if (studyAdapter == null) {
                studyAdapter = new StudyCenterAdapter(this, studyList);
                studyAdapter.setOnStudyFinishListener(this);
                mListView.setAdapter(studyAdapter);
            }
            trainTvMsg.setVisibility(View.VISIBLE);

        } else {
            UiUtils.showCustomToast(StudyCenterActivity.this, result.toString());

        }

        // The refresh spinner stops in both branches, so a failed load does not leave it spinning.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onEventResult(String tag, Object result) {

        if (tag.equals("study_list")) {

            mSwipeRefreshLayout.setRefreshing(false);

            StudyCenterInfo dataInfo = (StudyCenterInfo) result;

            // An empty page shows the message and leaves currentPage and totalPage as they were.
            if (dataInfo.getData().size() == 0) {
                trainTvMsg.setVisibility(View.VISIBLE);
            } else {
                ArrayList<StudyCenterInfo.DataBean> data = dataInfo.getData();
                Log.e("jl", "学习中心列表  : " + data.toString());
                trainTvMsg.setVisibility(View.GONE);
                // The server's page numbers drive paging. For example, currentPage 1 with
                // totalPage 3 lets the next bottom scroll request page 2.
                currentPage = dataInfo.getCurrentPage();
                totalPage = dataInfo.getTotalPage();

                // 这些班级未购买时不显示
                for (StudyCenterInfo.DataBean bean : data) {
                    // Each of these ids is skipped only while its isbuy is 0. Every other item,
                    // and every listed id with isbuy non-zero, is appended.
                    if (bean.getId() == 31644 || bean.getId() == 31645 || bean.getId() == 31646 || bean.getId() == 31647 || bean.getId() == 31648 || bean.getId() == 31400 || bean.getId() == 31478 || bean.getId() == 31503 || bean.getId() == 31505 || bean.getId() == 31506 || bean.getId() == 31649 || bean.getId() == 31650 || bean.getId() == 31651 || bean.getId() == 31652 || bean.getId() == 31653 || bean.getId() == 31654) {
                        if (bean.getIsbuy() == 0) {
                            continue;
                        }
                    }
                    studyList.add(bean);
                }

                //没有数据
                if (studyList.size() == 0) {
                    trainTvMsg.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.logError(StudyCenterActivity.this, "" + data.size());
                    // The adapter is built once, on the first non-empty result. Later pages only
                    // notify it.
                    if (studyAdapter == null) {
                        studyAdapter = new StudyCenterAdapter(StudyCenterActivity.this, studyList);
                        studyAdapter.setOnStudyFinishListener(this);
                        mListView.setAdapter(studyAdapter);
                        studyAdapter.notifyDataSetChanged();
                    } else
                        studyAdapter.notifyDataSetChanged();

                }
            }


        } else if (tag.equals("add_class")) {

            // Same reset as onRefresh: clear, notify, return to page 1 and reload the current
            // year.
            studyList.clear();
            if (studyAdapter != null) {
                studyAdapter.notifyDataSetChanged();
            }
            currentPage = 1;
            loadStudyList(trainYear);

        } else if (tag.equals("study_finish_flag")) {

            Log.e("jl", result.toString());

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

        // Fires only when scrolling has stopped and the last row is visible, so a fling past the
        // end triggers a single check.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {

            // When equal, the last page is already loaded and a toast says there is no more data.
            // When smaller, the page number is advanced and fetched. When greater, nothing
            // happens.
            if (currentPage <= totalPage) {
                if (currentPage == totalPage) {
                    UiUtils.showToastTimed(this, "没有更多数据");
                } else {
                    currentPage++;
                    loadStudyList(trainYear);

                }
            }

        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads from page 1 whenever the activity comes back from being stopped, for example
        // after returning from a detail screen.
        studyList.clear();
        if (studyAdapter != null) {
            studyAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadStudyList(trainYear);

    }

    private void showYearDialog(){
        // The chosen index maps straight into this array, so its order is the order shown in the
        // dialog.
        final String[] years = new String[]{"2020","2019","2018","2017","2016","2015","2014","2013"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new ArrayAdapter<>(this, R.layout.layout_dialog_choose_item, years), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                trainYear = years[which];
                mTv_title.setText(trainYear+"培训");
                // The same reset runs for the new year, so rows from the previous year are not
                // mixed in.
                studyList.clear();
                if (studyAdapter != null) {
                    studyAdapter.notifyDataSetChanged();
                }

                currentPage = 1;
                loadStudyList(trainYear);
                // The dialog is dismissed after the new load has been sent.
                dialogInterface.dismiss();

            }
        });
        builder.create().show();
    }

    @Override
    public void onStudyFinish(int tid) {
        // The update is identified by tid together with the stored guid and uid. Its
        // "study_finish_flag" reply is only logged in onEventResult.
        RequestParams params = new RequestParams("https://api.coursehub.example/useranswerService.aspx");
        params.addBodyParameter("action", "setisqualified");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("tid", tid+"");
        Log.e("jl","学习中心学习完成更新数据 ： "+params.toString());
        new ApiClient(this).updateStudyStatus(this, "study_finish_flag", params);

    }
}
