/*
 * Manages downloaded videos passed in as "list". Tapping a row plays the video, and an edit mode
 * lets the user mark rows and delete them. The right title text switches edit mode on and off
 * between "编辑" and "完成", and clears the marks on entry. Select all marks or clears every row, in
 * turn. Deleting cancels the service's download callback, removes each marked row from the
 * database, the cache and the list, then has the service reload its task list.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.BaseActivity;
import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.DownLoadDetaileAdapter;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Timer;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 下载详情页
 */
public class DownloadDetailsActivity extends BaseActivity implements View.OnClickListener, ListView.OnItemClickListener {
    private ListView listView;//列表
    private LinearLayout editLayout;//管理列表
    private TextView selectAllView, deleteButton;
    private ArrayList<TaskList> taskList;
    private DownLoadDetaileAdapter adapter;
    private Timer timer;
    private MyService service;
    /**
     * The value the next select-all press applies. It starts true, so the first press marks every
     * row, and it alternates after that.
     */
    private boolean allSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setContentView(R.layout.activity_downloaddetailes);
        setTitleText("下载管理");
        setRightText("编辑");
        layoutHelper.rightText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        listView = (ListView) findViewById(R.id.my_listview);
        editLayout = (LinearLayout) findViewById(R.id.layout_edit);
        selectAllView = (TextView) findViewById(R.id.select_all);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() throws DbException {
        super.loadData();
        // 获取MyService的实例
        service = ((MyApplication) getApplication()).service;
        // The list must be in the intent as "list"; if it is absent, the size log throws.
        taskList = (ArrayList<TaskList>) getIntent().getSerializableExtra("list");
        LogUtils.logInfo(this, "*****size***" + taskList.size());
        // 设置下载展示列表
        adapter = new DownLoadDetaileAdapter(DownloadDetailsActivity.this, taskList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Leaving edit mode sets the adapter to mode 0. Entering clears every delete mark
                // and sets mode 1. An empty list leaves the adapter mode as it is.
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                    setRightText("编辑");
                    if (taskList.size() != 0) {
                        adapter.setData(0);
                    }

                } else {
                    editLayout.setVisibility(View.VISIBLE);
                    if (taskList.size() != 0) {
                        for (int i = 0; i < taskList.size(); i++) {
                            taskList.get(i).delete = false;
                        }
                        adapter.setData(1);
                    }
                    setRightText("完成");
                }
                break;
            case R.id.select_all:
                for (int i = 0; i < taskList.size(); i++) {
                    taskList.get(i).delete = allSelected;
                }
                // Same as flipping the flag.
                allSelected = !allSelected ? true : false;
                adapter.setData(1);
                break;
            case R.id.btn_delete:
                DbManager db = x.getDb(((MyApplication) getApplication()).getDbConfig());
                // Any running download is stopped before its rows and files are removed.
                if (service.downloadCallback != null) {
                    service.downloadCallback.cancel();
                }
                for (int i = 0; i < taskList.size(); i++) {
                    if (taskList.get(i).delete) {
                        try {
                            // Database rows are matched by videoId. The cache file is deleted only
                            // if it exists.
                            db.delete(TaskList.class, WhereBuilder.b("videoId", "=", taskList.get(i).videoId));
                            if (StorageUtils.hasCacheFile(taskList.get(i).videoId)) {
                                StorageUtils.deleteCacheFile(taskList.get(i).videoId);
                            }
                        } catch (DbException e) {
                            // If the database delete fails, the row is still removed from the list
                            // below.
                            e.printStackTrace();
                        }
                        // Stepping i back means the element that shifts into this slot is not
                        // skipped. E.g. with A and B both marked, A is removed at 0, i goes to -1
                        // and then back to 0, so B is checked.
                        taskList.remove(i--);
                    }
                }
                // 设置下载展示列表
                adapter.setData(1);
                // The service reloads its task list once the rows are gone.
                service.loadTaskList();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 停止更新
        timer = adapter.getTimer();
        LogUtils.logInfo(this, "****timer*****" + timer);
        // When the adapter has no timer, nothing is cancelled.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(DownloadDetailsActivity.this, PlayVideoActivity.class);
        // Playback starts at time 0 as a first play. The video id goes as the url, along with the
        // task's class ids, names and last watched time.
        intent.putExtra("time", 0);
        intent.putExtra("url", taskList.get(position).videoId);
        intent.putExtra("isFirst", true);
        intent.putExtra("classId", taskList.get(position).classesid);
        intent.putExtra("cid", taskList.get(position).cid);
        intent.putExtra("lasttime", taskList.get(position).lasttime);
        intent.putExtra("className", taskList.get(position).name);
        intent.putExtra("periodName", taskList.get(position).subName);
        // A missing tid is sent as "0".
        if (taskList.get(position).tid == null) {
            intent.putExtra("tid", "0");
        } else {
            intent.putExtra("tid", taskList.get(position).tid);
        }
        navigator.startActivityWithTransition(DownloadDetailsActivity.this, intent, true);
    }
}
