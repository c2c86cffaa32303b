/*
 * Shows a question's answer options as rows, and a click selects one option and clears the others.
 * getView fills a recycled row from the shared option list, colours a selected option light green,
 * and stores the row position in the text view's tag. The click handler that xUtils binds to that
 * view reads the tag back, changes the selection flags in the same option objects and calls
 * notifyDataSetChanged, so every row is redrawn from those flags. The list is held by reference,
 * so selection state lives in the option beans themselves.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.QuestionnaireInfo;
import com.example.administrator.hyzj.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QuestionAnswerAdapter extends BaseAdapter {
    private ArrayList<QuestionnaireInfo.QuestionListBean.OptionListBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public QuestionAnswerAdapter(ArrayList<QuestionnaireInfo.QuestionListBean.OptionListBean> list, Context context) {
        mList = list;
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_question_answer, null);
            holder = new AnswerViewHolder();
            // Injection runs once per inflated row, and the holder is then reached through the
            // view tag when the row is recycled.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }

        holder.mtvAnswer.setText(mList.get(position).getWoption());

        if (mList.get(position).isSelect()) {
            holder.mtvAnswer.setBackgroundResource(R.color.light_green);
        } else {
            holder.mtvAnswer.setBackgroundResource(R.color.white);
        }
        // Rows are recycled, so the position tag must be rewritten on every bind; the click
        // handler uses it to find which option was touched.
        holder.mtvAnswer.setTag(position);
        return convertView;
    }

    class AnswerViewHolder {
        @ViewInject(R.id.tv_answer)
        TextView mtvAnswer;

        /**
         * Clicking a selected option clears it; clicking any other option first clears every
         * option and then selects it. For example, with option 2 selected, clicking option 0
         * leaves only option 0 selected.
         */
        @Event(value = R.id.tv_answer, type = View.OnClickListener.class)
        private void onClick(View view) {
            Integer position = (Integer) view.getTag();
            LogUtils.logInfo("main", "***position = " + position);
            if (mList.get(position).isSelect()) {
                mList.get(position).setSelect(false);
                view.setBackgroundResource(R.color.white);
            } else {
                for (QuestionnaireInfo.QuestionListBean.OptionListBean bean : mList) {
                    bean.setSelect(false);
                }
                mList.get(position).setSelect(true);
                view.setBackgroundResource(R.color.light_green);
            }

            // Redraws all rows so that options cleared in the loop above also turn white, not just
            // the clicked view.
            notifyDataSetChanged();
        }
    }
}
