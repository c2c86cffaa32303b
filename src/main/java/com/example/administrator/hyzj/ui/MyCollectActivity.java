/*
 * Shows the user's collected courses in a paged list with pull-to-refresh, load-more on scroll,
 * and an edit mode for deleting several items at once. Requests go through ApiClient with an
 * action tag ("collect_list" or "delete_colletion"), and the replies come back into onEventResult.
 * onEventResult appends each page to collectionList, the same list the adapter displays.
 * currentPage and totalPage are taken from each reply and decide whether scrolling may request
 * another page. onRefresh empties the list and starts again at page 1. Edit mode switches the
 * adapter between type 1 and type 2 and uses each item's delete flag to choose what gets removed.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.MyCollectAdapter;
import com.example.administrator.hyzj.ui.entity.MyCollectionInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mycollect)
public class MyCollectActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {

    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;

    @ViewInject(R.id.txt_right)
    private TextView tv_edit;

    @ViewInject(R.id.listview)
    private ListView mListView;

    @ViewInject(R.id.layout_edit)
    private LinearLayout layout_edit;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.img_empty)
    private ImageView img_empty;

    /**
     * Value that the next "select all" tap writes to every item's delete flag. It is flipped after
     * each tap, so taps alternate between selecting all items and clearing them.
     */
    private boolean selectAll = true;

    /**
     * Backing list handed to the adapter by reference. Pages are appended here, and deletions
     * remove items from it directly, so the adapter sees both.
     */
    private ArrayList<MyCollectionInfo.DataBean> collectionList;

    private MyCollectAdapter adapter;

    /**
     * Page number to request next. Each list reply overwrites it, and a refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the server. It stays 0 until the first reply, and with currentPage at
     * 1 the scroll check (1 <= 0) is false, so load-more stays off until then.
     */
    private int totalPage = 0;

    /**
     * Set when the list is known to hold nothing, either after every item is deleted or in
     * onEvent. While it is set, toggleEditMode refuses to enter edit mode.
     */
    private boolean isEmpty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields. It must run before initViews, which reads those views.
        x.view().inject(this);
        initViews();
        loadCollections();
    }

    private void loadCollections() {
        // Requests one page of 10 items using the guid and uid saved in prefs. The reply arrives
        // in onEventResult under the tag "collect_list".
        RequestParams params = new RequestParams("https://api.courses.example/collectService.aspx");
        params.addBodyParameter("action", "findcollectcourseall");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        //每页10条数据
        params.addBodyParameter("pagesize", "10");
        // The page number is sent as text, so page 2 goes out as "2".
        params.addBodyParameter("currentpage", currentPage + "");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");

        LogUtils.logInfo("main","****params***"+params);
        new ApiClient(this).getMyCollection(null, this, "collect_list", params);
    }

    private void initViews() {
        tv_title.setText(getString(R.string.my_collect));
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setText(getString(R.string.edit));
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mSwipeLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);

        // Created before the first request so that addAll in onEventResult and clear in onRefresh
        // always have a list to work on.
        collectionList = new ArrayList<>();
    }

    @Event(value = {R.id.listview}, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ClassResourceActivity.class);
        // The click position indexes collectionList directly, which matches the rows because the
        // adapter shows this same list. The course's cid is passed as a string extra named "id".
        intent.putExtra("id", "" + collectionList.get(position).getCid());
        navigator.startActivityWithTransition(this, intent, true);
    }

    @Event(value = {R.id.btn_left, R.id.txt_right, R.id.select_all, R.id.btn_delete})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left://返回
                finish();
                break;

            case R.id.btn_delete:
                // Collects the ids of flagged items into a comma-terminated string; for example,
                // ids 4 and 9 give "4,9,". deleteCollections later trims the final comma.
                String ids = "";
                for (int i = 0; i < collectionList.size(); i++) {
                    if (collectionList.get(i).isDelete()) {
                        ids += collectionList.get(i).getId() + ",";
                        // Removing an item shifts the later items one place left. Stepping i back
                        // re-checks the same index, so no neighbouring item is skipped.
                        collectionList.remove(i);
                        i--;
                        // Re-applies adapter type 2 after the list changes, so the view stays in
                        // edit display.
                        adapter.setType(2);
                    }
                }
                // Sends the request only when at least one item was flagged. The items are already
                // gone from the local list before the server is asked to delete them.
                if (ids != "") {
                    deleteCollections(ids);
                }
                // Once every item is deleted, isEmpty stops edit mode from being entered again.
                if (collectionList.size() == 0) {
                    isEmpty = true;
                }
                break;

            case R.id.select_all://全选
                for (int i = 0; i < collectionList.size(); i++) {
                    // On the first tap selectAll is true, so every item is flagged; the flag then
                    // flips to false, so the second tap clears every flag.
                    collectionList.get(i).setDelete(selectAll);
                }
                selectAll = !selectAll;
                adapter.setType(2);
                break;

            case R.id.txt_right://编辑
                toggleEditMode();
                break;
        }
    }

    /**
     * 删除收藏
     */
    private void deleteCollections(String IDS) {
        // Drops the trailing comma, turning "4,9," into "4,9". The caller only passes a string
        // built with at least one id and comma.
        IDS = IDS.substring(0, IDS.length() - 1);
        RequestParams params = new RequestParams("https://api.courses.example/collectService.aspx");
        params.addBodyParameter("action", "collectdelete");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("id", IDS);
        // The request is sent with the tag "delete_colletion", and onEventResult only logs that
        // result.
        new ApiClient(this).addToShoppingCar(null, this, "delete_colletion", params);
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // Leaving edit mode hides the action bar and returns the adapter to type 1. Entering it
        // needs loaded data (adapter not null and isEmpty false). It clears every delete flag
        // first so that earlier selections do not carry over.
        if (layout_edit.getVisibility() == View.VISIBLE) {
            tv_edit.setText(getString(R.string.edit));
            layout_edit.setVisibility(View.GONE);
            adapter.setType(1);
        } else if (!isEmpty && adapter != null) {
            tv_edit.setText(getString(R.string.done));

            for (int i = 0; i < collectionList.size(); i++) {
                collectionList.get(i).setDelete(false);
            }
            layout_edit.setVisibility(View.VISIBLE);
            adapter.setType(2);
        }
    }

    @Override
    public void onEventResult(String actionName, Object o) {
        super.onEventResult(actionName, o);
        // The refresh spinner is stopped for every result, whatever its tag.
        mSwipeLayout.setRefreshing(false);
        if (actionName.equals("collect_list")) {
            MyCollectionInfo myCollectionInfo = (MyCollectionInfo) o;
            // Paging state always comes from the server's reply rather than being counted locally.
            currentPage = myCollectionInfo.getCurrentPage();
            totalPage = myCollectionInfo.getTotalPage();
            // A reply with no items shows the empty image and leaves both the list and the adapter
            // untouched.
            if (myCollectionInfo.getData().size() == 0) {
                img_empty.setVisibility(View.VISIBLE);
            } else {
                img_empty.setVisibility(View.GONE);
                collectionList.addAll(myCollectionInfo.getData());
                // The adapter is created once, on the first page that has items. Later pages reuse
                // it after their items are appended to the shared list.
                if (adapter == null) {
                    adapter = new MyCollectAdapter(collectionList, this);
                }
                mListView.setAdapter(adapter);
            }
        }else if(actionName.equals("delete_colletion")){
            LogUtils.logError("MyCollectActivity","删除收藏成功");
        }
    }

    @Override
    public void onEvent(String actionName, Object o) {
        super.onEvent(actionName, o);
        // Any event routed here marks the list as empty, which blocks edit mode, and stops the
        // spinner.
        isEmpty = true;
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Clears the list and notifies the adapter before requesting page 1, so old rows are not
        // shown while the reply is pending.
        collectionList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadCollections();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Runs only when scrolling stops with the last row visible and the paging state has
            // been loaded. For example, with currentPage 2 and totalPage 3, page 3 is requested;
            // with 3 of 3, a toast says there is no more data.
            if (view.getLastVisiblePosition() == (view.getCount() - 1) && currentPage <= totalPage) {
                if (currentPage == totalPage) {
                    UiUtils.showToastTimed(this, "没有更多数据");
                } else {
                    currentPage += 1;
                    loadCollections();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
