/*
 * Feeds a ListView with invoice records. Each row is inflated once, its nine text views are bound
 * into a holder by xUtils injection, and the holder is kept in the row's tag so recycled rows skip
 * inflation and lookup. getView then copies the fields of the record at that position into the
 * holder's views. The list is held by the reference the caller passed in, so changes to it show
 * only after notifyDataSetChanged.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.InVoiceListInfo;
import com.example.administrator.hyzj.utils.CommonUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InvoiceManageAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<InVoiceListInfo.DataBean> mList;
    private LayoutInflater mInflater;
    public InvoiceManageAdapter(Context context,ArrayList<InVoiceListInfo.DataBean> list){
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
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
        // The id is just the position, so it does not stay with a record when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder viewHolder = null;
        InVoiceListInfo.DataBean bean = mList.get(position);
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_list_invoice,null);
            viewHolder = new InvoiceViewHolder();
            // Injection fills the holder's @ViewInject fields from the new row, so the holder is
            // ready before it is stored in the tag for reuse.
            x.view().inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (InvoiceViewHolder) convertView.getTag();
        }
        viewHolder.tv_type.setText(bean.getTypename());
        // Time and status share one view, joined by four spaces; for example, ctime "A" and status
        // "B" give "A    B".
        viewHolder.tv_time_status.setText(bean.getCtime()+"    "+bean.getStatusname());
        // The amount goes through CommonUtils.formatMoney and is then prefixed with the yuan sign.
        viewHolder.tv_pay.setText("¥"+ CommonUtils.formatMoney(bean.getAmount()));
        viewHolder.tv_name.setText(bean.getReceiver());
        viewHolder.tv_phone.setText(bean.getLinkphone());
        viewHolder.tv_order.setText(bean.getOid());
        viewHolder.tv_taitou.setText(bean.getTitle());
        viewHolder.tv_remark.setText(bean.getDetails());
        viewHolder.tv_address.setText(bean.getAddress());
        return convertView;
    }
    /**
     * Keeps the row's views so a recycled row can be rebound without searching its hierarchy
     * again.
     */
    class InvoiceViewHolder{
        @ViewInject(R.id.tv_type)
        private TextView tv_type;
        @ViewInject(R.id.tv_time_status)
        private TextView tv_time_status;
        @ViewInject(R.id.tv_pay)
        private TextView tv_pay;
        @ViewInject(R.id.tv_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_phone)
        private TextView tv_phone;
        @ViewInject(R.id.tv_order)
        private TextView tv_order;
        @ViewInject(R.id.tv_taitou)
        private TextView tv_taitou;
        @ViewInject(R.id.tv_remark)
        private TextView tv_remark;
        @ViewInject(R.id.tv_address)
        private TextView tv_address;
    }
}
