/*
 * Shows a paged list of experts with pull-to-refresh and load-more on scroll. loadData starts a
 * new empty list and requests the page in currentPage. onScrollStateChanged requests the next page
 * when the list is scrolled to its end, and onRefresh empties the list and requests page 1. Every
 * request uses the activate_code tag, and onEventResult appends each returned page, takes
 * currentPage and totalPage from the response, and creates the adapter on the first result.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.hyzj.BaseActivity;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.ProfessionalAdapter;
import com.example.administrator.hyzj.ui.entity.ProfessionalInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * 专家团队
 */
public class ProfessionalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Paging state, overwritten from each response; both start at 1 so the first request asks for
     * page 1.
     */
    private int currentPage=1,totalPage=1;
    private ArrayList<ProfessionalInfo.DataBean> professionalList;
    private ProfessionalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional);
        setTitleText("专家团队");
    }

    @Override
    public void initData() {
        super.initData();
        // The views are looked up here, so initData must run before any scroll, refresh or result
        // callback touches them.
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_Layout);
        listView= (ListView) findViewById(R.id.list_professional);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void loadData() throws DbException {
        super.loadData();
        // loadData creates the list that onRefresh and onEventResult later use, so it must run
        // before them.
        professionalList = new ArrayList<>();
        RequestParams params = new RequestParams("https://api.courses.example/expertService.aspx");
        params.addBodyParameter("action", "findexpertall");
        params.addBodyParameter("guid", "GUID_PLACEHOLDER");
        params.addBodyParameter("uid", "100");
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("currentpage", currentPage+"");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        new ApiClient(this).getProfessionalList(null,this,"activate_code",params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only an idle list showing its last row triggers paging. With currentPage 1 and totalPage
        // 3 the next request is for page 2; when currentPage equals totalPage a toast reports no
        // more data instead.
        if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()==view.getCount()-1 && currentPage<=totalPage){
            if (currentPage==totalPage){
                UiUtils.showToastTimed(this,"没有更多数据");
            }else{
                currentPage++;
                RequestParams params = new RequestParams("https://api.courses.example/expertService.aspx");
                params.addBodyParameter("action", "findexpertall");
                params.addBodyParameter("guid", "GUID_PLACEHOLDER");
                params.addBodyParameter("uid", "100");
                params.addBodyParameter("pagesize", "10");
                params.addBodyParameter("currentpage", currentPage+"");
                params.addBodyParameter("filter", "");
                params.addBodyParameter("order", "");
                new ApiClient(this).getProfessionalList(null,this,"activate_code",params);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the visible list; page 1 is then requested and
        // currentPage is taken from its response.
        professionalList.clear();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams("https://api.courses.example/expertService.aspx");
        params.addBodyParameter("action", "findexpertall");
        params.addBodyParameter("guid", "GUID_PLACEHOLDER");
        params.addBodyParameter("uid", "100");
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("currentpage", "1");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        new ApiClient(this).getProfessionalList(null,this,"activate_code",params);
    }

    @Override
    public void onEventResult(String method, Object result) {
        super.onEventResult(method, result);
        refreshLayout.setRefreshing(false);
        // The result is cast to ProfessionalInfo without checking method, since every request here
        // uses the same tag.
        ProfessionalInfo professionalInfo= (ProfessionalInfo) result;
        currentPage=professionalInfo.getCurrentPage();
        totalPage=professionalInfo.getTotalPage();
        ArrayList<ProfessionalInfo.DataBean> dbs= (ArrayList<ProfessionalInfo.DataBean>) professionalInfo.getData();
        for (int i=0;i<dbs.size();i++){
            dbs.get(i).setFlag(true);
        }
        professionalList.addAll(dbs);
        // The adapter is built once around professionalList; later pages only append to that list
        // and notify.
        if (adapter==null){
            adapter=new ProfessionalAdapter(this,professionalList);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(String method, Object result) {
        super.onEvent(method, result);
    }
}
