/*
 * Lists the answer choices of a question from the wrong-answer book, colouring each by whether the
 * server marks it as the correct one. getView draws the correct answer in green with a suffix
 * naming it the correct answer, and every other answer in red.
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

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AnswesofWrongListAdapter extends BaseAdapter {
    private ArrayList<WrongSubjectInfo.DataBean.QuestionListBean.AnswerListBean> answerListBeen;
    private Context mContext;
    private LayoutInflater mInflater;

    public AnswesofWrongListAdapter(ArrayList<WrongSubjectInfo.DataBean.QuestionListBean.AnswerListBean> answerListBeen, Context mContext) {
        this.answerListBeen = answerListBeen;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return answerListBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return answerListBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WrongSubjectInfo.DataBean.QuestionListBean.AnswerListBean item = answerListBeen.get(position);
        AnswesofWrongViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_daifu, null);
            viewHolder = new AnswesofWrongViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnswesofWrongViewHolder) convertView.getTag();
        }
        // An iscorrect value of "0" marks the correct answer here; any other value, including an
        // empty string, is drawn as a wrong choice. The value must not be null, since equals is
        // called on it.
        if (item.getIscorrect().equals("0")) {
            // Colour and text are both set in each branch so a recycled row cannot keep the other
            // state.
            viewHolder.tv_info.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.tv_info.setText(item.getAnswers() + " (正确答案)");
        } else {
            viewHolder.tv_info.setTextColor(mContext.getResources().getColor(R.color.txt_red2));
            viewHolder.tv_info.setText(item.getAnswers());
        }
        return convertView;
    }

    class AnswesofWrongViewHolder {
        @ViewInject(R.id.tv_info)
        private TextView tv_info;
    }
}
