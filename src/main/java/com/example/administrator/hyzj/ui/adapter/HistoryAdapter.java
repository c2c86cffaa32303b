/*
 * Lists past courses from the study centre, each with a title and a finished or unfinished badge,
 * and opens a course's certificate when its button is tapped. getView stores each course on its
 * certificate button as a tag. The holder's click handler reads that tag back to choose between
 * showing a toast and starting CertificateActivity through ActivityStack.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.ui.CertificateActivity;
import com.example.administrator.hyzj.ui.HistoryClassActivity;
import com.example.administrator.hyzj.ui.entity.StudyCenterInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 历史课程的adapter
 */

public class HistoryAdapter extends BaseAdapter {

    private ArrayList<StudyCenterInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The context is cast to HistoryClassActivity in the constructor, so this adapter only works
     * when created with that activity; the activity is passed on when the certificate screen is
     * started.
     */
    private HistoryClassActivity activity;

    public HistoryAdapter(Context mContext, ArrayList<StudyCenterInfo.DataBean> list) {
        this.mContext = mContext;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
        activity = (HistoryClassActivity) mContext;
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

        HistoryViewHolder holder = null;
        StudyCenterInfo.DataBean dataBean = mList.get(i);
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_histroyclass, null);
            holder = new HistoryViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        }else{
            holder =  (HistoryViewHolder) view.getTag();
        }

        holder.tv_title.setText(dataBean.getName());
        // Only 0 gives the finished badge; 1 and any other value give the unfinished one.
        if (dataBean.getIsqualified() == 0) {
            //状态为0，已完成
            holder.img_pic.setBackgroundResource(R.mipmap.img_yiwancheng);
        }else{
            //其他状态显示未完成
            holder.img_pic.setBackgroundResource(R.mipmap.img_weiwancheng);
        }

        // The click handler finds the course through this tag, so it must be set on every bind,
        // recycled rows included.
        holder.btn_watchCertificate.setTag(dataBean);


        return view;
    }


    class HistoryViewHolder{

        @ViewInject(value = R.id.tv_title)
        private TextView tv_title;

        @ViewInject(value = R.id.img_pic)
        private ImageView img_pic;

        @ViewInject(value = R.id.btn_watchCertificate)
        private TextView btn_watchCertificate;

        /**
         * Bound by xUtils to both views, but only the certificate button has a case below; a click
         * on the image matches none and does nothing.
         */
        @Event(value = {R.id.btn_watchCertificate,R.id.img_pic})
        private void onClick(View v){

            Intent intent = new Intent();
            StudyCenterInfo.DataBean dataBean = (StudyCenterInfo.DataBean) v.getTag();

            switch (v.getId()){

                case R.id.btn_watchCertificate:

                    // Only 1 is refused with a toast; 0 and any other value open the certificate.
                    if (dataBean.getIsqualified() == 1) {
                        UiUtils.showCustomToast(mContext, "你未通过此课程");
                    }else{
                        intent.setClass(mContext, CertificateActivity.class);
                        // The id is sent as a string extra: an id of 12 becomes "12".
                        intent.putExtra("id",dataBean.getId()+"");
                        ActivityStack.getInstance().startActivityWithTransition(activity,intent,true);
                    }
                    break;

            }


        }

    }
}
