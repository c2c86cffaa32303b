/*
 * Lists withdrawal records in a ListView. getView reuses a recycled row when one is passed in;
 * otherwise it inflates item_list_tixian, lets xUtils fill the ViewHolder fields marked with
 * @ViewInject, and stores the holder in the row's tag. Each bind writes the formatted cash amount,
 * the time and the status, and picks the status color.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.TiXianListInfo;
import com.example.administrator.hyzj.utils.CommonUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提现列表
 */

public class TixianListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TiXianListInfo.DataBean> mList;
    private LayoutInflater mInflater;

    public TixianListAdapter(Context context, ArrayList<TiXianListInfo.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the constructor's list directly, so that list must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TiXianListInfo.DataBean bean = mList.get(i);
        ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so the root layout params from the XML are not applied.
            view = mInflater.inflate(R.layout.item_list_tixian, null);
            holder = new ViewHolder();
            // injects the annotated views of the holder
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            // A recycled row carries the holder that setTag stored when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }
        // The cash value is wrapped in a Double, formatted by CommonUtils.formatMoney and placed
        // after the "提现金额" label.
        holder.tv_cash.setText("提现金额" + CommonUtils.formatMoney(new Double(bean.getCash())));
        holder.tv_time.setText(bean.getAtime());
        holder.tv_status.setText(bean.getStatus());
        // Status is compared as a fixed string and must not be null. Other states take the row's
        // plain text color back, so a recycled row does not keep the red of an earlier "未受理" item.
        if (bean.getStatus().equals("未受理")) {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.price_red));
        } else {
            holder.tv_status.setTextColor(holder.tv_cash.getTextColors());
        }
        return view;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_cash)
        private TextView tv_cash;

        @ViewInject(R.id.tv_time)
        private TextView tv_time;

        @ViewInject(R.id.tv_status)
        private TextView tv_status;
    }
}
