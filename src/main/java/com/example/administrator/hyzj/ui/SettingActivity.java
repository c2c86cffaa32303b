/*
 * Shows the signed-in user's profile on a settings screen and handles profile edits, avatar
 * changes, cache clearing, logout and app updates. Profile values are read from the prefs store on
 * creation and masked for display. Each edit button opens a sub-activity, and its result only
 * changes the text shown here. Two background threads (avatar download and cache clearing) hand
 * their results back through one Handler keyed by message code, and that Handler also uploads a
 * newly picked avatar as Base64. The version check answers through onEventResult under
 * "version_flag", storing the version codes and download URL that the update row click reads
 * later; the bound update service then reports progress to onNetworkStateChanged, which unbinds it
 * once progress reaches 100.
 */
package com.example.administrator.hyzj.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.listener.NetworkListener;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.ui.entity.VersionUpdateInfo;
import com.example.administrator.hyzj.utils.BitmapUtils;
import com.example.administrator.hyzj.utils.CacheCleaner;
import com.example.administrator.hyzj.utils.CacheDirUtils;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.ConfigStore;
import com.example.administrator.hyzj.utils.DialogBuilder;
import com.example.administrator.hyzj.utils.FileSizeUtil;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.PhotoPicker;
import com.example.administrator.hyzj.utils.StorageUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.utils.UpdateApkService;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置界面
 */
@ContentView(value = R.layout.activity_setting)
public class SettingActivity extends BaseActivity2 implements NetworkListener, PhotoPicker.PhotoCallback {

    /**
     * Set to the settings string resource in initData.
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;//标题

    /**
     * Passed as the anchor view when the avatar photo sheet is shown.
     */
    @ViewInject(R.id.view)
    private View mView;

    /**
     * 姓名
     */
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    /**
     * 身份证
     */
    @ViewInject(R.id.tv_id)
    private TextView tv_id;

    /**
     * 性别
     */
    @ViewInject(R.id.tv_gender)
    private TextView tv_gender;

    /**
     * 所在地址
     */
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    /**
     * 单位
     */
    @ViewInject(R.id.tv_unity)
    private TextView tv_unity;

    /**
     * 手机号
     */
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    /**
     * 学号
     */
    @ViewInject(R.id.tv_studentid)
    private TextView tv_studentId;

    /**
     * 专业
     */
    @ViewInject(R.id.tv_majorName)
    private TextView tv_majorName;

    /**
     * Holds the last file handed over by the photo picker through onFile.
     */
    private File avatarFile;

    /**
     * Profile values captured by loadUserInfo. When an edit screen returns an empty value,
     * onActivityResult shows these again, so the label goes back to what was loaded.
     */
    private String userName;
    private String maskedIdCard;
    private String gender;
    private String province;
    private String city;
    private String area;
    private String unitName;
    private String maskedPhone;
    private String studentNumber;
    private String majorName;
    /**
     * Full avatar URL, built in initData by appending the stored "headpic" path to a fixed upload
     * folder URL.
     */
    private String headPicUrl;

    // 头像
    @ViewInject(R.id.img_pic)
    private ImageView mAvatar;

    // 清除缓存
    @ViewInject(R.id.tv_cache)
    private TextView tv_cache;

    // 退出登录按钮
    @ViewInject(R.id.tv_logout)
    private TextView tv_logout;

    // 已是最新版本
    @ViewInject(R.id.update_version_tv)
    private TextView updateTv;

    // 有新版本 更新
    @ViewInject(R.id.update_version_tv2)
    private TextView updateTv2;


    /**
     * Shared by the avatar download thread, handler case 0 and onBitmap. Handler case 1 reads it
     * back to display and upload the picked image.
     */
    private Bitmap avatarBitmap;

    //下载新版本
    private DialogBuilder updateDialog;
    /**
     * Created in initData. After binding, it registers this activity as the service's progress
     * listener and starts the update.
     */
    private ServiceConnection updateServiceConnection = null;
    private UpdateApkService updateService = null;
    private Intent updateIntent = null;
    /**
     * An empty string means no download link is known yet. The update row click does nothing until
     * the version response fills this in.
     */
    private String downloadUrl = "";

    /**
     * 清除缓存的结果消息
     */
    private final int MSG_CLEAR_SUCCESS = 1001;
    /**
     * These codes share the Handler with the avatar messages 0 and 1, so they must stay distinct
     * from them.
     */
    private final int MSG_CLEAR_FAILED = 1002;

    /**
     * Each edit screen has its own request code so onActivityResult can tell which label to
     * refresh. The codes must not collide with 10000 to 10002, which are forwarded to PhotoPicker.
     */
    private final int REQUEST_STUDENT_ID = 10010;
    private final int REQUEST_PHONE = 10011;
    private final int REQUEST_NAME = 10012;
    private final int REQUEST_CARD = 10013;
    private final int REQUEST_UNIT = 10014;
    private final int REQUEST_ADDRESS = 10015;
    private final int REQUEST_GENDER = 10016;
    private final int REQUEST_MAJOR = 10017;

    /**
     * Used as the log tag when the name result is logged.
     */
    private final String className = this.getClass().getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The xUtils injection has to run before initData and loadUserInfo, because both write to
        // the injected views.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
        loadUserInfo();

    }

    /**
     * Reads each profile field from prefs, substitutes a placeholder when nothing is stored, and
     * writes the labelled text into its TextView. Some values are also kept in fields as fallbacks
     * for onActivityResult.
     */
    private void loadUserInfo() {
        //姓名
        userName = prefs.getString("userName", "暂无信息");
        tv_name.setText("姓    名：" + userName);

        //身份证
        String userCard = prefs.getString("userCard", "");
        if (!userCard.equals("")) {
            // Keeps the first 2 and the last 4 characters (indices 14 to 17) and puts 12 stars in
            // between. For an 18-character card this gives 2 + 12 + 4 = 18 characters.
            maskedIdCard = userCard.substring(0, 2) + "************" + userCard.substring(14, 18);
            tv_id.setText("身份证：" + maskedIdCard);
        } else {
            tv_id.setText("身份证：暂无信息");
        }

        //性别
        gender = prefs.getString(" sexe", "0");
        // Only "1" shows female; any other value, including the default "0", shows male.
        if (gender.equals("1")) {
            tv_gender.setText("性    别：女");
        } else {
            tv_gender.setText("性    别：男");
        }

        //地址
        province = prefs.getString("province", "暂无信息");
        city = prefs.getString("city", "暂无信息");
        area = prefs.getString("area", "暂无信息");
        tv_address.setText("所在地：" + province + city + area);

        //单位
        unitName = prefs.getString("unit", "暂无信息");
        tv_unity.setText("单    位：" + unitName);

        //手机号码
        String phone = prefs.getString("phone", "");
        // The number is masked only when it is non-empty and passes CommonUtils.isPhoneNumber.
        // Otherwise the placeholder is shown and also kept as the fallback.
        if (!phone.equals("") && CommonUtils.isPhoneNumber(phone)) {
            // Keeps the first 3 and the last 4 digits around four stars. For an 11-digit number: 3
            // + 4 + 4 = 11.
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        } else {
            maskedPhone = "暂无信息";
        }
        tv_phone.setText("手机号：" + maskedPhone);

        //学号
        studentNumber = prefs.getString("studentId", "暂无信息");
        // A missing key already yields the placeholder. This branch also turns a stored empty
        // string into the placeholder, for both the label and the fallback field.
        if (studentNumber.equals("")) {
            studentNumber = "暂无信息";
            tv_studentId.setText("学    号：暂无信息");
        } else {
            tv_studentId.setText("学    号：" + studentNumber);
        }

        //专业
        String dbMajorName = prefs.getString("majorName", "");
        Log.e("jl", "dbMajorname : " + dbMajorName);
        // An empty stored major shows the placeholder. A non-empty one is shown directly from the
        // prefs value.
        if (dbMajorName.equals("")) {
            majorName = "暂无信息";
            tv_majorName.setText("专    业：暂无信息");
        } else {
            tv_majorName.setText("专    业 ：" + dbMajorName);
        }

    }

    /**
     * Prepares the update service connection, asks the server for version info, downloads the
     * avatar off the main thread and computes the cache size shown in the cache row.
     */
    private void initData() {
        tv_title.setText(getString(R.string.setting));

        updateServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast only when it is the service's LocalBinder. bindListener
                // returns the service with this activity attached as its NetworkListener, and
                // updateVersion then starts the download, which reports through
                // onNetworkStateChanged.
                if (service instanceof UpdateApkService.LocalBinder) {
                    updateService = ((UpdateApkService.LocalBinder) service).bindListener(SettingActivity.this);
                    updateService.updateVersion(SettingActivity.this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        requestVersionInfo();

        headPicUrl = prefs.getString("headpic", "");
        // The stored value is a relative path, and the full URL is needed for the download. If the
        // download returns null, handler case 0 shows the app icon instead.
        headPicUrl = "http://admin.appserver.example/uploads/original/" + headPicUrl;

        Log.e("jl", "设置 获取头像 pic ： " + headPicUrl);
        // The network fetch runs on a worker thread, and the bitmap is posted as what 0 so that
        // the ImageView is updated on the thread that owns the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                avatarBitmap = BitmapUtils.loadBitmapFromUrl(headPicUrl);
                Message msg = new Message();
                msg.obj = avatarBitmap;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();

        // Runs on the calling thread and walks every measured directory before the label is set.
        refreshCacheSize();

    }

    /**
     * Posts the version query with actionname and appName. The answer arrives in onEventResult
     * with the code "version_flag". Any exception is only printed, which leaves both version codes
     * at -1, so the update row stays inactive.
     */
    private void requestVersionInfo() {
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams("https://api.appserver.example/pageversion.aspx?");
        requestParams.addBodyParameter("actionname", "getnewpageversion");
        requestParams.addBodyParameter("appName", "huayuzj");

        Log.e("jl", "版本更新  请求数据  : " + requestParams);

        try {
            new ApiClient(this).getVersionUpdate(null, this, "version_flag", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id.btn_left, R.id.btn_edit_name, R.id.btn_edit_card, R.id.btn_edit_gender, R.id.btn_edit_address, R.id.btn_edit_unity,
            R.id.btn_edit_phone, R.id.btn_add_studentId, R.id.btn_edit_major, R.id.btn_editPic, R.id.setting_update_layout,R.id.tv_change_loginpsw,
    R.id.tv_aboutus,R.id.tv_feedback,R.id.tv_help,R.id.tv_cache,R.id.tv_logout})
    private void onClick(View v) {
        // One xUtils-bound handler serves every listed view and dispatches on the clicked id.
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;

            // Each edit screen is started for a result with a fade transition. Its request code
            // decides which label onActivityResult refreshes.
            case R.id.btn_add_studentId:
                Intent intentAdd = new Intent(this, EditStudentIdActivity.class);
                startActivityForResult(intentAdd, REQUEST_STUDENT_ID);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_edit_name:
                Intent intentName = new Intent(this, EditNameActivity.class);
                startActivityForResult(intentName, REQUEST_NAME);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_edit_card:
                Intent intentCard = new Intent(this, EditCardActivity.class);
                startActivityForResult(intentCard, REQUEST_CARD);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            case R.id.btn_edit_gender:
                Intent intentGender = new Intent(this, EditGenderActivity.class);
                startActivityForResult(intentGender, REQUEST_GENDER);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_edit_address:
                Intent intentAddress = new Intent(this, EditAddressActivity.class);
                startActivityForResult(intentAddress, REQUEST_ADDRESS);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_edit_unity:
                Intent intentUnity = new Intent(this, EditUnityActivity.class);
                startActivityForResult(intentUnity, REQUEST_UNIT);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_edit_phone:
                Intent intentPhone = new Intent(this, EditPhoneActvity.class);
                startActivityForResult(intentPhone, REQUEST_PHONE);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_edit_major:
                Intent intentMajor = new Intent(this, EditMajorActivity.class);
                startActivityForResult(intentMajor, REQUEST_MAJOR);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_editPic:
                //修改头像
                UiUtils.showPhotoSheet(mView, SettingActivity.this, null, this, null);
                break;

            case R.id.setting_update_layout:
                //检查更新
                if (latestVersionCode != -1 && currentVersionCode != -1 && (currentVersionCode < latestVersionCode) ) {
                    // Also requires a download URL from the version response before any dialog is
                    // built.
                    if(!"".equals(downloadUrl)){
                        int networkType = NetworkUtils.getNetworkType(this);
                        updateDialog = new DialogBuilder(this, LayoutInflater.from(this).inflate(R.layout.view_dilog,null));
                        Log.e("jl","dilogUtils 是否为空 ： "+downloadUrl.isEmpty());
                        updateDialog.setTitle("发 现 更 新");

                        // A network type of -1 is treated as offline, and the dialog text then
                        // asks the user to connect instead of offering the update.
                        if(networkType != -1) {
                            updateDialog.setMessage("检测到有新版本，为了您的方便建议尽快更新！");
                            updateDialog.setNegativeText("暂不更新");
                            updateDialog.setPositiveText("更新");
                        }else{
                            updateDialog.setMessage("当前为无网络状态，如需更新，请链接网络继续操作。");
                            updateDialog.setPositiveText("好的");
                        }

                        updateDialog.setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        updateDialog.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag is set before binding so that later progress callbacks
                                // also rewrite the dialog message with the percentage.
                                isUpdating = true;
                                bindUpdateService(downloadUrl);
                            }
                        });
                        updateDialog.show().show();
                        updateDialog.disableCancel();
                    }
                }
                break;
            case R.id.tv_cache:
                //清除缓存
                createConfirmDialog(this, "是否清空缓存?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clearCache works on a background thread. The label is reset to 0KB at
                        // once, and the success or failure toast arrives later through the
                        // Handler.
                        clearCache();
                        tv_cache.setText("0KB");
                    }
                }).show();
                break;
            case R.id.tv_logout:
                //退出登录
                createConfirmDialog(this, "退出登录，下载的视频也会被删除，您确定退出吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).show();
                break;
            // These remaining rows open screens through the navigator without expecting a result.
            case R.id.tv_change_loginpsw:
                Intent intentChangePsw = new Intent(SettingActivity.this,ChanageLoginPswActivity.class);
                navigator.startActivityWithTransition(SettingActivity.this,intentChangePsw,true);
                break;
            case R.id.tv_feedback:
                Intent intentFeedBack = new Intent(SettingActivity.this,FeedBackActivity.class);
                navigator.startActivityWithTransition(SettingActivity.this,intentFeedBack,true);
                break;
            case R.id.tv_aboutus:
                Intent intentAbout = new Intent(this,AboutUsActivity.class);
                intentAbout.putExtra("type","1");
                navigator.startActivityWithTransition(this,intentAbout,true);
                break;
            case R.id.tv_help:
                Intent intentHelp = new Intent(SettingActivity.this,Help2Activity.class);
                navigator.startActivityWithTransition(SettingActivity.this,intentHelp,true);
                break;
        }
    }

    /**
     * Passes the URL to the service as the "url" extra. BIND_AUTO_CREATE creates the service if it
     * is not running, and onServiceConnected then starts the update.
     */
    private void bindUpdateService(String downloadUrl) {
        updateIntent = new Intent(this, UpdateApkService.class);
        updateIntent.putExtra("url", downloadUrl);
        bindService(updateIntent, updateServiceConnection, Context.BIND_AUTO_CREATE);
    }

    //退出登录，清除数据库中的课程的缓存视频及缓存列表
    private void logout() {
        DbManager db = x.getDb(((MyApplication) getApplication()).getDbConfig());

        try {
            // Cached video files are deleted first, using the videoId of each row, because the
            // rows that name them are deleted right after.
            List<TaskList> data = db.findAll(TaskList.class);
            if(data!=null){
                for (int i=0; i<data.size(); i++){
                    StorageUtils.deleteCacheFile(data.get(i).videoId);
                }
            }

            // Empties both tables. A DbException is only printed, and the login data below is
            // cleared either way.
            db.delete(TaskList.class);
            db.delete(MediarList.class);

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Only the card and password entries are blanked; other profile prefs stay.
        prefs.putString("userCard", "");
        prefs.putString("passWord", "");
        // The navigator's activity stack is cleared before the login screen opens, so that back
        // does not return here.
        navigator.clearAll();
        Intent intent = new Intent(this, LogInActivity.class);
        navigator.startActivityWithTransition(this, intent, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch calls getStringExtra on data and expects the edit screen to return an
        // Intent.
        switch (requestCode) {
            // These codes come from the photo picker's camera and gallery flows and are handed
            // back to it.
            case 10000:
            case 10001:
            case 10002:
                PhotoPicker.getInstance().onActivityResult(this, null, requestCode, resultCode, data);
                break;
            case REQUEST_NAME:
                String name = data.getStringExtra("name");
                LogUtils.logError(className, name);
                // A null or empty name restores the name loaded at start.
                if (name == null || name.equals("")) {
                    tv_name.setText("姓    名：" + userName);
                } else {
                    tv_name.setText("姓    名：" + name);
                }
                break;
            case REQUEST_CARD:
                String card = data.getStringExtra("card");
                // Only an 18-character card is masked, using the same 2 + 12 + 4 pattern as
                // loadUserInfo. Any other result keeps the masked value loaded earlier.
                if (card == null || card.length() != 18) {
                    tv_id.setText("身份证：" + maskedIdCard);
                } else {
                    String maskedUserCard = card.substring(0, 2) + "************" + card.substring(14, 18);
                    tv_id.setText("身份证：" + maskedUserCard);
                }
                break;
            case REQUEST_GENDER:
                String sex = data.getStringExtra("gender");
                if (sex.equals("1")) {
                    tv_gender.setText("性    别：女");
                } else {
                    tv_gender.setText("性    别：男");
                }
                break;
            case REQUEST_ADDRESS:
                String address = data.getStringExtra("address");
                // TextUtils.isEmpty covers both null and "". The returned address is shown as one
                // string instead of the province, city and area parts.
                if (TextUtils.isEmpty(address)) {
                    tv_address.setText("所在地：" + province + city + area);
                } else {
                    tv_address.setText("所在地：" + address);
                }
                break;
            case REQUEST_UNIT:
                String unit = data.getStringExtra("unit");
                if (unit == null || unit.equals("")) {
                    tv_unity.setText("单    位：" + unitName);
                } else {
                    tv_unity.setText("单    位：" + unit);
                }
                break;
            case REQUEST_PHONE:
                String phoneNumber = data.getStringExtra("phoneNumber");
                LogUtils.logInfo("main", "*****phoneNumber = " + phoneNumber);
                // A returned number is shown exactly as received, without the masking applied at
                // load time.
                if (TextUtils.isEmpty(phoneNumber)) {
                    tv_phone.setText("手机号：" + maskedPhone);
                } else {
                    tv_phone.setText("手机号：" + phoneNumber);
                }
                break;
            case REQUEST_STUDENT_ID:
                String sNumber = data.getStringExtra("studentId");
                if (sNumber == null || sNumber.equals("")) {
                    tv_studentId.setText("学    号：" + studentNumber);
                } else {
                    tv_studentId.setText("学    号：" + sNumber);
                }
                break;
            case REQUEST_MAJOR:
                Log.e("jl", "onActivityResult 专业 ： ");
                String majorName = data.getStringExtra("major1");
                if (TextUtils.isEmpty(majorName) || majorName.equals("")) {
                    // With no result, the major is read again from prefs instead of from a field.
                    tv_majorName.setText("专    业：" + prefs.getString("majorName", ""));
                } else {
                    tv_majorName.setText("专    业：" + majorName);
                }
                break;
        }
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        avatarBitmap = bitmap;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onFile(File file) {
        avatarFile = file;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    avatarBitmap = (Bitmap) msg.obj;
                    Log.e("jl", "bitmap  is null 0: " + avatarBitmap);
                    // A failed download or an empty image falls back to the app icon.
                    if (avatarBitmap == null) {
                        avatarBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    }
                    Bitmap bitmap = BitmapUtils.compressBitmap(avatarBitmap);
                    // Compressed and then scaled to 80 by 80, so every avatar shows at the same
                    // size.
                    Bitmap baseBitmap = BitmapUtils.scaleBitmap(bitmap, 80, 80); //转成统一大小
                    mAvatar.setImageBitmap(baseBitmap);
                    break;

                case 1:
                    Log.e("jl", "bitmap  is null 1: " + avatarBitmap);
                    if (avatarBitmap == null) {
                        avatarBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    }
                    // The upload bytes come from the full bitmap before compression and scaling.
                    // Only the displayed copy is reduced.
                    byte[] faceBytes = BitmapUtils.bitmapToBytes(avatarBitmap);
                    Bitmap bm = BitmapUtils.compressBitmap(avatarBitmap);
                    Bitmap bitmap2 = BitmapUtils.scaleBitmap(bm, 80, 80);
                    mAvatar.setImageBitmap(bitmap2);

                    // The encoded bytes fill the facestream form field, and spaces are removed
                    // from the encoded text.
                    String faceStream = Base64.encodeToString(faceBytes, Base64.DEFAULT).replace(" ", "");

                    RequestParams param = new RequestParams();
                    param.put("uid", prefs.getString("uid", ""));
                    param.put("guid", prefs.getString("guid", ""));
                    param.put("action", "appfaceupload");
                    param.put("type", "2");
                    param.put("facestream", faceStream);

                    // The server reply comes back through onEventResult under the code
                    // "post_header".
                    new ApiClient(SettingActivity.this).postHeader(SettingActivity.this,"post_header",param, "https://api.appserver.example/uploadheadpic.aspx");
                    break;

                case MSG_CLEAR_SUCCESS:
                    UiUtils.showCustomToast(SettingActivity.this, "清除成功");
                    break;

                case MSG_CLEAR_FAILED:
                    UiUtils.showCustomToast(SettingActivity.this, "清除失败");
                    break;
            }
        }
    };

    /**
     * Compares the running device's API level with the given one.
     */
    public static boolean isSdkAtLeast(int version) {
        return android.os.Build.VERSION.SDK_INT >= version;
    }

    /**
     * Adds up the files, cache and databases directories, plus the external and KJFrame caches
     * where the API level allows them, and shows the formatted total.
     */
    private void refreshCacheSize() {
        long sum = 0;
        String size = "0KB";

        File filesDir = getFilesDir();
        File systemCache = getCacheDir();
        // The databases directory is built from a fixed data path under the package name.
        File databaseDir = new File("/data/data/" + this.getPackageName() + "/databases");

        sum += FileSizeUtil.getDirectorySize(filesDir);
        sum += FileSizeUtil.getDirectorySize(systemCache);
        sum += FileSizeUtil.getDirectorySize(databaseDir);

        // FROYO is API level 8; the external cache directories are counted only from that level
        // on.
        if (isSdkAtLeast(android.os.Build.VERSION_CODES.FROYO)) {
            // 外部缓存
            File externalCacheDir = CacheDirUtils.getExternalCacheDirectory(this);
            sum += FileSizeUtil.getDirectorySize(externalCacheDir);

            // KJFrame 缓存
            File kjFrameCache = new File(org.kymjs.kjframe.utils.FileUtils.getSDCardPath() + File.separator + this.getPackageName() + "/cache");
            sum += FileSizeUtil.getDirectorySize(kjFrameCache);
        }

        // A total of zero keeps the literal "0KB" instead of calling formatSize.
        if (sum > 0) {
            size = FileSizeUtil.formatSize(sum);
        }

        tv_cache.setText(size);
    }

    /**
     * Renders the text as HTML and adds a confirm button that runs the given listener and a cancel
     * button with no listener. The caller must call show() on the returned builder.
     */
    public AlertDialog.Builder createConfirmDialog(Context context, String text,
                                    DialogInterface.OnClickListener onOKClickListener) {
        AlertDialog.Builder builder = createAlertBuilder(context);
        builder.setMessage(Html.fromHtml(text));
        builder.setPositiveButton("确定", onOKClickListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder createAlertBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * 清空缓存
     */
    public void clearCache() {

        // clearCacheData throws or returns on this worker thread. Only the result code is posted,
        // and the Handler shows the matching toast.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    clearCacheData();
                    msg.what = MSG_CLEAR_SUCCESS;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = MSG_CLEAR_FAILED;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Runs on the worker thread from clearCache. It clears the internal cache, databases, files
     * and shared preferences through CacheCleaner, then the external cache, then temporary config
     * entries and the KJFrame bitmap cache.
     */
    public void clearCacheData() {

        CacheCleaner.clearInternalCache(this);
        CacheCleaner.clearDatabases(this);
        CacheCleaner.clearFiles(this);
        CacheCleaner.clearSharedPreferences(this);

        if (isSdkAtLeast(android.os.Build.VERSION_CODES.FROYO)) {
            CacheCleaner.clearDirectory(CacheDirUtils.getExternalCacheDirectory(this).getPath());
        }

        // 删除配置中以 temp 开头的项
        for (Object key : getConfigProperties().keySet()) {
            String str = key.toString();
            if (str.startsWith("temp")){
                removeConfigEntries(new String[]{str});
            }
        }
        org.kymjs.kjframe.Core.getKJBitmap().cleanCache();
    }

    public Properties getConfigProperties() {
        return ConfigStore.getInstance(this).loadConfig();
    }

    public void removeConfigEntries(String... keys) {
        ConfigStore.getInstance(this).removeKeys(keys);
    }

    /**
     * The version codes stay at -1 until the version response arrives, and -1 disables the update
     * check in onClick.
     */
    private boolean isUpdating = false;
    private int latestVersionCode = -1;
    private int currentVersionCode = -1;
    @Override
    public void onEventResult(String eventCode, Object msg) {
        super.onEventResult(eventCode, msg);
        if (eventCode.equals("post_header")) {
            String picPath = msg.toString();
            UiUtils.showCustomToast(this, "修改成功");
            Log.e("jl", "修改头像 pic ： " + picPath);
            // Stored under the same "headpic" key that initData turns into the avatar URL the next
            // time the screen opens.
            prefs.putString("headpic", picPath);
        } else if(eventCode.equals("version_flag")){
            VersionUpdateInfo updateInfo = (VersionUpdateInfo) msg;
            currentVersionCode = CommonUtils.getVersionCode(this);
            Log.e("jl", "版本更新数据  msg : " + updateInfo.toString());

            // The server sends the version code as a string, so it is parsed into an int here to
            // compare with the installed code.
            latestVersionCode = Integer.parseInt(updateInfo.getVersionCode());
            downloadUrl = updateInfo.getDownloadUrl();
            // For example, installed 3 and latest 4 shows the update label; installed 4 or higher
            // shows the up-to-date label with the server's version name.
            if (latestVersionCode != -1 && currentVersionCode != -1) {
                if (currentVersionCode < latestVersionCode) {
                    //需要更新
                    updateTv.setVisibility(View.GONE);
                    updateTv2.setVisibility(View.VISIBLE);
                } else {
                    updateTv2.setVisibility(View.GONE);
                    updateTv.setVisibility(View.VISIBLE);
                    updateTv.setText("已是最新版本 （ " + updateInfo.getVersionName() + " ） ");
                }
            }
        }
    }

    @Override
    public void onNetworkStateChanged(int progress) {
        if (updateDialog != null) {
            updateDialog.setProgress(progress);
            if (isUpdating) {
                updateDialog.updateMessageText("正在更新 " + progress + " % ......");
            }

            // At 100 the dialog closes, the service is unbound and the reference is dropped, so a
            // later update click binds a new connection.
            if (progress == 100) {
                Toast.makeText(this, "已完成更新", Toast.LENGTH_SHORT).show();
                updateDialog.dismiss();
                unbindService(updateServiceConnection);
                updateService = null;
            }
        }
    }

}
