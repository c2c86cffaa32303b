/*
 * Lists past exam attempts, one row per history entry, showing a running attempt number and the
 * entry's time text.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.ClassInfoExamInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 考试记录
 */

public class ExaminationRecordAdapter extends BaseAdapter {

    /**
     * History entries in display order; the attempt number shown is their position, not a field of
     * the entry.
     */
    private ArrayList<ClassInfoExamInfo.DataBean.HistoryBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public ExaminationRecordAdapter(ArrayList<ClassInfoExamInfo.DataBean.HistoryBean> list, Context context) {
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
        ExaminationRecordViewHolder holder = null;
        // Rows are inflated and injected by xUtils once, then reused through the holder stored in
        // the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_examination_record, null);
            holder = new ExaminationRecordViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (ExaminationRecordViewHolder) view.getTag();
        }

        // The count starts at 1: position 0 shows 第1次考试 and position 4 shows 第5次考试.
        holder.tv_num.setText("第"+(i+1)+"次考试");
        // The time is shown as the entry supplies it, with no formatting.
        holder.tv_time.setText(mList.get(i).getCtime());

        return view;
    }


    class ExaminationRecordViewHolder{

        @ViewInject(value = R.id.tv_num)
        private TextView tv_num;

        @ViewInject(value = R.id.tv_time)
        private TextView tv_time;

    }
}
