/*
 * Previews the order made on the previous screen. It lists the courses from "courseList" and shows
 * the order number from "order", the total, and the time the screen opened. initViews runs first
 * and sums the course prices into total; initData runs after it and sets total from the "total"
 * extra, which is the value shown and passed on. The commit text in the title bar opens the
 * payment screen with type "4", the total as a string and the order number.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.ComfirmOrderAdapter;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;
import com.example.administrator.hyzj.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 确认订单2
 */
@ContentView(R.layout.activity_confirmorder2)
public class ConfirmOrderActivity2 extends BaseActivity2 {

    @ViewInject(R.id.class_gridview)
    private MyListView mGridView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_totalPrice)
    private TextView tv_totalPrice;
    @ViewInject(R.id.tv_createTime)
    private TextView tv_createTime;
    @ViewInject(R.id.tv_invoiceNumber)
    private TextView tv_invoiceNumber;

    /**
     * The total shown on screen and sent to the payment screen.
     */
    private double total;
    private ArrayList<ClassResourceInfo.DataBean.CourseBean> courses;
    private String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        courses = (ArrayList<ClassResourceInfo.DataBean.CourseBean>) bundle.getSerializable("courseList");
        orderNumber = bundle.getString("order");
        // This assignment comes after initViews, so the extra is the total that is shown here and
        // sent on commit.
        total = bundle.getDouble("total");
        tv_totalPrice.setText("合计：" + total + "元");
        tv_invoiceNumber.setText(orderNumber);
    }

    private void initViews() {
        tv_title.setText("订单预览");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.commit));
        courses = (ArrayList<ClassResourceInfo.DataBean.CourseBean>) getIntent().getExtras().getSerializable("courseList");
        for (int i = 0; i < courses.size(); i++) {
            total += courses.get(i).getPrice();
        }

        //获取系统当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(new Date());
        tv_createTime.setText(currentTime);


        ComfirmOrderAdapter adapter = new ComfirmOrderAdapter(ConfirmOrderActivity2.this, courses);
        mGridView.setAdapter(adapter);
    }


    @Event(value = {R.id.btn_left, R.id.txt_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right://提交
                Intent intent = new Intent(this, SeletPayActivity.class);
                // Sends payment type "4" and the total as a string, e.g. 89.5 is sent as "89.5".
                intent.putExtra("type", "4");
                intent.putExtra("total", "" + total);
                intent.putExtra("order", orderNumber);
                navigator.startActivityWithTransition(this, intent, true);
                break;
        }
    }
}
