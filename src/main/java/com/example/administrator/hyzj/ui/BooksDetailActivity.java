/*
 * Shows one textbook's details. onCreate injects the views, sets the header, then reads a
 * BooksInfo.DataBean passed in the launching Intent and copies its fields into the cover image and
 * labels. The back button closes the screen.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.BooksInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bookdetail)
public class BooksDetailActivity extends BaseActivity2 {

    @ViewInject(R.id.img_book)
    private ImageView img_books;

    @ViewInject(R.id.tv_book_title)
    private TextView mTv_book_title;

    @ViewInject(R.id.tv_book_author)
    private TextView mTv_book_author;

    @ViewInject(R.id.tv_book_publish)
    private TextView mTv_book_publish;

    @ViewInject(R.id.tv_publish_time)
    private TextView mTv_publish_time;

    @ViewInject(R.id.tv_book_price)
    private TextView mTv_book_price;


    @ViewInject(R.id.tv_book_remark)
    private TextView mTv_book_remark;

    @ViewInject(R.id.tv_book_size)
    private TextView mTv_book_size;

    private BooksInfo.DataBean bookData;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils inject fills the @ViewInject fields, so it must run before initTitle and
        // loadBookInfo touch any of them.
        x.view().inject(this);
        initTitle();
        loadBookInfo();
    }

    private void loadBookInfo() {
        // The caller must put the bean in the extras under the key "data"; it is cast straight to
        // BooksInfo.DataBean.
        bookData = (BooksInfo.DataBean) getIntent().getExtras().get("data");
        // The cover address is the fixed uploads prefix with the bean's image path appended; Glide
        // fades it in and center-crops it to fill the view.
        Glide.with(this).load(
                "http://admin.training.example/uploads/original/" + bookData.getT_ImgUrl()
        ).crossFade().centerCrop().into(img_books);
        // The name is wrapped in Chinese title brackets, so a name X shows as 《X》.
        String title = "《" + bookData.getT_Name() + "》";
        mTv_book_title.setText(title);
        mTv_book_author.setText("作者：" + bookData.getT_author());
        mTv_book_publish.setText("出版社：" + bookData.getT_press());
        mTv_publish_time.setText("出版时间：" + bookData.getT_time());

        // A null or empty remark shows a fixed placeholder text instead of a blank field.
        if (bookData.getT_remark() == null || bookData.getT_remark().equals("")) {
            mTv_book_remark.setText("暂无简介");
        } else {
            mTv_book_remark.setText(bookData.getT_remark());
        }
    }

    private void initTitle() {
        tv_title.setText("教材详情");
    }

    @Event(value = R.id.btn_left, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
