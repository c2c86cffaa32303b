/*
 * Lists the answer choices of a test question, one text row each, and highlights the rows whose
 * isCheck flag is set. getView reads the flag every time a row is drawn, so a change to a bean's
 * isCheck shows once that row is redrawn.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.TestListInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AnswesAdapter extends BaseAdapter {
    private ArrayList<TestListInfo.DataBean.AnswerListBean> answerListBeen;
    private Context mContext;
    private LayoutInflater mInflater;

    public AnswesAdapter(ArrayList<TestListInfo.DataBean.AnswerListBean> answerListBeen, Context mContext) {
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
        AnswesViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_daifu, null);
            viewHolder = new AnswesViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnswesViewHolder) convertView.getTag();
        }
        // Both branches set the background so a recycled row never keeps the highlight of the
        // answer it showed before.
        if (answerListBeen.get(position).isCheck()) {
            viewHolder.layout.setBackgroundResource(R.color.titlebar_color);
        } else {
            viewHolder.layout.setBackgroundResource(R.color.white);
        }
        viewHolder.tv_info.setText(answerListBeen.get(position).getAnswers());
        return convertView;
    }

    /**
     * Holds the views found by xUtils injection in the row layout, so getView avoids looking them
     * up again for recycled rows.
     */
    class AnswesViewHolder {
        @ViewInject(R.id.tv_info)
        private TextView tv_info;
        @ViewInject(R.id.layout)
        private LinearLayout layout;

    }
}
