/*
 * Side-drawer fragment that shows the user's avatar, name and unit from preferences and routes
 * taps on its menu rows to account screens. The avatar is fetched on a background thread and
 * handed to avatarHandler as message 0, which rounds, scales and displays it. A photo picked
 * through PhotoPicker arrives in onBitmap and is sent as message 1, which displays it the same way
 * and uploads it as Base64 text. Activity results are forwarded to PhotoPicker so that the picked
 * image can come back through these callbacks.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.BaseActivity2;
import com.example.administrator.hyzj.ui.DownloadManagerActivity1;
import com.example.administrator.hyzj.ui.HomeActivity;
import com.example.administrator.hyzj.ui.MyAccountActivity;
import com.example.administrator.hyzj.ui.MyClassActivity;
import com.example.administrator.hyzj.ui.MyCollectActivity;
import com.example.administrator.hyzj.ui.OrderActivity;
import com.example.administrator.hyzj.ui.SettingActivity;
import com.example.administrator.hyzj.ui.ShoppingCarActivity;
import com.example.administrator.hyzj.utils.BitmapUtils;
import com.example.administrator.hyzj.utils.PhotoPicker;
import com.example.administrator.hyzj.utils.UiUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_drawer_home)
public class DrawerFragment extends BaseFragment implements PhotoPicker.PhotoCallback {

    private Context context;
    /**
     * The cast requires the host activity to be a BaseActivity2.
     */
    private BaseActivity2 baseActivity;
    private View rootView;
    private String avatarUrl;
    @ViewInject(R.id.img_avatar)
    private ImageView mAvatar;
    @ViewInject(R.id.user_name)
    private TextView mTv_userName;
    @ViewInject(R.id.user_unity)
    private TextView mTv_unit;
    /**
     * Shared by the loader thread, onBitmap and the handler; it holds the latest unrounded image,
     * and message 1 reads it, so it must be assigned before that message is sent.
     */
    private Bitmap avatarBitmap;
    /**
     * A Handler built with no looper argument uses the looper of the thread that creates the
     * fragment, so handleMessage runs there and may touch views.
     */
    private Handler avatarHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 carries a downloaded bitmap in obj; message 1 carries nothing and uses
            // avatarBitmap.
            switch (msg.what){
                case 0:
                    avatarBitmap= (Bitmap) msg.obj;
                    Log.e("jl", "bitmap  is null 0: "+avatarBitmap );
                    // If the download produced no bitmap, the app icon is shown instead.
                    if(avatarBitmap==null){
                        avatarBitmap= BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
                    }
                    Bitmap bitmap = BitmapUtils.toRoundBitmap(avatarBitmap);
                    bitmap=BitmapUtils.scaleBitmap(bitmap,80.0,80.0);

                    mAvatar.setImageBitmap(bitmap);
                    break;
                case 1:
                    Log.e("jl", "bitmap  is null 1: "+avatarBitmap );
                    if(avatarBitmap==null){
                        avatarBitmap= BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.app_icon);
                    }
                    // The upload bytes come from the unrounded bitmap, while only the rounded 80
                    // by 80 copy is displayed.
                    byte[] avatarBytes=BitmapUtils.bitmapToBytes(avatarBitmap);
                    Bitmap bitmap1 = BitmapUtils.toRoundBitmap(avatarBitmap);
                    bitmap1=BitmapUtils.scaleBitmap(bitmap1,80.0,80.0);
                    mAvatar.setImageBitmap(bitmap1);
                    String bitmapString=  Base64.encodeToString(avatarBytes, Base64.DEFAULT).replace(" ","");
                    RequestParams params=new RequestParams();
                    params.put("uid",userPrefs.getString("uid",""));
                    params.put("guid",userPrefs.getString("guid",""));
                    params.put("action","appfaceupload");
                    params.put("type","2");
                    params.put("facestream",bitmapString);
                    // The response goes to the host activity under the flag post_header, so the
                    // host must be a HomeActivity.
                    new ApiClient(context).postHeader((HomeActivity) context,"post_header",params,"https://api.edu-portal.example/uploadheadpic.aspx");
                    break;
            }
        }
    } ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_drawer_home,container);
        // xUtils inflates the @ContentView layout and binds the @ViewInject fields to it; that
        // returned view is what the fragment shows.
        View view = x.view().inject(this, inflater, container);
        context=getContext();
        baseActivity= (BaseActivity2) getActivity();
        // Runs after injection because it writes to the injected text views.
        loadUserInfo();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void loadUserInfo() {
        avatarUrl=userPrefs.getString("headpic","");
        Log.e("jl", "获取头像 pic ： "+avatarUrl );
        // The stored picture name is appended to a fixed uploads path, so "me.png" becomes that
        // path followed by me.png.
        avatarUrl="http://admin.edu-portal.example/uploads/original/"+avatarUrl;
        // The network fetch runs off the UI thread, and the result, even when null, is posted back
        // as message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                avatarBitmap=BitmapUtils.loadBitmapFromUrl(avatarUrl);
                Message m=new Message();
                m.obj=avatarBitmap;
                m.what=0;
                avatarHandler.sendMessage(m);
            }
        }).start();

        // Fallback texts are shown when no unit or user name is stored.
        String unit=userPrefs.getString("unit","示例平台内部");
        String username=userPrefs.getString("userName","示例平台");
        mTv_unit.setText(unit);
        mTv_userName.setText(username);
    }

    /**
     * xUtils calls this private method for clicks on any of the listed ids.
     */
    @Event(value = {R.id.order_layout,R.id.myclass_layout,R.id.myfavorte_layout,R.id.shopping_layout,R.id.settng_layout,R.id.download_layout,R.id.account_layout,R.id.img_avatar})
    private void onClick(View v){
        Intent intent=new Intent();
        // A tap on the avatar opens the photo sheet with this fragment as the callback, instead of
        // starting a screen.
        if(v.getId()==R.id.img_avatar){
            UiUtils.showPhotoSheet(rootView, getActivity(), this,this,null);
        }else {
            switch (v.getId()){
                case R.id.order_layout:
                    intent.setClass(context, OrderActivity.class);
                    break;
                case R.id.myclass_layout:
                    intent.setClass(context, MyClassActivity.class);
                    break;
                case R.id.myfavorte_layout:
                    intent.setClass(context, MyCollectActivity.class);
                    break;
                case R.id.shopping_layout:
                    intent.setClass(context, ShoppingCarActivity.class);
                    break;
                case R.id.settng_layout:
                    intent.setClass(context, SettingActivity.class);
                    break;
                case R.id.download_layout:
                    intent.setClass(context, DownloadManagerActivity1.class);
                    break;
                case R.id.account_layout:
                    intent.setClass(context, MyAccountActivity.class);
                    break;
            }
            // Each listed menu id sets a target class before the screen is started with a
            // transition.
            appManager.startActivityWithTransition(getActivity(), intent, true);
        }

    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // Stored first because message 1 reads avatarBitmap when the handler runs.
        avatarBitmap=bitmap;
        avatarHandler.sendEmptyMessage(1);
    }

    @Override
    public void onFile(File file) {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPicker.getInstance().onActivityResult(getActivity(), this, requestCode, resultCode, data);
    }
}
