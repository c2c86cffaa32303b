/*
 * Shows a read-only list of courses with each course's name and learning progress. It reuses the
 * course row layout but hides the checkbox mark and the lesson-count field. getView only reads the
 * beans, so the list is never changed here.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.StudyCenterDetailInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StudyCenter1Detai2Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> mList;
    private LayoutInflater mInflater;

    public StudyCenter1Detai2Adapter(Context context, ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> list) {
        mContext = context;
        mList = list;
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the BaseAdapter default, so all rows share one view type and any recycled row
        // can be reused for any position.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is read before the holder lookup and is used only for display.
        StudyCenterDetailInfo.DataBean.SelectiveZListBean bean = mList.get(position);
        StudyItemViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_studycener_notbuy1, null);
            holder = new StudyItemViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StudyItemViewHolder) convertView.getTag();
        }


        // Hidden on every bind because the row layout also serves the selectable course list,
        // where this mark is shown.
        holder.checkBox.setVisibility(View.GONE);

        // For example, a progress of 40 is shown as "学习进度：40%".
        holder.study_progress.setText("学习进度：" + bean.getProgress() + "%");
        // 课程名称
        holder.tv_className.setText(bean.getName());
        //课时
        holder.tv_classTime.setVisibility(View.GONE);

        return convertView;
    }

    class StudyItemViewHolder {
        @ViewInject(R.id.tv_className)
        private TextView tv_className;

        @ViewInject(R.id.checkbox)
        private ImageView checkBox;

        @ViewInject(R.id.tv_classTime)
        private TextView tv_classTime;

        @ViewInject(R.id.study_progress)
        private TextView study_progress;

    }
}
