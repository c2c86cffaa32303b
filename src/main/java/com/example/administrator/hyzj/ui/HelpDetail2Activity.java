/*
 * Steps through a fixed series of six help images in an ImageSwitcher under a learning-flow title.
 * The previous and next buttons move an index that stays inside the array bounds. After each
 * click, the arrow at whichever end has been reached is hidden, and then the image at the index is
 * shown. The switcher needs views from its factory before any image is set, so onCreate must run
 * initViews before showFirstImage.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.administrator.hyzj.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_helpdetails2)
public class HelpDetail2Activity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.btn_left2)
    private ImageButton btn_left2;
    @ViewInject(R.id.btn_right)
    private ImageButton btn_right;
    @ViewInject(R.id.imge_switcher)
    private ImageSwitcher imageSwitcher;
    /**
     * Position in helpImages of the image on screen; onClick keeps it between 0 and
     * helpImages.length - 1.
     */
    private int currentIndex = 0;
    private int[] helpImages = new int[]{R.mipmap.imge_help01, R.mipmap.imge_help02, R
            .mipmap.imge_help03, R.mipmap.imge_help04, R.mipmap.imge_help05, R.mipmap.imge_help06};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        showFirstImage();
    }

    private void showFirstImage() {
        // This works only because initViews has already installed the factory; without it the
        // switcher has no child view to put the image in.
        imageSwitcher.setImageResource(helpImages[0]);
    }

    private void initViews() {
        mTv_title.setText("学习流程");
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.image_out));
        // The switcher alternates between ImageViews from this factory; each fills its parent and
        // is stretched with FIT_XY, so the image's aspect ratio is not kept.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView imageView = new ImageView(HelpDetail2Activity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                return imageView;
            }
        });
    }

    @Event({R.id.btn_left, R.id.btn_left2, R.id.btn_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_left2:
                // Clamped at both ends: at index 0 a left press leaves it at 0, and at index 5 a
                // right press leaves it at 5.
                if (currentIndex > 0)
                    currentIndex--;
                break;
            case R.id.btn_right:
                if (currentIndex < helpImages.length - 1)
                    currentIndex++;
                break;
        }
        // Visibility is recomputed on every click, so moving from 1 to 0 hides the left arrow, and
        // moving back to 1 shows it again.
        if (currentIndex == 0)
            btn_left2.setVisibility(View.INVISIBLE);
        else
            btn_left2.setVisibility(View.VISIBLE);

        if (currentIndex == helpImages.length - 1)
            btn_right.setVisibility(View.INVISIBLE);
        else
            btn_right.setVisibility(View.VISIBLE);
        imageSwitcher.setImageResource(helpImages[currentIndex]);
    }
}
