/*
 * Adapts a list of CivilClassInfo.DataBean to a list widget, one row per element, each showing
 * getName(). The adapter keeps the caller's list, not a copy, so getCount and getItem read that
 * list as it stands at each call. getView inflates a row only when no recycled row is offered;
 * otherwise it reuses the ViewHolder stored in the row's tag.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.CivilClassInfo;

import java.util.ArrayList;

/**
 * List adapter for the civil-service course types. Each row shows the type's name.
 */
public class CivilFragmentAdapter extends BaseAdapter {
    private ArrayList<CivilClassInfo.DataBean> mList;

    private LayoutInflater mInflater;

    private Context mContext;
    public CivilFragmentAdapter(ArrayList<CivilClassInfo.DataBean> list, Context context){
        this.mList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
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
        // The position serves as the id, so an id follows the row slot, not the bean.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and gets its ViewHolder attached as a tag, so a recycled row
        // skips both the inflate and the findViewById calls.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_list_civil,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(mList.get(position).getName());
        return convertView;
    }

    class ViewHolder{
        TextView tv_name;
        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
