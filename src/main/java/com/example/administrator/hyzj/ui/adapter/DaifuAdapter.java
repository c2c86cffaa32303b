/*
 * Lists payment requests, one row per entry showing the requester's username followed by a fixed
 * phrase saying they ask the user to pay on their behalf. Rows are reused through an
 * xUtils-injected holder.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.DaifuListInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DaifuAdapter extends BaseAdapter {
    private ArrayList<DaifuListInfo.DataBean> dataBeen;
    private LayoutInflater mInflater;
    private Context mContext;

    public DaifuAdapter(Context context, ArrayList<DaifuListInfo.DataBean> list){
        this.mContext = context;
        this.dataBeen = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataBeen.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the list entry, so code that needs
        // the DataBean must index the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_daifu, null);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The username is the only value bound, so a reused view needs nothing else reset.
        holder.tv_info.setText(dataBeen.get(i).getUsername()+"向你申请代付");
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_info)
        private TextView tv_info;
    }
}
