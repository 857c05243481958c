/*
 * Shows a draggable overlay as a sub-window of an activity's window and snaps it to a screen edge
 * on release. The constructor picks the snapping axis from the orientation, measures the screen,
 * and adds the view to the WindowManager at the top-left corner. onTouch moves the window by
 * rewriting the shared layoutParams and calling updateViewLayout. removeOverlay detaches the view
 * and drops the WindowManager reference, after which no further layout updates are possible.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatingView extends FrameLayout implements View.OnTouchListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True in portrait, where release snaps to the left or right edge; otherwise release snaps to
     * the top or bottom edge.
     */
    private final boolean snapHorizontal;
    private int screenWidth, screenHeight;
    /**
     * Starting window position, always (0,0), which is the top-left corner given the gravity used.
     */
    private Point position;
    private float touchOffsetX, touchOffsetY; // 触摸点相对于view左上角的坐标
    private float downRawX, downRawY;    // 记录down事件触发的DownX和DownY,用于判断是否产生移动

    public FloatingView(Activity activity) {
        super(activity);
        snapHorizontal = SdkUtils.isPortrait(activity);
        initWindow(activity);
        setOnTouchListener(this);
    }

    private void initWindow(Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        //初始化屏幕宽高和初始位置坐标
        initMetrics();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG; //类型设置为：附属对话框
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        layoutParams.format = PixelFormat.RGBA_8888;//窗口格式为透明
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//窗体不获取焦点
        // TOP|START gravity makes x and y offsets from the top-left corner of the screen.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = position.x;
        layoutParams.y = position.y;
        //设置宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 添加到窗口
        try {
            // Failures to add the window are caught and ignored, so the overlay may simply not
            // appear.
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
        }
    }

    private void initMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The size is read once at construction and is not updated if the screen rotates later.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        position = new Point(0, 0);
    }

    /**
     * 悬浮按钮消失
     */
    public void removeOverlay() {
        // Because windowManager is cleared after removal, a second call fails inside the try and
        // is ignored.
        try {
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception e) {
        }
    }

    /**
     * 悬浮按钮出现
     */
    public void showOverlay() {
        // Only changes visibility; it does not re-add a window removed by removeOverlay.
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw coordinates are relative to the screen, unlike getX and getY, which are relative to
        // this view.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN: {
                // 记录手指在view内的坐标，以及手指按下的屏幕坐标
                touchOffsetX = motionEvent.getX();       // 触摸点相对于view的X坐标
                touchOffsetY = motionEvent.getY();
                downRawX = rawX;
                downRawY = rawY;
                break;
            }
            // 手指在屏幕上滑动
            case MotionEvent.ACTION_MOVE: {
                // Movement counts only beyond 3 pixels from the down point, so tap jitter does not
                // shift the window. Example: down at (100,200) then move to (102,203) is ignored,
                // while a move to (105,200) places the window at rawX minus the touch offset.
                if (Math.abs(rawX - downRawX) > 3 || Math.abs(rawY - downRawY) > 3) {
                    //更新浮动窗口位置参数
                    layoutParams.x = (int) (rawX - touchOffsetX);
                    layoutParams.y = (int) (rawY - touchOffsetY);
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            }
            // 手指松开屏幕或者被父view强行获取
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 进行悬浮窗口的位置矫正
                if (snapHorizontal) {
                    // Compares the release point, not the window position, with half the screen.
                    // Example: on a 1080-pixel-wide screen, releasing at x=600 sets x to 1080 and
                    // releasing at x=500 sets it to 0.
                    if (rawX > screenWidth / 2) {
                        layoutParams.x = screenWidth;
                    } else {
                        layoutParams.x = 0;
                    }
                } else {
                    if (rawY > screenHeight / 2) {
                        layoutParams.y = screenHeight;
                    } else {
                        layoutParams.y = 0;
                    }
                }
                windowManager.updateViewLayout(this, layoutParams);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
