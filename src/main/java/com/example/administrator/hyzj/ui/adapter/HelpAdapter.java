/*
 * Adapts a list of HelpInfo.DataBean to a list widget, one row per entry, each showing its
 * content. It holds the caller's list, not a copy. getView reuses a recycled row through the
 * ViewHolder kept in its tag and inflates item_list_help only when no row is offered.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.HelpInfo;

import java.util.ArrayList;

/**
 * List adapter for help entries. The content is HTML; a row shows it as plain text, in at most two lines.
 */
public class HelpAdapter extends BaseAdapter {
    private ArrayList<HelpInfo.DataBean> mList;

    private LayoutInflater mInflater;

    private Context mContext;
    /**
     * Unlike the other adapters, this one takes the context first and the list second.
     */
    public HelpAdapter(Context context, ArrayList<HelpInfo.DataBean> list){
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
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_list_help,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Html.fromHtml parses the content as HTML, so markup shows as styling rather than as raw
        // tags. The text is set on every call because a recycled row still holds the previous
        // entry's text.
        viewHolder.tv_content.setText(Html.fromHtml(mList.get(position).getContent()));
        return convertView;
    }

    class ViewHolder{
        TextView tv_content;
        public ViewHolder(View view) {
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
