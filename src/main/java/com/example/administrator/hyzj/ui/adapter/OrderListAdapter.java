/*
 * Lists orders inside OrderActivity and starts payment from them. getView fills in type, code,
 * time and formatted total. It picks the action button's image from the adapter's type string: "1"
 * gets the pay image, anything else the completed image. It also stores the order record in that
 * button's tag. On a click, the xUtils-bound handler reads the record back, maps the order's type
 * label to a payment code and, only when type is "1", opens the pay-selection screen with the
 * order code, payment code and total.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.ui.OrderActivity;
import com.example.administrator.hyzj.ui.SeletPayActivity;
import com.example.administrator.hyzj.ui.entity.OrderListInfo;
import com.example.administrator.hyzj.utils.CommonUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrderListInfo.DataBean> mList;
    private LayoutInflater mInflater;
    /**
     * This field is set by casting the context, so the adapter must be built with an
     * OrderActivity; any other context throws ClassCastException.
     */
    private OrderActivity activity;
    /**
     * The tab selector is compared with "1" by calling equals on it, so it must not be null.
     */
    private String type;
    public OrderListAdapter(Context context,ArrayList<OrderListInfo.DataBean> list,String type){
        this.mContext = context;
        this.mList = list;
        this.type = type;
        activity = (OrderActivity) mContext;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder = null;
        OrderListInfo.DataBean bean = mList.get(position);
        if (convertView==null){
            convertView = mInflater.inflate(R.layout.item_order_list,null);
            viewHolder = new OrderViewHolder();
            x.view().inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
        viewHolder.tv_type.setText(bean.getType()+"");
        viewHolder.tv_orderNo.setText(bean.getCode());
        viewHolder.tv_orderTime.setText(bean.getCtime());
        viewHolder.tv_total.setText(CommonUtils.formatMoney(new Double(bean.getTotal()))+"元");
        // Only when type is "1" does a status of "1" show the second button. Other statuses hide
        // it, which also resets a recycled row that had it shown.
        if (type.equals("1")){//代付款
            if (bean.getStatus().equals("1")){
                viewHolder.btn_yidaifu.setVisibility(View.VISIBLE);
            }else {
                viewHolder.btn_yidaifu.setVisibility(View.GONE);
            }
            viewHolder.btn_fukuan.setBackgroundResource(R.mipmap.img_btn_fukuan);
        }else {
            viewHolder.btn_fukuan.setBackgroundResource(R.mipmap.img_btn_wancheng);
        }
        // The click handler gets no position, so the record travels with the button in its tag.
        viewHolder.btn_fukuan.setTag(bean);
        return convertView;
    }
    class OrderViewHolder{
        @ViewInject(R.id.tv_type)
        private TextView tv_type;
        @ViewInject(R.id.tv_orderNo)
        private TextView tv_orderNo;
        @ViewInject(R.id.tv_orderTime)
        private TextView tv_orderTime;
        @ViewInject(R.id.tv_total)
        private TextView tv_total;
        @ViewInject(R.id.btn_yidaifu)
        private TextView btn_yidaifu;
        @ViewInject(R.id.btn_fukuan)
        private TextView btn_fukuan;
        private String payType;

        @Event({R.id.btn_fukuan})
        private void onClick(View view){
            OrderListInfo.DataBean bean = (OrderListInfo.DataBean) view.getTag();
            // Defaults to "4", so a type label that matches no case still yields a code.
            payType = "4";
            // The recharge label maps to "1", the course/e-book and learning-centre labels to "4",
            // and the training-material label to "6".
            switch (bean.getType()){
                case "账户充值" :
                    payType = "1";
                    break;
                case "课程/电子书购买" :
                case "学习中心":
                    payType = "4";
                    break;
                case "培训教材" :
                    payType= "6";
                    break;
            }
            // When type is not "1", the click only sets payType and opens nothing.
            if (type.equals("1")){
                Intent intent = new Intent(activity, SeletPayActivity.class);
                intent.putExtra("order",bean.getCode());
                intent.putExtra("type",payType);
                intent.putExtra("total",""+bean.getTotal());
                // isRecharge is true only for the recharge label.
                if (bean.getType().equals("账户充值")){
                    intent.putExtra("isRecharge", true);
                }else {
                    intent.putExtra("isRecharge", false);
                }
                ActivityStack.getInstance().startActivityWithTransition(activity,intent,true);
            }
        }
    }
}
