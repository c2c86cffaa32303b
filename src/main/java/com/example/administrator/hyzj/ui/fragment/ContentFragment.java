/*
 * Home-screen fragment that fires three network requests once its views are wired: recommended
 * courses, the user's study list and the latest version info. Their answers come back through
 * onEventResult or onEvent, told apart by the flag string each request was sent with. Courses fill
 * a two-column staggered grid whose item clicks open a course screen by id, while the study list
 * only sets hasStudyData. A higher server version code shows an update dialog; accepting it binds
 * UpdateApkService through serviceConnection, and the service's progress calls into
 * onNetworkStateChanged drive the same dialog until 100 percent closes it and unbinds.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.listener.NetworkListener;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.ClassResourceActivity;
import com.example.administrator.hyzj.ui.HomeActivity;
import com.example.administrator.hyzj.ui.MessageActivity;
import com.example.administrator.hyzj.ui.NewClassResourceActivity;
import com.example.administrator.hyzj.ui.NoticeActivity;
import com.example.administrator.hyzj.ui.ProfessionalActivity;
import com.example.administrator.hyzj.ui.SearchActivity;
import com.example.administrator.hyzj.ui.StudyCenterActivity;
import com.example.administrator.hyzj.ui.adapter.ClassRecommendAdapter;
import com.example.administrator.hyzj.ui.entity.ClassRecommendInfo;
import com.example.administrator.hyzj.ui.entity.StudyCenterInfo;
import com.example.administrator.hyzj.ui.entity.VersionUpdateInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.DialogBuilder;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.PreferenceHelper;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.utils.UpdateApkService;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * Serves three roles: click handler for its own header views, the NetworkListener registered with
 * UpdateApkService, and the item listener of the recommendation adapter.
 */
public class ContentFragment extends BaseFragment implements View.OnClickListener,NetworkListener,ClassRecommendAdapter.OnItemClickListener {

    private View rootView;
    private ImageView drawerImage;
    private EditText searchEdit;
    private LinearLayout notifyLayout;
    private TextView emptyButton;
    private ImageView classResourceButton;
    private ImageView studyCenterButton;
    private ImageView professionalButton;
    private ImageView notifyCenterButton;
    /**
     * Replaced by the list delivered with the classRecommend_list flag; onItemClick indexes it by
     * adapter position, so it must be the same list the current adapter was built from.
     */
    private ArrayList<ClassRecommendInfo.DataBean> classRecommendList;
    private RecyclerView recyclerView;
    /**
     * Becomes true only when the dialog's positive button starts a download; before that, progress
     * calls move the bar but leave the message text alone.
     */
    private boolean downloading=false;
    /**
     * True only after a study_list result with at least one entry; set back to false by an empty
     * result or by the matching message in onEvent.
     */
    private boolean hasStudyData=false;
    private Intent serviceIntent = null;
    /**
     * Created in initData and shared by the bind in downloadApk and the unbind at 100 percent,
     * after which it is set to null.
     */
    private ServiceConnection serviceConnection = null;
    private UpdateApkService updateService = null;
    /**
     * Shared by showUpdateDialog and onNetworkStateChanged; progress calls are ignored while it is
     * still null.
     */
    private DialogBuilder dialog ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content_home,null);
        // Views are looked up before any request is sent, so the result callbacks always find
        // emptyButton and recyclerView assigned.
        initViews();
        initData();
        return rootView;
    }

    private void initData() {
        // Must be set before the request builders below, which read guid and uid from it.
        userPrefs= PreferenceHelper.getInstance(MyApplication.getInstance());
        //绑定、开启升级服务。
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only the service's local binder is accepted; any other binder leaves
                // updateService null.
                if (service instanceof UpdateApkService.LocalBinder) {
                    // The fragment is registered as the service's listener before updateVersion
                    // runs, so progress reported from then on reaches onNetworkStateChanged.
                    updateService = ((UpdateApkService.LocalBinder) service).bindListener(ContentFragment.this);
                    updateService.updateVersion(getActivity());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // Starts empty so the field is never null before the course result arrives.
        classRecommendList=new ArrayList<>();
        // The three requests are independent, and their results may arrive in any order, each
        // tagged by its own flag.
        requestRecommendCourses();
        requestStudyList();
        requestVersionInfo();

    }
    /**
     * Its result arrives under version_flag; any exception while sending is printed and swallowed,
     * so no update dialog appears in that case.
     */
    private void requestVersionInfo() {
        RequestParams params=new RequestParams("https://api.edu-portal.example/pageversion.aspx?");
        params.addBodyParameter("actionname","getnewpageversion");
        params.addBodyParameter("appName","eduportal");
        Log.e("jl", "版本更新  请求数据 : "+ params);
        try {
            new ApiClient(getActivity()).getVersionUpdate(null,this,"version_flag",params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void requestStudyList() {
        RequestParams params=new RequestParams("https://api.edu-portal.example/trainclassService.aspx");
        params.addBodyParameter("action","findlearningtrainclass");
        // Missing guid or uid preferences are sent as empty strings.
        params.addBodyParameter("guid",userPrefs.getString("guid","") );
        params.addBodyParameter("uid", userPrefs.getString("uid",""));
        // Asks for the first page of at most 10 classes.
        params.addBodyParameter("pagesize","10");
        params.addBodyParameter("currentpage","1");
        params.addBodyParameter("filter","");
        params.addBodyParameter("order","");
        params.addBodyParameter("weburl","www.training-site.example");
        LogUtils.logInfo("main","****params = "+params);
        new ApiClient(getActivity()).getStudyCenterList(null,this,"study_list",params);
    }

    /**
     * Asks for the first page of up to 50 recommended courses under the flag classRecommend_list;
     * the empty-state button calls it again as a retry.
     */
    private void requestRecommendCourses() {
        RequestParams params=new RequestParams("https://api.edu-portal.example/courseService.aspx");
        params.addBodyParameter("type","app");
        params.addBodyParameter("action","recommendcourse");
        params.addBodyParameter("guid",userPrefs.getString("guid","") );
        params.addBodyParameter("uid", userPrefs.getString("uid",""));
        params.addBodyParameter("pagesize","50");
        params.addBodyParameter("currentpage","1");
        params.addBodyParameter("filter","");
        params.addBodyParameter("order","");
        LogUtils.logInfo("main","****params = "+params);
        Log.e("jl", "课程资源 ： "+params );
        new ApiClient(getActivity()).getClassRecommend(null,this,"classRecommend_list",params);

    }

    private void initViews() {
        recyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerView);
        drawerImage= (ImageView)rootView.findViewById(R.id.img_showdrawer);
        searchEdit= (EditText)rootView.findViewById(R.id.search_layout);
        notifyLayout= (LinearLayout)rootView.findViewById(R.id.notify_layout);
        emptyButton= (TextView)rootView.findViewById(R.id.btn_empty);

        classResourceButton= (ImageView)rootView.findViewById(R.id.classResource_layout);
        studyCenterButton= (ImageView)rootView.findViewById(R.id.studyCenter_layout);
        professionalButton= (ImageView)rootView.findViewById(R.id.professional_layout);
        notifyCenterButton= (ImageView)rootView.findViewById(R.id.notifyCenter_layout);

        notifyCenterButton.setOnClickListener(this);
        professionalButton.setOnClickListener(this);
        studyCenterButton.setOnClickListener(this);
        classResourceButton.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        drawerImage.setOnClickListener(this);
        // Taking focus away makes a tap fire onClick and open the search screen instead of raising
        // the keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(this);
        emptyButton.setOnClickListener(this);

    }

    /**
     * The runtime type of message depends on the flag: an ArrayList of course beans, a
     * StudyCenterInfo, or a VersionUpdateInfo; the casts below rely on that pairing.
     */
    @Override
    public void onEventResult(String event, Object message) {
        super.onEventResult(event, message);
        if(event.equals("classRecommend_list")){
            // Hides the retry button once course data has arrived.
            emptyButton.setVisibility(View.GONE);
            classRecommendList= (ArrayList<ClassRecommendInfo.DataBean>) message;
            // Each result builds a new layout manager and adapter rather than refreshing the old
            // adapter.
            StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            ClassRecommendAdapter adapter = new ClassRecommendAdapter(getContext(), classRecommendList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }else if (event.equals("study_list")){
            StudyCenterInfo studyCenterInfo = (StudyCenterInfo) message;
            if (studyCenterInfo.getData().size()==0){
                hasStudyData=false;
            }else {
                hasStudyData=true;
            }
        }else if(event.equals("version_flag")){
            VersionUpdateInfo msg= (VersionUpdateInfo) message;
            Log.e("jl", "版本更新数据  msg : " + msg.toString());
            // The server's version code must be a decimal integer string, or parseInt throws.
            int versionCode=Integer.parseInt(msg.getVersionCode());
            final String downloadUrl=msg.getDownloadUrl();
            // With version 5 installed, a server code of 6 shows the dialog, while 5 or lower does
            // nothing.
            if (CommonUtils.getVersionCode(getActivity())<versionCode){
                showUpdateDialog(downloadUrl);
            }
        }
    }

    private void showUpdateDialog(final String downloadUrl) {
        int netWorkState= NetworkUtils.getNetworkType(getActivity());
         dialog = new DialogBuilder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.view_dilog, null));
        dialog.setTitle("发 现 更 新");
        // Any network type other than -1 gets the two-button update prompt; -1 gets a notice with
        // only a positive button.
        if (netWorkState != -1) {
            dialog.setMessage("检测到有新版本，为了您的方便建议尽快更新！");
            dialog.setNegativeText("暂不更新");
            dialog.setPositiveText("更新");
        } else {
            dialog.setMessage("当前为无网络状态，如需更新，请链接网络继续操作。");
            dialog.setPositiveText("好的");
        }
        // The negative button has an empty handler.
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloading=true;
                downloadApk(downloadUrl);
            }
        });
        dialog.show().show();
        dialog.disableNegative();
        dialog.disableCancel();
    }
    /**
     * Passes the download address to the service as the extra "url"; BIND_AUTO_CREATE creates the
     * service if needed, and onServiceConnected then continues the update.
     */
    private void downloadApk(String url) {
        Log.e("jl", "downLoadApk  msg : " + url.toString());
        //后台启动下载服务
        serviceIntent = new Intent(getActivity(), UpdateApkService.class);
        serviceIntent.putExtra("url", url);
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * For study_list, a message whose text equals the given string resets hasStudyData; other
     * flags only reach the superclass.
     */
    @Override
    public void onEvent(String flag, Object message) {
        super.onEvent(flag, message);
        if (flag.equals("study_list"))
        {
            if (message.toString().equals("暂无数据"))
            {
                hasStudyData=false;
            }
        }

    }

    /**
     * Progress is a percentage and is ignored if the dialog was never built or the fragment has no
     * activity; with downloading set, 42 shows as "正在更新 42 % ......".
     */
    @Override
    public void onNetworkStateChanged(int progress) {
        if (dialog!=null && getActivity()!=null) {
            dialog.setProgress(progress);
            if (downloading){
                dialog.updateMessageText("正在更新 "+progress+" % ......");
            }
            // At 100 the toast shows, the dialog closes and the service is unbound, and the
            // connection is dropped so it cannot be unbound again.
            if (progress == 100) {
                Toast.makeText(getActivity(), "已完成更新", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                getActivity().unbindService(serviceConnection);
                serviceConnection=null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One fresh intent per click; only the branches that start a screen fill in its class.
        Intent intent=new Intent();
        // The empty-state button retries the course request.
        if (v.getId()==R.id.btn_empty){
            requestRecommendCourses();
        }else if (v.getId() == R.id.img_showdrawer) {
            // The cast requires the host activity to be a HomeActivity.
            HomeActivity homeActivity= (HomeActivity) getActivity();
            homeActivity.openDrawer();
        }else {
            switch (v.getId()){
                case R.id.classResource_layout:
                    intent.setClass(getContext(), NewClassResourceActivity.class);
                    appManager.startActivityWithTransition(getActivity(), intent, true);
                    break;
                case R.id.studyCenter_layout:
                    intent.setClass(getContext(), StudyCenterActivity.class);
                    appManager.startActivityWithTransition(getActivity(), intent, true);
                    break;
                case R.id.professional_layout:
                    // Access needs the stored isTrain value "1"; a missing value defaults to "0"
                    // and shows the refusal toast.
                    if (userPrefs.getString("isTrain","0").equals("1")){
                        intent.setClass(getContext(), ProfessionalActivity.class);
                        appManager.startActivityWithTransition(getActivity(), intent, true);
                    }else {
                        UiUtils.showToastTimed(getContext(),"您没有权限查看专家团队");
                    }
                    break;
                case R.id.notifyCenter_layout:
                    if (userPrefs.getString("isTrain","0").equals("1")){
                        intent.setClass(getContext(), NoticeActivity.class);
                        appManager.startActivityWithTransition(getActivity(), intent, true);
                    }else {
                        UiUtils.showToastTimed(getContext(),"您没有权限查看通知公告");
                    }
                    break;

                case R.id.search_layout:
                    intent.setClass(getContext(), SearchActivity.class);
                    appManager.startActivityWithTransition(getActivity(), intent, true);
                    break;
                case R.id.notify_layout:
                    intent.setClass(getContext(), MessageActivity.class);
                    appManager.startActivityWithTransition(getActivity(), intent, true);
                    break;
                case R.id.header_imageview:
                    intent.setClass(getContext(), NewClassResourceActivity.class);
                    appManager.startActivityWithTransition(getActivity(), intent, true);
                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The course id is read from classRecommendList at the given position, not from the bean
     * passed in, and is sent as a string extra "id".
     */
    @Override
    public void onItemClick(int position, ClassRecommendInfo.DataBean classRecommendInfo) {
        LogUtils.logError("Content", position + "");
        Intent intent=new Intent(getContext(),ClassResourceActivity.class);
        intent.putExtra("id",""+classRecommendList.get(position).getId());
        appManager.startActivityWithTransition(getActivity(),intent,true);
    }

}
