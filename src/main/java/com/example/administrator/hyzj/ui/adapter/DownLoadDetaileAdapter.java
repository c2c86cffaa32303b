/*
 * Binds download tasks to rows with a title, a round progress bar and a delete checkbox that
 * appears only when the mode set through setData is not 0. For each row, getView looks up the
 * stored TaskList with the same videoId in the xUtils database and shows its state as the
 * progress. The first row whose stored record reads as downloading starts the one shared Timer.
 * Each second, the Timer posts that row's progress bar to mHandler, which sets it from the
 * service's progress field.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.MyService;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 下载详情列表的adapter
 */

public class DownLoadDetaileAdapter extends BaseAdapter {

    /**
     * Items shown by position; getView and the checkbox listener change their isDownload and
     * delete flags in place.
     */
    private ArrayList<TaskList> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private DbManager db;
    /**
     * Stays null until a row's stored record reads as downloading; after that no other timer is
     * started for this adapter.
     */
    private Timer timer;
    /**
     * 0 hides the delete checkboxes; any other value shows them.
     */
    private int type = 0;

    public DownLoadDetaileAdapter(Context context, ArrayList<TaskList> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity or this cast throws; the service and the connection are
        // read from the application once, here.
        application = (MyApplication) ((Activity)mContext).getApplication();
        service = application.service;
        serviceConnection = application.serviceConnection;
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

    /**
     * Switches between normal and delete mode and redraws every row.
     */
    public void setData(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    private MyApplication application;
    private ServiceConnection serviceConnection;
    private MyService service;
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DownloadDetailViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_activitydownload_detail, null);
            holder = new DownloadDetailViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (DownloadDetailViewHolder) view.getTag();
        }

        // The row position is stored on the checkbox so onCheckedChange can map a recycled
        // checkbox back to its item in mList; set first, as setChecked below calls it.
        holder.cb_delete.setTag(position);
        if (type == 0) {
            //正常
            holder.cb_delete.setVisibility(View.GONE);
        }else{
            //删除
            holder.cb_delete.setVisibility(View.VISIBLE);
            // Each pass reads the same item at position, so the checkbox ends up matching that
            // item's delete flag.
            for (int i = 0; i < mList.size();i++){
                if (mList.get(position).delete) {
                    holder.cb_delete.setChecked(true);
                }else{
                    holder.cb_delete.setChecked(false);
                }
            }
        }

        TaskList info = mList.get(position);
        //第一项默认标记为下载中
        if (position == 0) {
            // Only the in-memory item changes; the flag that decides the timer below comes from
            // the database row.
            info.isDownload = true;
        }

        holder.tv_title.setText(info.subName);
        // A DbManager is fetched from the application's config on each row bind.
        db = x.getDb(application.getDbConfig());
        // 查询数据库
        boolean isDownload = false;
        int state = 0;
        try {
            // On a DbException the flags stay false and 0, and the progress bar is left as the
            // recycled row last showed it.
            TaskList task =  db.selector(TaskList.class).where("videoId", "=" , info.videoId).findFirst();
            isDownload = task.isDownload;
            state = task.state;
            holder.roundProgressBar.setProgress(state);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The holder captured here belongs to the row being bound now, so the ticks keep updating
        // that same bar object even if its view is later reused for another position.
        if (isDownload && timer == null) {
            timer =  new Timer();
            final DownloadDetailViewHolder finalHolder = holder;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.obj = finalHolder.roundProgressBar;
                    mHandler.sendMessage(message);//发送消息
                }
            };
            // The first tick comes after one second and then every second, on the timer's own
            // thread, so the bar is handed to the handler instead of being set here.
            timer.schedule(timerTask, 1000, 1000);  //设置定时器
        }

        return view;
    }


    /**
     * Created with the looper of the thread that builds the adapter; each message carries the
     * progress bar to update.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoundProgressBar roundProgressBar = (RoundProgressBar) msg.obj;
            LogUtils.logInfo(mContext,"*****Aprogress****"+service.progress);
            roundProgressBar.setProgress(service.progress);
        }

    };

    public Timer getTimer() {
        return timer;
    }




    class DownloadDetailViewHolder{

        @ViewInject(value = R.id.cb_delete)
        private CheckBox cb_delete;

        @ViewInject(value = R.id.roundProgressBar)
        private RoundProgressBar roundProgressBar;

        @ViewInject(value = R.id.tv_title)
        private TextView tv_title;

        /**
         * xUtils binds this as cb_delete's checked listener; it reads the position tag set in
         * getView, so a setChecked call there also writes the flag back.
         */
        @Event(value = R.id.cb_delete,type = CompoundButton.OnCheckedChangeListener.class)
        private void onCheckedChange(CompoundButton button, boolean isCheck){
            if (isCheck){
                int position = (int)button.getTag();
                mList.get(position).delete = true;
            }else{
                int position = (int)button.getTag();
                mList.get(position).delete = false;
            }
        }

    }
}
