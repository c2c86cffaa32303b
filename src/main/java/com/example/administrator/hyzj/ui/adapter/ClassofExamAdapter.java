/*
 * Lists exams by name; each row has a take-test button and a tv_wrong text that open the exam
 * window or the examination record for that row's tcid. getView tags both views with the row's
 * bean, and the holder's @Event handler, wired by xUtils during inject, reads the bean back from
 * the tapped view's tag. The constructor casts the context to ClassofExamActivity, which is then
 * used to start the next screen through ActivityStack.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.ui.ClassofExamActivity;
import com.example.administrator.hyzj.ui.ExaminationRecordActivity;
import com.example.administrator.hyzj.ui.WindowofExamActivity;
import com.example.administrator.hyzj.ui.entity.ClassofExamInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassofExamAdapter extends BaseAdapter {

    private ArrayList<ClassofExamInfo.DataBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private ClassofExamActivity activity;

    public ClassofExamAdapter(ArrayList<ClassofExamInfo.DataBean> dataBeen, Context mContext){
        this.mList = dataBeen;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        // The context has to be a ClassofExamActivity; any other context throws ClassCastException
        // here.
        activity = (ClassofExamActivity)mContext;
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
    public View getView(int i, View convertView, ViewGroup parent) {
        final ClassofExamInfo.DataBean dataBean = mList.get(i);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_activity_classofexam, null);
            viewHolder = new ViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_title.setText(dataBean.getName());
        // An isqualified of 0 shows the img_yihege image and disables the button so its click
        // handler is not reached; any other value shows the go-test image and enables it again,
        // which matters for reused rows.
        if(dataBean.getIsqualified() == 0){
            viewHolder.btn_goTest.setBackgroundResource(R.mipmap.img_yihege);
            viewHolder.btn_goTest.setEnabled(false);
        }else {
            viewHolder.btn_goTest.setBackgroundResource(R.mipmap.img_gotest);
            viewHolder.btn_goTest.setEnabled(true);
        }
        // Tags are set on every bind, so a reused row's handlers see the current bean rather than
        // the one the row was first created for.
        viewHolder.btn_goTest.setTag(dataBean);
        viewHolder.tv_wrong.setTag(dataBean);
        return convertView;
    }


    class ViewHolder{
        @ViewInject(R.id.btn_goTest)
        private TextView btn_goTest;
        @ViewInject(R.id.tv_wrong)
        private TextView tv_wrong;
        @ViewInject(R.id.tv_name)
        private TextView tv_title;

        @Event(value = {R.id.btn_goTest, R.id.tv_wrong})
        private void onClick(View v){
            Intent intent = new Intent();
            ClassofExamInfo.DataBean data = (ClassofExamInfo.DataBean) v.getTag();
            // The test screen receives the tcid under the key tcid, and the record screen receives
            // the same value under the key id.
            switch (v.getId()){
                case R.id.btn_goTest:
                    intent.setClass(activity, WindowofExamActivity.class);
                    intent.putExtra("tcid", data.getTcid());
                    break;
                case R.id.tv_wrong:
                    intent.setClass(activity, ExaminationRecordActivity.class);
                    intent.putExtra("id", data.getTcid());
                    break;
            }
            // Only the two views named in @Event are registered, so one of the cases has already
            // set the target class by the time the screen is started.
            ActivityStack.getInstance().startActivityWithTransition(activity, intent, true);
        }
    }
}
