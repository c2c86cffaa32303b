/*
 * Shows a user's electronic certificate image with pinch zoom and lets it be saved to storage.
 * onCreate sets up the views and posts a getcert request for the class id from the Intent.
 * onEventResult takes the CertificateInfo, downloads its picture on a worker thread into
 * certBitmap, and the handler then shows it on the main thread. Saving does nothing until
 * certBitmap has been filled.
 */
package com.example.administrator.hyzj.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.CertificateInfo;
import com.example.administrator.hyzj.utils.BitmapUtils;
import com.example.administrator.hyzj.utils.ImageZoomListener;
import com.example.administrator.hyzj.utils.StorageUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 电子证书的界面
 */

@ContentView(R.layout.activity_cerficate)
public class CertificateActivity extends BaseActivity2 implements View.OnTouchListener {

    @ViewInject(R.id.img_cerfiticate)
    private ImageView img_cerfiticate;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.txt_right)
    private TextView tv_save;

    /**
     * Written by the download thread and read by the handler and the save button; null until the
     * download finishes.
     */
    private Bitmap certBitmap;

    private ImageZoomListener touchHelper;

    /**
     * Created while the activity is constructed, so it is bound to the main looper; any message,
     * whatever its what value, just puts certBitmap into the image view.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            img_cerfiticate.setImageBitmap(certBitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        loadCertificate();
    }

    private void loadCertificate() {
        // The class id arrives under the Intent key "id" and is sent as tid, with guid and uid
        // taken from the saved preferences.
        String id = getIntent().getStringExtra("id");
        RequestParams params = new RequestParams("https://api.training.example/trainclassService.aspx");
        params.addBodyParameter("action", "getcert");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("tid", id);
        Log.e("jl", "证书  tid： " + id);
        new ApiClient(this).getCertificate(this, "watch_certificate", params);
    }


    private void initViews() {
        tv_title.setText("证书");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("保存");
        // Zoom and drag are handled by ImageZoomListener; onTouch forwards every touch on the
        // image to it and returns its answer.
        touchHelper = new ImageZoomListener(img_cerfiticate);
        img_cerfiticate.setOnTouchListener(this);
    }

    @Event(value = {R.id.btn_left, R.id.txt_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                if (certBitmap == null) {
                    break;
                }
                try {
                    // The millisecond prefix keeps each save from overwriting the previous one:
                    // the name is the current millisecond count followed by cerf.jpg.
                    String filename = System.currentTimeMillis() + "cerf.jpg";
                    StorageUtils.saveBitmap(certBitmap, filename, "", this);
                    UiUtils.showCustomToast(this, "保存成功！");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onEventResult(String action, Object result) {
        super.onEventResult(action, result);
        final CertificateInfo info = (CertificateInfo) result;
        Log.e("jl", "证书： " + info.getPic());
        // The download runs off the main thread because Android forbids network access there; the
        // empty message hands control back to the UI thread to show the bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                certBitmap = BitmapUtils.loadBitmapFromUrl(info.getPic());
                imageHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onEvent(String key, Object value) {
        super.onEvent(key, value);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHelper.handleTouch(v, event);
    }
}
