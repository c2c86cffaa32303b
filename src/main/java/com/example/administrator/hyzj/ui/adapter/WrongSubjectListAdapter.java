/*
 * Lists wrong-answer practice questions, with each row holding a nested list of its answer
 * options. getView reuses a row or inflates item_wrong_subject with an xUtils-injected ViewHolder.
 * It then builds the numbered title from the position and the type code and shows the user's
 * answer. Last, it gives the row's MyListView a new AnswesofWrongListAdapter over that question's
 * answer list.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.WrongSubjectInfo;
import com.example.administrator.hyzj.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 错题练习列表
 */

public class WrongSubjectListAdapter extends BaseAdapter {

    private ArrayList<WrongSubjectInfo.DataBean.QuestionListBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public WrongSubjectListAdapter(ArrayList<WrongSubjectInfo.DataBean.QuestionListBean> list, Context context) {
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
        WrongSubjectInfo.DataBean.QuestionListBean bean = mList.get(i);
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_wrong_subject, null);
            holder = new ViewHolder();
            // injects the annotated views of the holder
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Type "1" gives 单选 and "2" gives 多选; any other value falls to 判断. For example, position 0
        // with type "2" and title "T" shows "1、(多选) T". getType must not return null.
        String type;
        if (bean.getType().equals("1")) {
            type = "、(单选) ";
        } else if (bean.getType().equals("2")) {
            type = "、(多选) ";
        } else {
            type = "、(判断) ";
        }
        holder.tv_testtitle.setText((i + 1) + type + bean.getTitle());
        //判断用户是否已作答
        if (bean.getAnswers().equals("0")) {
            // The answer "0" stands for no answer and shows 未作答; any other value is shown as it
            // is. getAnswers must not return null.
            holder.tv_answer.setText("您的答案是：(未作答)");
        } else {
            holder.tv_answer.setText("您的答案是：" + bean.getAnswers());
        }
        // A new adapter is made on every bind, so a recycled row never keeps the options of the
        // question it showed before. The raw cast passes the list from getAnswerList as an
        // ArrayList.
        AnswesofWrongListAdapter adapter = new AnswesofWrongListAdapter((ArrayList) bean.getAnswerList(),
                mContext);
        holder.ansers_list.setAdapter(adapter);
        return view;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_testtitle)
        private TextView tv_testtitle;

        @ViewInject(R.id.tv_answer)
        private TextView tv_answer;

        @ViewInject(R.id.answers_list)
        private MyListView ansers_list;

    }
}
