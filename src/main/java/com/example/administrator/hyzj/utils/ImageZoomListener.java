/*
 * Drag-and-pinch handling for an ImageView. handleTouch keeps a working matrix plus a snapshot
 * taken at each gesture start, and each move rebuilds the image matrix from that snapshot. mode is
 * 0 when idle, 1 for a one-finger drag and 2 for a two-finger zoom.
 */
package com.example.administrator.hyzj.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageZoomListener {
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private int mode = 0;   //NONE
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();//缩放的中间点坐标
    private ImageView imageView;
    private float oldDist = 1f;  //两个手指的开始距离

    public ImageZoomListener(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean handleTouch(View v, MotionEvent event) {
        ImageView mImageView = (ImageView) v;
        // The image matrix takes visual effect only when the view's scale type is MATRIX.
        // Returning true consumes the event, so the rest of the gesture is delivered here.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                matrix.set(mImageView.getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;//DRAG
                break;
            case MotionEvent.ACTION_POINTER_DOWN:   //多个手指
                oldDist = spacing(event);   //获取两点间距
                // A zoom starts only when the fingers are more than 10 px apart, which keeps
                // oldDist well above zero before it becomes a divisor.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    //获取中间点坐标
                    midPoint = midPoint(event);
                    mode = 2;//ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //点移动操作
                if (mode == 1) {
                    // Restoring the snapshot first makes each move apply the total change since
                    // the gesture began instead of compounding. For example, fingers 100 px apart
                    // spreading to 150 px give scale 1.5 about the midpoint.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == 2) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the remaining finger does nothing until a
                // new ACTION_DOWN.
                mode = 0;
                break;
        }
        mImageView.setImageMatrix(matrix);
        return true;
    }

    //获取两点间距
    private float spacing(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so it is called only while two fingers are down. Fingers
        // at (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

}
