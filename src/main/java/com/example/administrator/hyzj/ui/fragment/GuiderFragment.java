/*
 * Fills a full-screen guide page with one image. The picture comes from the int resource id that
 * the creator of the fragment stores under "res" in its arguments.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.hyzj.R;

public class GuiderFragment extends BaseFragment {
   private View rootView;
    private ImageView guideImage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_guider,null);
        guideImage= (ImageView) rootView.findViewById(R.id.imge);
        applyBackgroundFromArgs();
        return rootView;
    }


    /**
     * Bundle.getInt returns 0 when "res" is absent, so callers must set that key before the
     * fragment is attached.
     */
    private void applyBackgroundFromArgs()
    {
        // 从Fragment的Arguments中拿出背景图片资源
        int resId = getArguments().getInt("res");
        // 设置给背景属性
        guideImage.setBackgroundResource(resId);
    }
}
