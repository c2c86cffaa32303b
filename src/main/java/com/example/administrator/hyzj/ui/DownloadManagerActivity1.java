/*
 * Lists download tasks grouped by title from the local xUtils database and opens a details screen
 * for the group that is tapped. loadData builds the adapter over taskList after loadTasks fills
 * it. onRestart refills that same list and notifies the adapter, so coming back from the details
 * screen shows current rows. loadData uses listView, which initData sets, so initData has to run
 * first.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.administrator.hyzj.BaseActivity;
import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.DownloadManagerAdapter1;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

public class DownloadManagerActivity1 extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list object, so it is refilled in place rather than replaced;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<TaskList> taskList;
    private DbManager dbManager;
    private MyListView listView;
    private DownloadManagerAdapter1 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setContentView(R.layout.activity_download1);
        setTitleText("下载管理");
    }

    @Override
    public void loadData() throws DbException {
        super.loadData();
        taskList = new ArrayList<>();
        loadTasks();
        adapter = new DownloadManagerAdapter1(taskList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Runs one distinct-title query, then one findFirst per title to copy that title's author, so
     * N titles cost N+1 queries. The list is cleared first so repeated calls from onRestart don't
     * duplicate entries.
     */
    public void loadTasks() throws DbException {
        taskList.clear();
        dbManager = x.getDb(((MyApplication) getApplication()).getDbConfig());
        // one list entry per distinct task title
        List<DbModel> list = dbManager.findDbModelAll(new SqlInfo("select distinct title from task"));
        for (int i = 0; i < list.size(); i++) {
            TaskList task = new TaskList();
            task.name = list.get(i).getString("title");
            TaskList firstTask = dbManager.selector(TaskList.class).where("title", "=", task.name).findFirst();
            LogUtils.logInfo(this, "****id***" +firstTask.author);
            task.author = firstTask.author;
            taskList.add(task);
        }
    }

    @Override
    public void initData() {
        super.initData();
        listView = (MyListView) findViewById(R.id.download_list);
        listView.setOnItemClickListener(this);
    }

    /**
     * Loads every row sharing the tapped title and sends them to DownloadDetailsActivity as a
     * Serializable extra; if the query throws, the empty list created above is sent instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = taskList.get(position).name;
        dbManager = x.getDb(((MyApplication) getApplication()).getDbConfig());
        List<TaskList> list = new ArrayList<TaskList>();
        try {
            list = dbManager.selector(TaskList.class).where("title", "=", title).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, DownloadDetailsActivity.class);
        intent.putExtra("list", (Serializable) list);
        navigator.startActivityWithTransition(this, intent, true);
    }


    /**
     * Relies on adapter having been built in loadData; any failure while reloading is only printed
     * and the list keeps whatever loadTasks managed to add.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            loadTasks();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
