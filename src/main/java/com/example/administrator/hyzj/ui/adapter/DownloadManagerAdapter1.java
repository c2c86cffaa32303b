/*
 * Shows each TaskList as a course row with its name as the title and its author after the label
 * 授课专家：, reusing recycled rows through a holder kept in the view's tag.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.TaskList;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 下载管理列表的adapter
 */

public class DownloadManagerAdapter1 extends BaseAdapter {

    private List<TaskList> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Takes the list before the context, the reverse of the order the download detail adapter
     * uses.
     */
    public DownloadManagerAdapter1(List<TaskList> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TaskList info = mList.get(i);
        DownloadManagerViewHolder holder = null;
        // A new row is inflated and its fields injected by xUtils only when no view is offered for
        // reuse; otherwise the holder is read back from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_activity_download, null);
            holder = new DownloadManagerViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (DownloadManagerViewHolder) view.getTag();
        }

        holder.tv_title.setText(info.name);
        // The label is prefixed in code, so a null author shows as the text null after it.
        holder.tv_name.setText("授课专家："+info.author);

        return view;
    }

    class DownloadManagerViewHolder{

        @ViewInject(value = R.id.tv_title)
        private TextView tv_title;

        @ViewInject(value = R.id.tv_name)
        private TextView tv_name;

    }
}
