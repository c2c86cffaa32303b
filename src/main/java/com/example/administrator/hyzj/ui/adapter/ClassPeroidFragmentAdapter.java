/*
 * Binds a class's lesson list to rows that show each lesson's name, lecturer and a completion
 * flag. When the adapter is built with isdown true, a tap on a row's download icon queues that
 * lesson's video. getView stores the lesson bean as the icon's tag, and the click listener reads
 * it back, so a reused row always acts on the lesson it currently shows. Queuing checks for a
 * cached file first, then the network type, then the xUtils database. A TaskList row is saved only
 * when none has the same videoId, and then the application's service intent is started, with the
 * constructor's class name and class id copied into the row.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.StorageUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.ex.DbException;

public class ClassPeroidFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ClassResourceInfo.DataBean.ClassesListBean> mLists;
    private LayoutInflater inflater;
    /**
     * When false, getView attaches no click listener to the download icon, so rows are display
     * only.
     */
    private boolean isdown;
    private DbManager dbManager;
    private String mClassName;
    private String classId;

    public ClassPeroidFragmentAdapter(Context context, ArrayList<ClassResourceInfo.DataBean.ClassesListBean> classesListBeans, boolean isdown,
                                      String ClassName, String classId){
        this.mContext = context;
        this.mLists = classesListBeans;
        this.isdown = isdown;
        this.mClassName = ClassName;
        this.classId = classId;
        inflater = LayoutInflater.from(mContext);
        // The application context must be a MyApplication or this cast throws ClassCastException;
        // the resulting DbManager serves both the duplicate check and the save in the click
        // handlers.
        dbManager = x.getDb(((MyApplication)mContext.getApplicationContext()).getDbConfig());
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_classperiod, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ClassResourceInfo.DataBean.ClassesListBean bean = mLists.get(position);
        holder.className.setText(bean.getName());
        holder.professionalName.setText("主讲人：" + bean.getAuthor());
        // Tagging the icon with the bean lets the listener find the lesson for the row as it is
        // bound now, even after the view has been reused for another position.
        holder.downImage.setTag(bean);
        LogUtils.logInfo("main","*****first***"+bean.getIsfirst());
        // Only the exact string "0" selects the uncompleted image; any other value, such as "1",
        // shows the completed one.
        if(bean.getIsfirst().equals("0")){
            holder.flagImage.setBackgroundResource(R.mipmap.uncompleted);
        } else {
            holder.flagImage.setBackgroundResource(R.mipmap.completed);
        }
        if(isdown) {
            holder.downImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    final ClassResourceInfo.DataBean.ClassesListBean cb = (ClassResourceInfo.DataBean.ClassesListBean) mView.getTag();
                    String videoId = cb.getAddress();
                    // An existing cache file for the lesson's address means the video is already
                    // on the phone, so nothing is queued and only a toast is shown.
                    if (StorageUtils.hasCacheFile(videoId)) {// 如果已存在此视频文件，不执行下载
                        Toast.makeText(mContext, "手机已经下载了该视频", Toast.LENGTH_SHORT).show();
                        LogUtils.logInfo(mContext, "***您手机已经下载了该视频***");
                        return;
                    }
                    // The returned code picks the path: -1 shows a toast asking the user to
                    // connect and stops, 0 first asks for confirmation in a dialog that mentions
                    // mobile data, 1 queues at once, and any other value does nothing.
                    int type = NetworkUtils.getNetworkType(mContext);
                    if(type == -1){
                        UiUtils.showToastTimed(mContext,"请您连接网络");
                        return;
                    }
                    else if(type == 0) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);	// 定义对话框
                        builder.setMessage("您现在是使用移动网络，您还要继续下载吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Counting rows with this videoId keeps the download list free
                                    // of duplicates, so a second tap on the same lesson only shows
                                    // the already-listed toast. A DbException is printed and
                                    // otherwise ignored, so the user sees no message in that case.
                                    if (dbManager.selector(TaskList.class).where("videoId","=",cb.getAddress()).count()==0){
                                        TaskList list = new TaskList();
                                        list.name = mClassName;
                                        list.videoId = cb.getAddress();
                                        list.isDownload = false;
                                        // A new task starts with isDownload false, state 0 and
                                        // delete false, while the lesson's own fields come from
                                        // the tapped bean.
                                        list.state = 0;
                                        list.author = cb.getAuthor();
                                        list.delete = false;
                                        list.subName = cb.getName();
                                        list.classesid = classId;
                                        list.cid = cb.getId();
                                        list.lasttime = cb.getLasttime();
                                        list.tid = cb.getTid();
                                        dbManager.save(list);
                                        UiUtils.showCustomToast(mContext, "该视频已成功加入下载列表");
                                        // The service is started only after a successful save, so
                                        // tapping a lesson that is already listed never starts it.
                                        mContext.startService(((MyApplication) mContext.getApplicationContext()).serviceIntent);
                                    }else{
                                        UiUtils.showCustomToast(mContext, "该视频已在下载列表");
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Cancel has an empty handler, so the dialog just closes and nothing is
                        // saved.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();	// 显示dialog
                    }else if(type == 1){
                        try {
                            // Same duplicate check, save and service start as the dialog's confirm
                            // button, but run without asking.
                            if (dbManager.selector(TaskList.class).where("videoId","=",cb.getAddress()).count()==0){
                                TaskList list = new TaskList();
                                list.name = mClassName;
                                list.videoId = cb.getAddress();
                                list.isDownload = false;
                                list.state = 0;
                                list.author = cb.getAuthor();
                                list.delete = false;
                                list.subName = cb.getName();
                                list.classesid = classId;
                                list.cid = cb.getId();
                                list.lasttime = cb.getLasttime();
                                list.tid = cb.getTid();
                                dbManager.save(list);
                                UiUtils.showCustomToast(mContext, "该视频已成功加入下载列表");
                                mContext.startService(((MyApplication) mContext.getApplicationContext()).serviceIntent);
                            }else{
                                UiUtils.showCustomToast(mContext, "该视频已在下载列表");
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


        return convertView;
    }

    //Item中的控件集合
    class ViewHolder {
        TextView className;//课程名称
        TextView professionalName;//授老师名称
        ImageView flagImage;//课程标记
        ImageView downImage;//下载标记
        /**
         * Looks up the four row views once per inflated row, so getView can reuse them through the
         * view's tag instead of searching again.
         */
        public ViewHolder(View view) {
            className = (TextView) view.findViewById(R.id.tv_className);
            professionalName = (TextView) view.findViewById(R.id.tv_professionalName);
            downImage = (ImageView) view.findViewById(R.id.img_down);
            flagImage = (ImageView) view.findViewById(R.id.img_flag);
        }
    }
}
