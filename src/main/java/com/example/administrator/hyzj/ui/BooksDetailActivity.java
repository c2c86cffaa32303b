package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.BooksInfo;

import org.xutils.a.a.a;
import org.xutils.a.a.b;
import org.xutils.a.a.c;
import org.xutils.d;

@a(a = R.layout.activity_bookdetail)
public class BooksDetailActivity extends BaseActivity2 {

    @c(a = R.id.img_book)
    private ImageView img_books;

    @c(a = R.id.tv_book_title)
    private TextView mTv_book_title;

    @c(a = R.id.tv_book_author)
    private TextView mTv_book_author;

    @c(a = R.id.tv_book_publish)
    private TextView mTv_book_publish;

    @c(a = R.id.tv_publish_time)
    private TextView mTv_publish_time;

    @c(a = R.id.tv_book_price)
    private TextView mTv_book_price;


    @c(a = R.id.tv_book_remark)
    private TextView mTv_book_remark;

    @c(a = R.id.tv_book_size)
    private TextView mTv_book_size;

    private BooksInfo.DataBean bookData;

    @c(a = R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.e().a(this);
        initTitle();
        loadBookInfo();
    }

    private void loadBookInfo() {
        bookData = (BooksInfo.DataBean) getIntent().getExtras().get("data");
        g_2.a(this).a(
                "http://admin.training.example/uploads/original/" + bookData.getT_ImgUrl()
        ).c().a().a(img_books);
        String title = "《" + bookData.getT_Name() + "》";
        mTv_book_title.setText(title);
        mTv_book_author.setText("作者：" + bookData.getT_author());
        mTv_book_publish.setText("出版社：" + bookData.getT_press());
        mTv_publish_time.setText("出版时间：" + bookData.getT_time());

        if (bookData.getT_remark() == null || bookData.getT_remark().equals("")) {
            mTv_book_remark.setText("暂无简介");
        } else {
            mTv_book_remark.setText(bookData.getT_remark());
        }
    }

    private void initTitle() {
        tv_title.setText("教材详情");
    }

    @b(a = R.id.btn_left, c = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
