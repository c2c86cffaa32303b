/*
 * Adapts a list of MessageAdapter-style MessageInfo.DataBean entries to a list widget, one row per
 * entry, each showing getDescription(). It keeps a reference to the caller's list and answers
 * getCount and getItem from it directly. getView inflates item_list_message only for a new row and
 * otherwise takes the ViewHolder from the recycled row's tag.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.MessageInfo;

import java.util.ArrayList;

/**
 * List adapter for messages. A row shows the description in one line; a tap shows it whole.
 */
public class MessageAdapter extends BaseAdapter {
    private ArrayList<MessageInfo.DataBean> mList;

    private LayoutInflater mInflater;

    private Context mContext;
    public MessageAdapter(ArrayList<MessageInfo.DataBean> list, Context context){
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
        // The id is just the position; no bean field is used.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_list_message,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, for new and recycled rows alike, since a reused row
        // otherwise keeps the text of the entry it showed before.
        viewHolder.tv_description.setText(mList.get(position).getDescription());
        return convertView;
    }

    class ViewHolder{
        TextView tv_description;
        public ViewHolder(View view) {
            tv_description = (TextView) view.findViewById(R.id.tv_description);
        }
    }
}
