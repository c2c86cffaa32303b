/*
 * Shows the course-selection screen of one training class, whose id arrives as the tid extra. It
 * fetches required, optional and professional courses page by page, lets the user tick courses,
 * totals hours and price, and submits an order. Network results come back through onEventResult
 * keyed by an action tag: list_checkClass fills the lists, jiesuan carries the created order code,
 * and yu_e confirms a zero-price order. Page 1 sets the price per hour, hour quotas and import
 * code that every later price calculation reads; later pages, requested from onScrollToBottom,
 * only append professional courses. The adapters get this activity as their StateListener, and its
 * callbacks recount ticked hours and refresh the summary through updateSummary.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.listener.StateListener;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.StudyCenter1DetailAdapter;
import com.example.administrator.hyzj.ui.entity.CreateOrderInfo;
import com.example.administrator.hyzj.ui.entity.StudyCenterDetailInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.view.MyListView;
import com.example.administrator.hyzj.view.MyScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 学习中心选课详情
 */
@ContentView(R.layout.activity_studydetail1)
public class StudyCenterDetails1Activity extends BaseActivity2 implements StateListener, MyScrollView.OnScrollToBottomListener {

    /**
     * Container for the select-all row; initViews makes it visible.
     */
    @ViewInject(R.id.layout_count)
    LinearLayout allSelectLin;
    @ViewInject(R.id.layout_must)
    private LinearLayout mMustLayout;

    @ViewInject(R.id.layout_professional)
    private LinearLayout mProfessional;

    @ViewInject(R.id.layout_select)
    private LinearLayout mSelectLayout;
    @ViewInject(R.id.class_muststudy_list)
    private MyListView mMustStudyList;
    @ViewInject(R.id.class_couldstudy_list)
    private MyListView mCouldStudyList;
    @ViewInject(R.id.class_professionalstudy_list)
    private MyListView mProfessinalStudyList;
    @ViewInject(R.id.my_scorllView)
    private MyScrollView mScrollView;
    @ViewInject(R.id.studydetails1_checkbox)
    ImageView checkBoxBtn;
    @ViewInject(R.id.shuoming_layout)
    private LinearLayout shuoming_layout;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_selectZ)
    private TextView tv_selectZ;
    @ViewInject(R.id.tv_selective)
    private TextView tv_selective;
    //必修课的适配器
    private StudyCenter1DetailAdapter mustAdapter;
    //选修课的适配器
    private StudyCenter1DetailAdapter optionalAdapter;
    //专业课的适配器
    private StudyCenter1DetailAdapter professionalAdapter;
    /**
     * Minimum optional hours, taken from the first optional course of page 1; 0 when that list is
     * empty.
     */
    private int optionalRequiredHours;
    /**
     * Minimum professional hours, taken from the first professional course of the most recently
     * loaded page.
     */
    private int professionalRequiredHours;
    /**
     * Sum of class counts of ticked optional courses, rebuilt from zero on every recount rather
     * than adjusted incrementally.
     */
    private int selectedOptionalHours;
    /**
     * Sum of class counts of ticked professional courses, rebuilt from zero on every recount.
     */
    private int selectedProfessionalHours;
    @ViewInject(R.id.tv_select_ks_number)
    TextView submitNumTv;
    @ViewInject(R.id.tv_count_price)
    TextView sumPriceTv;
    @ViewInject(R.id.tv_require)
    private TextView tv_require;
    @ViewInject(R.id.required_tv)
    TextView requiredTv;
    /**
     * Order total sent with the order; it is recomputed by updateSummary and submitSelection and
     * reset to 0 after the order result arrives.
     */
    private float totalPrice;
    /**
     * When 1, the optional hours must equal optionalRequiredHours exactly, not just reach it.
     */
    private int optionalLimitFlag;
    private int professionalClassCount;
    private String orderCode;
    private String tid;
    /**
     * Empty by default so the year comparison in initData works when no trainYear extra is passed.
     */
    private String trainYear = "";
    private float pricePerHour = 0.0f;
    /**
     * When true, the select-all toggle is refused and submitSelection skips every minimum-hour
     * check.
     */
    private boolean hasRequiredCourses = false;
    /**
     * One-based page of the course list to request next; page 1 also loads prices, quotas,
     * required and optional courses.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Summed over the required courses of page 1; when non-zero it alone decides the price,
     * whatever else is ticked.
     */
    private float requiredHours = 0.0f;     //必修课时
    private String trainClassActiveCode; // 与tid相同时表示后台导入
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> requiredCourses;
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> professionalCourses;
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> optionalCourses;
    private boolean allSelected = false;

    /**
     * 初始化
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be injected before initViews and initData touch any annotated field.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        initData();
    }

    private void initData() {
        tv_title.setText("学习中心");
        // A null tid would break the later tid.equals calls in submitSelection and updateSummary.
        tid = getIntent().getStringExtra("tid");
        if (getIntent().hasExtra("trainYear")) {
            trainYear = getIntent().getStringExtra("trainYear");
        }
        // The notice quotes a 66-hour professional minimum for 2016 and 2017 and 60 hours for any
        // other year, including an empty one.
        if (trainYear.equals("2016") || trainYear.equals("2017")) {
            requiredTv.setText("相关文件规定，年度专业课不低于66课时，请大家酌情选择课时。");
        } else {
            requiredTv.setText("相关文件规定，年度专业课不低于60课时，请大家酌情选择课时。");
        }

        requiredCourses = new ArrayList<>();
        //专业课程
        professionalCourses = new ArrayList<>();
        //选修课程
        optionalCourses = new ArrayList<>();

        // The lists must exist before this request, because its result handler appends to them.
        loadCourseList();
        mScrollView.setOnScrollToBottomLintener(this);
    }

    /**
     * 读取课程列表
     */
    private void loadCourseList() {
        // Builds the paged course request; its result is delivered to onEventResult under the
        // list_checkClass tag passed below.
        RequestParams params = new RequestParams("https://api.training-center.example/trainclassService.aspx");
        params.addBodyParameter("action", "findtraincourse");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("tid", tid);
        // Sent as text, so page 3 becomes "3"; the page size is fixed at 20.
        params.addBodyParameter("currentpage", currentPage + "");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("pagesize", "20");
        params.addBodyParameter("order", "");
        LogUtils.logInfo("main", "****params**" + params);
        Log.e("jl", "选课列表 ： " + params);
        new ApiClient(this).getStudyCenterDetail(StudyCenterDetails1Activity.this, "list_checkClass", params);

    }

    /**
     * 控件布局
     */
    private void initViews() {
        allSelectLin.setVisibility(View.VISIBLE);
    }

    /**
     * 点击事件
     */
    @Event(value = {R.id.btn_left, R.id.tv_select_ks_number, R.id.studydetails1_allcheck_lin})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.studydetails1_allcheck_lin:
                // Classes with required courses have a fixed selection, so select-all is refused
                // with a toast.
                if (hasRequiredCourses) {
                    UiUtils.showCustomToast(this, "请直接提交选课!");
                    return;
                }
                allSelected=!allSelected;
                if (allSelected) {
                    checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_blue);
                } else {
                    checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray);
                }
                // Hours are rebuilt from zero: ticking all sums every class count, and unticking
                // all leaves 0.
                selectedProfessionalHours = 0;
                for (StudyCenterDetailInfo.DataBean.SelectiveZListBean professionalCourse : professionalCourses) {
                    if (allSelected) {
                        professionalCourse.setCheck(true);
                        selectedProfessionalHours += professionalCourse.getClasscount();
                    } else {
                        professionalCourse.setCheck(false);
                    }
                }
                // The professional adapter may not exist yet if no list result has arrived, so it
                // is created on demand.
                if (professionalAdapter == null) {
                    professionalAdapter = new StudyCenter1DetailAdapter(this, professionalCourses,2, this);
                    mProfessinalStudyList.setAdapter(professionalAdapter);
                } else {
                    professionalAdapter.notifyDataSetChanged();
                }
                // Only the professional label is refreshed here; the optional pass below refreshes
                // its own label.
                updateSummary(true, false);

                selectedOptionalHours = 0;
                for (StudyCenterDetailInfo.DataBean.SelectiveZListBean optionalCourse : optionalCourses) {
                    if (allSelected) {
                        optionalCourse.setCheck(true);
                        selectedOptionalHours += optionalCourse.getClasscount();
                    } else {
                        optionalCourse.setCheck(false);
                    }
                }
                if (optionalAdapter == null) {
                    optionalAdapter = new StudyCenter1DetailAdapter(this, optionalCourses,1, this);
                }
                // Re-setting the adapter after notifying rebinds the optional list to the updated
                // tick states.
                optionalAdapter.notifyDataSetChanged();
                mCouldStudyList.setAdapter(optionalAdapter);
                updateSummary(false, true);
                break;
            case R.id.tv_select_ks_number:
                submitSelection();
                break;
        }
    }

    private void submitSelection() {
        // Example: with optionalRequiredHours 10 and optionalLimitFlag 1, ticking 8 hours gives
        // the too-few toast and ticking 12 gives the at-most toast; only exactly 10 passes.
        // Professional hours are checked only after optional hours pass.
        if (!hasRequiredCourses) {
            if (selectedOptionalHours < optionalRequiredHours) {
                UiUtils.showCustomToast(this, "您的选修课未修够" + optionalRequiredHours + "课时");
                return;
            } else if (optionalLimitFlag == 1 && selectedOptionalHours != optionalRequiredHours) {
                UiUtils.showCustomToast(this, "您的选修课最多只能选择" + optionalRequiredHours + "课时");
                return;
            }
            if (selectedProfessionalHours < professionalRequiredHours) {
                UiUtils.showCustomToast(this, "您的专业课未选够" + professionalRequiredHours + "课时");
                return;
            }
        }
        // An imported class costs nothing. Otherwise required hours take priority: at 2.5 per
        // hour, 40 required hours give 100. Without required hours, 12 optional plus 30
        // professional hours give 105. If none of these applies, totalPrice keeps its last value.
        if (trainClassActiveCode != null && tid.equals(trainClassActiveCode)) {
            totalPrice = 0;
            Log.e("jl", "后台导入数据");
        } else {
            if (requiredHours != 0) {
                totalPrice = pricePerHour * requiredHours;
            } else if (selectedProfessionalHours != 0 || selectedOptionalHours != 0) {
                totalPrice = pricePerHour * (selectedProfessionalHours + selectedOptionalHours);
            }
        }

        JSONArray array = new JSONArray();
        try {
            // Every required course is sent unconditionally, as JSON objects of tid, course id
            // tcid and price subtotal.
            for (StudyCenterDetailInfo.DataBean.SelectiveZListBean requiredCourse : requiredCourses) {
                JSONObject object = new JSONObject();
                object.put("tid", tid);
                object.put("tcid", requiredCourse.getId() + "");
                object.put("subtotal", requiredCourse.getPrice() + "");
                array.put(object);
            }
            // Optional and professional courses are merged so one loop can filter both lists.
            ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> temps = new ArrayList<>();
            temps.addAll(optionalCourses);
            temps.addAll(professionalCourses);

            // A course is sent when it is ticked or its ismark value is "未考试", so such courses are
            // included even if unticked.
            for (StudyCenterDetailInfo.DataBean.SelectiveZListBean temp : temps) {
//                已勾选或未考试的课程一并提交
                if (temp.isCheck() || temp.getIsmark().equals("未考试")) {
                    JSONObject object = new JSONObject();
                    object.put("tid", tid);
                    object.put("tcid", temp.getId() + "");
                    object.put("subtotal", temp.getPrice() + "");
                    array.put(object);
                    LogUtils.logInfo("main", "***************************");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logInfo("main", "**tid = " + tid + "****traincode =" + trainClassActiveCode + "/n*****size =" + requiredCourses.size());
        // 后台导入的培训班总价为0
        if (trainClassActiveCode != null && tid.equals(trainClassActiveCode)) {
            totalPrice = 0;
        }
        // The order request carries the total, type 7 and the course array; its result returns
        // under the jiesuan tag.
        RequestParams params = new RequestParams("https://api.training-center.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("total", totalPrice + "");
        params.addBodyParameter("type", "7");
        params.addBodyParameter("strjson", "1");
        params.addBodyParameter("userselectjson", array.toString());
        LogUtils.logInfo("main", "****params = " + params);
        Log.e("jl", "sumPrice : " + totalPrice + "，提交 数据 ： " + params);
        new ApiClient(this).createOrderDetail(this, "jiesuan", params);

    }

    @Override
    public void onEventResult(String action, Object result) {
        super.onEventResult(action, result);
        // Each action tag names the request that produced the result, so the branches below run
        // independently of one another.
        if (action.equals("list_checkClass")) {

            StudyCenterDetailInfo detailInfo = (StudyCenterDetailInfo) result;

            // Only the first data entry is read for each page.
            StudyCenterDetailInfo.DataBean data = detailInfo.getData().get(0);
            //课程列表解析
            if (currentPage == 1) {
                // These shared values come from page 1 only; later pages leave the price, quotas,
                // required and optional lists untouched.
                totalPage = detailInfo.getTotalPage();
                // Float.parseFloat throws on a non-numeric or null tprice value.
                pricePerHour = Float.parseFloat(data.getTprice());
                trainClassActiveCode = data.getTrainClassActivecode();

                ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> requiredLists = (ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>) data.getRequiredList();
                // A non-empty required list marks the class as fixed-selection and adds each
                // course's class count; for example, counts 20 and 20 give requiredHours 40.
                if (requiredLists.size() != 0) {
                    hasRequiredCourses = true;
                    for (StudyCenterDetailInfo.DataBean.SelectiveZListBean requiredCourse : requiredLists) {
                        requiredHours += requiredCourse.getClasscount();
                    }
                    requiredCourses.addAll(requiredLists);
                } else {
                    hasRequiredCourses = false;
                }
                Log.e("jl", "必修课 requiredLists size ：" + requiredLists.size() + " ,必修课需要选的课时数 : " + requiredHours);

                ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> selectiveLists = (ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>) data.getSelectiveList();
                if (selectiveLists.size() != 0) {
                    optionalCourses.addAll(selectiveLists);
                    // Quota and exact-match flag are read from the first optional course and
                    // assumed to apply to the whole list.
                    optionalRequiredHours = selectiveLists.get(0).getSelective();
                    optionalLimitFlag = selectiveLists.get(0).getXselclasscount();
                } else
                    optionalRequiredHours = 0;
                Log.e("jl", "选修课 selectiveList size ：" + optionalCourses.size() + " ,选修课需要选的课时数 : " + optionalRequiredHours);
                // Sections with no courses are hidden instead of showing empty lists.
                if (requiredCourses.size() == 0) {    //隐藏布局
                    mMustLayout.setVisibility(View.GONE);
                } else {
                    // The adapter wraps requiredCourses itself, so later additions to that list
                    // show up without a new adapter.
                    if (mustAdapter == null) {
                        mustAdapter = new StudyCenter1DetailAdapter(this, requiredCourses, 0, StudyCenterDetails1Activity.this);
                    }
                    mMustStudyList.setAdapter(mustAdapter);
                }
                if (optionalCourses.size() == 0) {    //隐藏布局
                    mSelectLayout.setVisibility(View.GONE);
                } else {
                    if (optionalAdapter == null) {
                        optionalAdapter = new StudyCenter1DetailAdapter(this, optionalCourses,1,  StudyCenterDetails1Activity.this);
                    }
                    mCouldStudyList.setAdapter(optionalAdapter);
                }
            }

            //专业课
            ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> selectiveZListBeen = (ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean>) data.getSelectiveZList();
            // Professional courses arrive on every page and are appended, so scrolling grows this
            // list; the quota and class count are overwritten from each page's first entry.
            if (selectiveZListBeen.size() != 0) {
                professionalCourses.addAll(selectiveZListBeen);
                professionalRequiredHours = selectiveZListBeen.get(0).getProfession();
                professionalClassCount = selectiveZListBeen.get(0).getZselclasscount();
            } else {
                professionalRequiredHours = 0;
            }
            Log.e("jl", "专业课 selectiveZListBeen size ：" + professionalCourses.size() + " ,专业课需要选的课时数 : " + optionalRequiredHours);
            if (professionalCourses.size() == 0) {    //隐藏布局
                mProfessional.setVisibility(View.GONE);
            } else {
                // The adapter is created once and attached once; later pages only notify it that
                // the shared list has grown.
                if (professionalAdapter == null) {
                    professionalAdapter = new StudyCenter1DetailAdapter(this, professionalCourses,2,  this);
                    mProfessinalStudyList.setAdapter(professionalAdapter);
                }
                professionalAdapter.notifyDataSetChanged();
            }

            // Labels show totals here; after a tick change updateSummary replaces the optional and
            // professional labels with selected-versus-required text.
            tv_require.setText("必修课：" + "共" + requiredHours + "课时");
            tv_selective.setText("选修课：" + "(共" + optionalRequiredHours + "个课时)");
            tv_selectZ.setText("专业课：" + "(共" + professionalRequiredHours + "个课时)");


        } else if (action.equals("jiesuan")) {
            // The order code is needed both for the zero-price status update and for the payment
            // screen.
            orderCode = ((CreateOrderInfo) result).getOrdercode();    //订单号
            Log.e("jl", "tprice ： " + pricePerHour);
            // A zero total skips payment: the order is marked paid with paymethod 4 and the
            // userCard account, and the reply returns as yu_e.
            if (totalPrice == 0) {
                RequestParams params = new RequestParams("https://api.training-center.example/ordersService.aspx");
                params.addBodyParameter("action", "updatepaystatus");
                params.addBodyParameter("guid", prefs.getString("guid", ""));
                params.addBodyParameter("uid", prefs.getString("uid", ""));
                params.addBodyParameter("code", orderCode);
                params.addBodyParameter("payaccount", prefs.getString("userCard", ""));
                params.addBodyParameter("paymethod", "4");
                Log.e("jl", "选课 提交支付");
                new ApiClient(this).payByBalance(this, "yu_e", params);
            } else {
                //跳转支付选择页
                Intent intent = new Intent(this, SeletPayActivity.class);
                // A non-zero total goes to the payment-choice screen with type 4, the total as
                // text and the order code.
                intent.putExtra("type", "4");
                intent.putExtra("total", totalPrice + "");
                intent.putExtra("order", orderCode);
                Log.e("jl", "支付宝支付订单 ： " + orderCode);
                navigator.startActivityWithTransition(this, intent, false);
            }
            // Reset so a later order cannot reuse this total if no recount happens before it.
            totalPrice = 0;
        } else if (action.equals("yu_e")) {  // 总价为0时更改订单状态的结果
            // Reaching yu_e here means the zero-price order was updated, so the screen closes.
            UiUtils.showCustomToast(this, "选课成功！");
            this.finish();

        }

    }

    @Override
    public void onEvent(String action, Object result) {
        // For the yu_e status update the result text is shown to the user; every result passing
        // here is also logged.
        super.onEvent(action, result);
        if (action.equals("yu_e")) {
            UiUtils.showCustomToast(StudyCenterDetails1Activity.this, result.toString());
        }
        LogUtils.logError("eeeeeeeeeeee", result.toString());
    }

    /**
     * isZ refreshes the professional label and isSelective the optional label; the price and
     * submit count are always refreshed.
     */
    private void updateSummary(boolean isZ, boolean isSelective) {
        totalPrice = 0;
        if (isZ) {
            tv_selectZ.setText("专业课：" + "已选" + selectedProfessionalHours + "课时  需选够( " + professionalRequiredHours + "课时 )");
        }
        if (isSelective) {
            tv_selective.setText("选修课：" + "已选" + selectedOptionalHours + "课时" + " 需选够( " + optionalRequiredHours + "课时 )");
        }

        // Same pricing rule as submitSelection. Example: price 2.5, no required hours, 4 optional
        // and 6 professional hours gives 25.0.
        if (trainClassActiveCode != null && tid.equals(trainClassActiveCode)) {
            totalPrice = 0;
            Log.e("jl", "后台导入数据");
        } else {
            if (requiredHours != 0) {
                totalPrice = pricePerHour * requiredHours;
            } else if (selectedProfessionalHours != 0 || selectedOptionalHours != 0) {
                totalPrice = pricePerHour * (selectedProfessionalHours + selectedOptionalHours);
            }
        }
        sumPriceTv.setText("合计：" + totalPrice + "元");
        // requiredHours is a float, so the count prints with a decimal: 4 + 6 + 0.0 shows as 10.0.
        submitNumTv.setText("提交（" + (selectedOptionalHours + selectedProfessionalHours + requiredHours) + "）");
    }

    @Override
    public void onStateStart() {

    }

    /**
     * Adapter callback that recounts ticked optional courses, then refreshes the optional label
     * and the totals.
     */
    @Override
    public void onStateStop() {
        //选修课
        selectedOptionalHours = 0;
        for (StudyCenterDetailInfo.DataBean.SelectiveZListBean optionalCourse : optionalCourses) {
            if (optionalCourse.isCheck()) {
                selectedOptionalHours += optionalCourse.getClasscount();
            }
        }
        updateSummary(false, true);
    }

    /**
     * Adapter callback that recounts ticked professional courses, then refreshes the professional
     * label and the totals.
     */
    @Override
    public void onStatePause() {
        //专业课
        selectedProfessionalHours = 0;
        for (StudyCenterDetailInfo.DataBean.SelectiveZListBean professionalCourse : professionalCourses) {
            if (professionalCourse.isCheck()) {    // 对勾为true 的标记
                selectedProfessionalHours += professionalCourse.getClasscount();
            }
        }
        updateSummary(true, false);
    }

    /**
     * 滚动到底部时加载下一页专业课
     */
    @Override
    public void onScrollToBottom(boolean isBottom) {
        // Only loads more when the scroll view has reached the bottom and the professional list
        // shows its last row.
        if (isBottom && mProfessinalStudyList.getLastVisiblePosition() == (mProfessinalStudyList.getCount() - 1)) {
            if (currentPage <= totalPage) {
                // Example: with totalPage 3, pages 1 and 2 each advance and load the next page; at
                // page 3 only a no-more-data toast appears.
                if (currentPage == totalPage) {
                    UiUtils.showToastTimed(this, "没有更多数据");
                } else {
                    currentPage++;
                    loadCourseList();
                }
            }
        }
    }
}
