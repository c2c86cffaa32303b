/*
 * Binds course rows in which an image acts as a checkbox for each bean's check flag. getView sets
 * the mark's picture and clickability from the bean, forces courses marked "未考试" to checked, and
 * stores the bean in the mark's tag. The click handler reads that bean back, flips its flag and
 * redraws only that mark. The StateListener is called both on clicks and whenever getView forces a
 * check, so it can run many times while the list scrolls. setAddClass affects only rows bound
 * after it is called.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.listener.StateListener;
import com.example.administrator.hyzj.ui.entity.StudyCenterDetailInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Course list adapter with a selectable mark; type 0 hides the mark, and types 1 and 2 tell the
 * listener about each change through onStateStop or onStatePause.
 */
public class StudyCenter1DetailAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> mList;
    private LayoutInflater mInflater;
    private int type;
    private StateListener callBack;
    /**
     * When true, checked rows lock their mark so it cannot be cleared by a click; unchecked rows
     * stay clickable.
     */
    private boolean isAddClass = false;

    public void setAddClass(boolean addClass) {
        isAddClass = addClass;
    }

    public StudyCenter1DetailAdapter(Context context, ArrayList<StudyCenterDetailInfo.DataBean.SelectiveZListBean> list, int type, StateListener callBack) {
        mContext = context;
        mList = list;
        this.type = type;
        this.callBack = callBack;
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
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StudyCenterDetailInfo.DataBean.SelectiveZListBean bean = mList.get(position);
        DetailViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_studycener_notbuy1, null);
            holder = new DetailViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        if (this.type == 0) {
            holder.checkBox.setVisibility(View.GONE);

        } else {
            holder.checkBox.setVisibility(View.VISIBLE);

            // Courses with this mark are set checked in the bean itself and locked. equals is
            // called on getIsmark(), so a null value throws here.
            if (bean.getIsmark().equals("未考试")) {
                // 把未考试的课程都勾上

                holder.checkBox.setClickable(false);
                bean.setCheck(true);
                // This runs on every bind of such a row, even when the bean was already checked,
                // so the listener hears about it repeatedly.
                if (type == 1) {
                    callBack.onStateStop();
                } else if (type == 2) {
                    callBack.onStatePause();
                }
            } else {
                holder.checkBox.setClickable(true);
            }
            Log.e("jl", "isAddClass : " + isAddClass);

            // 根据状态显示
            if (bean.isCheck()) {
                holder.checkBox.setBackgroundResource(R.mipmap.bg_checkbox_blue);

                // A checked row is locked when classes are being added or the course is "未考试";
                // otherwise it is made clickable, which undoes any lock left on a recycled view.
                if (isAddClass || bean.getIsmark().equals("未考试")) {
                    holder.checkBox.setClickable(false);
                }else {
                    holder.checkBox.setClickable(true);
                }

            } else {
                // Unchecked rows are never "未考试" rows, because those were just forced to checked,
                // so they keep the clickable state set above.
                holder.checkBox.setBackgroundResource(R.mipmap.bg_checkbox_gray);
            }
        }


        holder.study_progress.setVisibility(View.GONE);
        // 课程名称
        holder.tv_className.setText(bean.getName());

        // 课时
        holder.tv_classTime.setText("课时：" + bean.getClasscount());

        // The click handler finds its bean only through this tag, so it must be set on every bind.
        holder.checkBox.setTag(bean);
        return convertView;
    }

    class DetailViewHolder {
        @ViewInject(R.id.tv_className)
        private TextView tv_className;

        @ViewInject(R.id.checkbox)
        private ImageView checkBox;

        @ViewInject(R.id.tv_classTime)
        private TextView tv_classTime;

        @ViewInject(R.id.study_progress)
        private TextView study_progress;

        @Event(value = R.id.checkbox, type = View.OnClickListener.class)
        private void onCLick(View view) {

            // A locked mark is expressed only through the clickable flag, so the handler checks it
            // before changing anything.
            if (!view.isClickable()) {
                return;
            }

            switch (view.getId()) {
                case R.id.checkbox:
                    StudyCenterDetailInfo.DataBean.SelectiveZListBean bean = (StudyCenterDetailInfo.DataBean.SelectiveZListBean) view.getTag();

                    bean.setCheck(!bean.isCheck());

                    if (bean.isCheck()) {
                        // checkBox is this holder's mark, which is the view that was clicked, so
                        // only this row's picture changes and the list is not redrawn.
                        checkBox.setBackgroundResource(R.mipmap.bg_checkbox_blue);
                    } else {
                        checkBox.setBackgroundResource(R.mipmap.bg_checkbox_gray);
                    }

                    // The listener is called after the flag has changed, so it sees the new state.
                    if (type == 1) {
                        callBack.onStateStop();
                    } else if (type == 2) {
                        callBack.onStatePause();
                    }
                    break;
            }
        }
    }
}
