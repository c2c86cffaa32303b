/*
 * Lists questionnaire questions, each row holding the question text and a nested MyListView of
 * that question's answer options. Each bind builds a new QuestionAnswerAdapter over the question's
 * own option list. Selections made in the nested list are therefore stored in the option beans and
 * shown again when the row is rebound or recycled.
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
import com.example.administrator.hyzj.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QuestionnaireListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<QuestionnaireInfo.QuestionListBean> mList;
    private LayoutInflater mInflater;

    public QuestionnaireListAdapter(Context context, ArrayList<QuestionnaireInfo.QuestionListBean> list) {
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_activity_questionnaire, null);
            holder = new QuestionViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        holder.tvQuestion.setText(mList.get(position).getWjQuestion());

        // The cast requires getOptionList to return an ArrayList instance; any other List type
        // throws ClassCastException here.
        ArrayList<QuestionnaireInfo.QuestionListBean.OptionListBean> answerList = (ArrayList<QuestionnaireInfo.QuestionListBean.OptionListBean>) mList.get(position).getOptionList();
        // A new adapter is made on every bind, but it works on the same option beans, so a
        // selection made earlier is what this bind shows.
        QuestionAnswerAdapter mAdapter = new QuestionAnswerAdapter(answerList, mContext);
        holder.answerList.setAdapter(mAdapter);
        return convertView;
    }


    class QuestionViewHolder {
        @ViewInject(R.id.tv_question)
        TextView tvQuestion;

        @ViewInject(R.id.list_answer)
        MyListView answerList;
    }
}
