/*
 * Lets the user pick extra course hours for a training class and turns the selection into an
 * order. It loads the course list from the training service twenty rows at a time. Courses whose
 * cid appears in the classIdList extra are marked as already taken, and their hours are counted in
 * lastSelectCount. The adapter calls back onStatePause so totals can be recomputed, and the
 * select-all box works through onCheckedChanged and setAllSelected. The submit button posts an
 * order, and the returned order code is handed to SeletPayActivity. Every price shown or sent is
 * three per newly added hour.
 */
package com.example.administrator.hyzj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.listener.StateListener;
import com.example.administrator.hyzj.ui.adapter.StudyCenter1DetailAdapter;
import com.example.administrator.hyzj.ui.entity.CreateOrderInfo;
import com.example.administrator.hyzj.ui.entity.StudyCenterDetailInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.view.MyListView;
import com.example.administrator.hyzj.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 增加课程
 */
@ContentView(R.layout.activity_add_buclass)
public class AddClassActivity extends BaseActivity2 implements CompoundButton.OnCheckedChangeListener,
        StateListener, MyScrollView.OnScrollToBottomListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.my_scorllView)
    private MyScrollView mScrollView;   //列表的ScrollView

    @ViewInject(R.id.buclass_list)
    private MyListView myListView;  // 自定义的 ListView

    @ViewInject(R.id.studydetails1_checkbox)   //全选
            CheckBox checkBoxBtn;

    @ViewInject(R.id.tv_select_ks_number)    //提交
            TextView submitNumTv;
    @ViewInject(R.id.tv_selectZ)
    private TextView tv_selectZ;

    @ViewInject(R.id.tv_count_price)     //合计价格
            TextView sumPriceTv;

    // 分页加载
    private int currentPage = 1;
    /**
     * Set from each page response; onScrollToBottom stops requesting more once currentPage reaches
     * it.
     */
    private int totalPages = 1;

    private String tid;

    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> selectiveZList;
    private StudyCenter1DetailAdapter adapter;
    private int selectZCount;   // 专业课必选
    /**
     * Hours of the courses already taken, summed over every page loaded; it is subtracted from
     * totalClassCount so only new hours are counted and charged.
     */
    private int lastSelectCount;    // 备份选课
    /**
     * cids of the courses already taken, taken from the intent.
     */
    private ArrayList<String> classIdList;
    /**
     * Hours of all checked courses, recomputed by onStatePause and setAllSelected.
     */
    private int totalClassCount;
    /**
     * Set only in submitOrder, then sent both to the server and to the payment screen.
     */
    private float sumPrice;
    private String orderCode;
    private boolean allSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_buclass);
        //xutils3 注入
        x.view().inject(this);

        initExtras();

        initList();
    }

    public void initExtras() {
        tv_title.setText("补课");

        tid = getIntent().getStringExtra("tid");
        classIdList = getIntent().getStringArrayListExtra("classIdList");
        // Throws if the classIdList extra is missing, so callers must always pass it.
        Log.e("jl", "lastSelect : " + classIdList.size());

        //全选或者全不选
        checkBoxBtn.setOnCheckedChangeListener(this);
    }

    public void initList() {
        // 适配器的数据集合
        selectiveZList = new ArrayList<>();

        // Requests page 1; its rows arrive in onEventResult under the tag list_checkClass.
        loadClassList();

        // 如果不想外层 ScrollView 进行滑动事件的拦截
        // 就可以设置自定义的滑动到的底部的监听事件
        mScrollView.setOnScrollToBottomLintener(this);
    }

    /**请求数据*/
    public void loadClassList() {
        RequestParams params = new RequestParams("https://api.coursehub.example/trainclassService.aspx");
        params.addBodyParameter("action", "findtraincourse");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("currentpage", currentPage + "");  // 请求到的页
        params.addBodyParameter("filter", "");
        // Page size is fixed at 20; currentPage picks which page is returned.
        params.addBodyParameter("pagesize", "20");  // 每页20条数据
        params.addBodyParameter("order", "");
        LogUtils.logInfo("main", "****params**" + params);
        Log.e("jl", "补课选课列表 ： " + params);
        new ApiClient(this).getStudyCenterDetail(this, "list_checkClass", params);
    }

    @Event(value = {R.id.btn_left, R.id.studydetails1_allcheck_lin, R.id.tv_select_ks_number})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            //全选
            case R.id.studydetails1_allcheck_lin:
                // Toggling the box fires onCheckedChanged, which does the actual select-all work.
                checkBoxBtn.setChecked(!checkBoxBtn.isChecked());
                break;
            case R.id.tv_select_ks_number:
                submitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // New hours times three. For example, 10 checked hours with 4 already taken gives (10 - 4)
        // * 3 = 18. totalClassCount is whatever onStatePause or setAllSelected last computed.
        sumPrice = (totalClassCount - lastSelectCount) * 3;
        Log.e("jl", "补课 mySelectZ ：" + totalClassCount + " , lastSelectCount : " + lastSelectCount);

        ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> selectedList = new ArrayList<>();
        selectedList.addAll(selectiveZList);

        JSONArray jsonArray = new JSONArray();
        try {
            for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : selectedList) {
                // Courses already taken are also checked, so they are sent too, each with its own
                // price, and a course marked 未考试 is included even if unchecked; the total above
                // still counts only new hours.
                if (bean.isCheck() || bean.getIsmark().equals("未考试")) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("tid", tid);
                    jsonObj.put("tcid", bean.getId() + "");
                    jsonObj.put("subtotal", bean.getPrice() + "");
                    jsonArray.put(jsonObj);
                    LogUtils.logInfo("main", "***************************");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 创建订单信息
        RequestParams params = new RequestParams("https://api.coursehub.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("total", sumPrice + "");
        params.addBodyParameter("type", "7");
        params.addBodyParameter("strjson", "1");
        params.addBodyParameter("userselectjson", jsonArray.toString());
        LogUtils.logInfo("main", "****params = " + params);
        Log.e("jl", "sumPrice : " + sumPrice + "，提交 数据 ： " + params);
        // The response returns under the tag jiesuan and carries the order code.
        new ApiClient(this).createOrderDetail(this, "jiesuan", params);
    }

    @Override
    public void onEventResult(String tag, Object jsonStr) {
        super.onEventResult(tag, jsonStr);

        // Each result is told apart by the tag that was passed with its request.
        if (tag.equals("list_checkClass")) {
            // Page 1 replaces the list; later pages append to it.
            if (currentPage == 1) {
                selectiveZList.clear();
            }
            StudyCenterDetailInfo data = (StudyCenterDetailInfo) jsonStr;
            totalPages = data.getTotalPage();
            List<StudyCenterDetailInfo.DataBean> dataBeen = data.getData();

            // 专业课
            ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> selectiveZListBeen = (ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>) dataBeen.get(0).getSelectiveZList();
            if (selectiveZListBeen.size() != 0) {
                selectiveZList.addAll(selectiveZListBeen);
            }
            Log.e("jl", "选课列表 ： " + selectiveZList.size());

            if (selectiveZListBeen.size() != 0) {
                selectZCount = selectiveZListBeen.get(0).getZselclasscount();
                LogUtils.logInfo("main", "**selectZFlag**" + selectZCount);
            }

            // 比较专业课 被选中的课程数
            if (selectiveZList.size() > classIdList.size()) {
                for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : selectiveZListBeen) {
                    for (String classId : classIdList) {
                        if (bean.getCid().equals(classId)) {
                            // Each match adds its hours; for example, two matched courses of 4 and
                            // 6 hours add 10.
                            lastSelectCount = lastSelectCount + bean.getClasscount();
                            bean.setCheck(true);
                        }
                    }
                }
                tv_selectZ.setText("专业课：已选" + lastSelectCount + "课时 （注意：默认勾选课程为已学习课程，按自己需要添加补课）");

                // The adapter is built once over selectiveZList, with mode 2 and add-class on, and
                // is then only refreshed as pages append.
                if (adapter == null) {
                    adapter = new StudyCenter1DetailAdapter(this, selectiveZList, 2, this);
                    adapter.setAddClass(true);
                    myListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }

            // 选出的课程和之前的一样
            if (selectiveZList.size() == classIdList.size()) {
                new AlertDialog.Builder(this)
                        .setTitle("小贴士")
                        .setMessage("您已选够课时，不需要补课！")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }

        } else if (tag.equals("jiesuan")) {
            //支付订单的 订单号
            CreateOrderInfo createOrderInfo = (CreateOrderInfo) jsonStr;
            // The order code goes to SeletPayActivity together with type 4 and sumPrice.
            orderCode = createOrderInfo.getOrdercode();

            Log.e("jl", "补课 价格 ： sumPrice" + sumPrice);
            Intent intent = new Intent(this, SeletPayActivity.class);
            intent.putExtra("type", "4");
            intent.putExtra("total", sumPrice + "");
            intent.putExtra("order", orderCode);
            startActivity(intent);

            // Cleared once it has been passed on; submitOrder sets it again before any new order.
            sumPrice = 0;
        }
    }

    @Override
    public void onEvent(String tag, Object jsonStr) {
        super.onEvent(tag, jsonStr);
    }

    @Override
    public void onStateStart() {

    }

    @Override
    public void onStateStop() {

    }

    /**
     * Adapter 刷新UI
     */
    @Override
    public void onStatePause() {
        // The adapter holds this activity as its StateListener. This recounts the hours of every
        // checked row and shows only the new ones; for example, 12 checked minus 4 taken shows 8
        // hours and 24 yuan.
        totalClassCount = 0;
        for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : selectiveZList) {
            if (bean.isCheck()) {
                totalClassCount = totalClassCount + bean.getClasscount();
            }
        }

        tv_selectZ.setText("专业课：已选" + (totalClassCount - lastSelectCount) + "课时 （注意：默认勾选课程为已学习课程，按自己需要添加补课）");
        submitNumTv.setText("提交：（" + (totalClassCount - lastSelectCount) + ")");
        sumPriceTv.setText("合计：" + (totalClassCount - lastSelectCount) * 3 + "元");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        submitNumTv.setText("提交：（ 0 )");
        sumPriceTv.setText("合计：0.0 元");
    }

    /**
     * 防止外层 ScrollView 进行拦截滑动事件.
     * 所以必须重写当滑动到某些条件的时候回调的方法进行 加载更多数据进行处理
     */
    @Override
    public void onScrollToBottom(boolean isBottom) {
        // Loads more only when the scroll view is at its bottom and the list's last row is
        // visible.
        if (isBottom && myListView.getLastVisiblePosition() == (myListView.getCount() - 1)) {
            if (currentPage <= totalPages) {
                // On the last page a toast says there is no more data; otherwise the next page is
                // requested and then appended in onEventResult.
                if (currentPage == totalPages) {
                    UiUtils.showToastTimed(this, "没有更多数据");
                } else {
                    currentPage++;
                    loadClassList();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("jl", "onCheckedChanged : " + isChecked);
        //点击控制全选按钮
        setAllSelected(!isChecked);
    }

    /**
     * 选择全部还是全不选
     *
     * @param flag false为全选, true为全不选
     */
    private void setAllSelected(boolean flag) {
        totalClassCount = 0;
        allSelected = flag;
        checkBoxBtn.setChecked(!allSelected);
        Log.e("jl", "setAllSelect : " + checkBoxBtn.isChecked());
        // Before the first page has built the adapter, only the box state changes.
        if (selectiveZList != null && adapter != null) {
            Log.e("jl", "全选 专业课 selectiveZListBeen ：" + selectiveZList.size() + ", 选过的课 ： " + classIdList.size());
            // Checked: every row is checked and all of its hours are counted.
            if (checkBoxBtn.isChecked()) {
                for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : selectiveZList) {
                    if (!bean.isCheck()) {
                        bean.setCheck(true);
                    }
                    totalClassCount = totalClassCount + bean.getClasscount();
                }
            } else if (!checkBoxBtn.isChecked()) {
                totalClassCount = 0;
                // Unchecked: only rows whose cid is in classIdList stay checked, which restores
                // the taken courses and their hours.
                for (StudyCenterDetailInfo.DataBean.SelectiveZListBean bean : selectiveZList) {
                    bean.setCheck(false);
                    for (String classId : classIdList) {
                        if (bean.getCid().equals(classId)) {
                            Log.e("jl", "一样的 true : " + bean.getName());
                            bean.setCheck(true);
                            totalClassCount = totalClassCount + bean.getClasscount();
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
            // Same display as onStatePause: new hours, and their price at three per hour.
            tv_selectZ.setText("专业课：已选" + (totalClassCount - lastSelectCount) + "课时 （注意：默认勾选课程为已学习课程，按自己需要添加补课）");
            submitNumTv.setText("提交：（" + (totalClassCount - lastSelectCount) + ")");
            sumPriceTv.setText("合计：" + (totalClassCount - lastSelectCount) * 3 + "元");
        }
    }

}
