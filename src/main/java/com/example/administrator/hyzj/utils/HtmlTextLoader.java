/*
 * Parses an HTML string into styled text on a background thread, downloading each referenced image
 * synchronously from its URL. It then posts to the thread that created the loader, which sets the
 * result on the TextView. The worker writes the shared spanned field, and the handler reads that
 * field rather than the message payload.
 */
package com.example.administrator.hyzj.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.net.URL;

/**
 * Description: html文本加载器
 */
public class HtmlTextLoader {
    private Spanned spanned = null;
    private String html;
    private TextView textView;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper. The
     * loader must be created on the UI thread for setText to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            textView.setText(spanned);
        }
    };

    public HtmlTextLoader(String html, TextView textView) {
        this.html = html;
        this.textView = textView;
    }

    /**
     * 在子线程中解析html并下载其中的图片，完成后显示到TextView
     */
    public void loadHtml() {
        new Thread() {
            public void run() {
                spanned = Html.fromHtml(html, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        try {
                            URL url = new URL(source);
                            drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
                        } catch (Exception e) {
                            return null;
                        }
                        // A Drawable built from a stream has empty bounds, so without this the
                        // image would take no space in the text.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }


                }, null);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = spanned;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
