/*
 * Lists the products of one order, with each row showing name, quantity and unit price. Rows are
 * inflated once, bound to a holder by xUtils injection and kept in the tag for reuse.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.OrderDetailsInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderDetailAdapter extends BaseAdapter {
    private ArrayList<OrderDetailsInfo.DataBean.ProInfoBean> mList;
    private LayoutInflater mInfalter;
    private Context mContext;
    public OrderDetailAdapter(ArrayList<OrderDetailsInfo.DataBean.ProInfoBean> list,Context context){
        this.mList = list;
        this.mContext = context;
        mInfalter = LayoutInflater.from(this.mContext);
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
        // The position doubles as the id, so ids are not tied to particular products.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailViewHolder viewHolder;
        OrderDetailsInfo.DataBean.ProInfoBean bean = mList.get(position);
        if (convertView == null){
            convertView = mInfalter.inflate(R.layout.item_detail_order,null);
            viewHolder = new OrderDetailViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (OrderDetailViewHolder) convertView.getTag();
        }
        // The name is wrapped in book-title brackets; for example, "Math" shows as 《Math》.
        viewHolder.tv_name.setText("《"+bean.getTname()+"》");
        // The quantity is prefixed with an asterisk, so 3 shows as *3.
        viewHolder.tv_count.setText("*"+bean.getT_count());
        // The price gets a full-width yuan sign with no formatting of its own; for example, 12.5
        // shows as ￥12.5.
        viewHolder.tv_price.setText("￥"+bean.getT_price());
        return convertView;
    }

    /**
     * x.view().inject fills these package-private fields from the row's ids.
     */
    class OrderDetailViewHolder {
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_count)
        TextView tv_count;
        @ViewInject(R.id.tv_price)
        TextView tv_price;
    }
}
