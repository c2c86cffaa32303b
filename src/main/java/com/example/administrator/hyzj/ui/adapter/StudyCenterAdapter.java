/*
 * Lists the user's training courses with a status picture, the days left, and buttons whose labels
 * and click results depend on each bean's purchase, progress and exam fields. getView picks the
 * picture and labels and tags the certificate and exam buttons with the bean. The click handler
 * reads that bean and either shows a toast or opens the certificate or exam screen through
 * ActivityStack. The constructor casts the context, so the adapter must be built from a
 * StudyCenterActivity. A bound course with learning progress "1" reports its id to the
 * OnStudyFinishListener each time that row is bound, not just once.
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
import com.example.administrator.hyzj.ui.ClassofExamActivity;
import com.example.administrator.hyzj.ui.StudyCenterActivity;
import com.example.administrator.hyzj.ui.entity.StudyCenterInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StudyCenterAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<StudyCenterInfo.DataBean> mList;
    private LayoutInflater mInflater;
    private StudyCenterActivity activity;
    /**
     * Optional; while it is null, finished courses are simply not reported.
     */
    private OnStudyFinishListener studyFinishListener;
    /**
     * 是否完成接口回调
     *
     * @param studyFinishListener
     */
    public void setOnStudyFinishListener(OnStudyFinishListener studyFinishListener) {
        this.studyFinishListener = studyFinishListener;
    }

    public interface OnStudyFinishListener {
        void onStudyFinish(int id);
    }

    public StudyCenterAdapter(Context mContext, ArrayList<StudyCenterInfo.DataBean> list) {
        this.mContext = mContext;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
        activity = (StudyCenterActivity) mContext;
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
        final StudyCenterInfo.DataBean bean = mList.get(position);

        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_studycenter, null);
            holder = new ItemViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(bean.getName());
        String trainText;
        // Negative remaining days are shown as zero; for example, -3 gives "距离培训结束：0天".
        if (bean.getTrainend() < 0) {
            trainText = "距离培训结束：0天";
        } else {
            trainText = "距离培训结束：" + bean.getTrainend() + "天";
        }
        // The span starts at 7, the length of the label "距离培训结束：", and ends at length − 1, the
        // position of the final "天". For 12 days the text has length 10, giving 7 to 9.
        CommonUtils.setTextColorSpan(mContext, holder.tv_train, 7, trainText.length() - 1, trainText, R.color.txt_red);


        // There are three states: not bought (isbuy 0), finished (progress "1"), and still in
        // progress, which is split further by getMarkend.
        if (bean.getIsbuy() == 0) {
            //未购买状态
            holder.img_pic.setBackgroundResource(R.mipmap.img_weigoumai);
            holder.btn_watchClass.setText("开始选课");
            holder.btn_watchCertificate.setVisibility(View.GONE);
        } else {
            holder.btn_watchCertificate.setVisibility(View.VISIBLE);
            // equals is called on getLearningProgress(), so a null value throws here.
            if (bean.getLearningProgress().equals("1")) {
                //学习已经完成
                holder.img_pic.setBackgroundResource(R.mipmap.img_yiwancheng);
                holder.btn_watchClass.setText("查看课程");
                holder.btn_watchCertificate.setText("打印证书");
                LogUtils.logError("jl", "是否学习完成 : " + studyFinishListener);

                // This runs on every bind of a finished row, so the listener may receive the same
                // id many times.
                if (studyFinishListener != null) {
                    studyFinishListener.onStudyFinish(bean.getId());
                }
            } else {

                holder.btn_watchCertificate.setText("查看证书");

                // A markend at or below 0 shows the "在学" picture and "开始学习"; a value above 0 shows
                // the unfinished picture and "查看课程".
                if (bean.getMarkend() <= 0) {
                    //未完成
                    holder.img_pic.setBackgroundResource(R.mipmap.img_zaixue);
                    holder.btn_watchClass.setText("开始学习");
                } else {
                    //还在学习但未完成
                    holder.img_pic.setBackgroundResource(R.mipmap.img_weiwancheng);
                    holder.btn_watchClass.setText("查看课程");
                }
            }
        }

        // The tags are reset on every bind so the click handler reads the bean now shown in this
        // recycled row.
        holder.btn_watchCertificate.setTag(bean);
        holder.btn_testCenter.setTag(bean);

        return convertView;
    }

    class ItemViewHolder {
        @ViewInject(R.id.tv_title)
        private TextView tv_title;

        @ViewInject(R.id.tv_end_train)
        private TextView tv_train;

        @ViewInject(R.id.img_pic)
        private ImageView img_pic;

        @ViewInject(R.id.btn_watchClass)
        private TextView btn_watchClass;

        @ViewInject(R.id.btn_watchCertificate)
        private TextView btn_watchCertificate;

        @ViewInject(R.id.btn_testCenter)
        private TextView btn_testCenter;

        /**
         * No listener type is given, so xUtils uses its default click listener for both buttons.
         */
        @Event(value = {R.id.btn_watchCertificate, R.id.btn_testCenter})
        private void onClick(View view) {
            Intent intent = new Intent();

            StudyCenterInfo.DataBean bean = (StudyCenterInfo.DataBean) view.getTag();
            switch (view.getId()) {
                case R.id.btn_watchCertificate:
                    if (bean.getIsbuy() == 0) {
                        UiUtils.showCustomToast(mContext, "你未购买此课程");
                    } else {
                        // && binds tighter than ||, so this reads (examSettings "0" and progress
                        // "1") or isqualified 0. A course with isqualified 0 opens the certificate
                        // whatever its other fields are.
                        if (bean.getExamSettings().equals("0") && bean.getLearningProgress().equals("1") || bean.getIsqualified() == 0) {
                            intent.setClass(mContext, CertificateActivity.class);
                            // The course id is passed as a string extra under the key "id".
                            intent.putExtra("id", bean.getId() + "");
                            ActivityStack.getInstance().startActivityWithTransition(activity, intent, true);
                        } else if (bean.getExamSettings().equals("1") && bean.getLearningProgress().equals("0")) {
                            UiUtils.showCustomToast(mContext, "必须学习完全部课程才可以打印证书");
                        } else if (bean.getMarkend() > 0) {
                            UiUtils.showCustomToast(mContext, "你还在学习此课程，请考试通过后查看证书");
                        } else {
                            UiUtils.showCustomToast(mContext, "你未通过此课程");
                        }
                    }
                    break;
                case R.id.btn_testCenter:
                    // Here any isbuy other than 1 counts as not bought, whereas getView treats
                    // only 0 as not bought.
                    if (bean.getIsbuy() != 1) {
                        // 未购买此课程
                        UiUtils.showCustomToast(mContext, "你未购买此课程");
                    } else if (bean.getLearningSettings().equals("0") && bean.getLearningProgress().equals("0")) {
                        // 不允许学习
                        UiUtils.showCustomToast(mContext, "未学完课程不允许考试哦");
                    } else {
                        intent.setClass(mContext, ClassofExamActivity.class);
                        intent.putExtra("id", bean.getId() + "");
                        ActivityStack.getInstance().startActivityWithTransition(activity, intent, true);
                    }

                    break;
            }
        }
    }
}
