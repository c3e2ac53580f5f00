package com.selravo.wjz.activity;

import android.view.MotionEvent;

/**
 * A {@link Base} screen that a swipe from its left edge to the right closes, while enabled.
 */
public abstract class BaseSwipeBackActivity extends Base {

    private boolean swipeBackEnable = true;
    private float downX = -1;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            int width = getWindow().getDecorView().getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // A swipe that starts at the left edge and crosses a third of the screen.
                    if (downX >= 0 && ev.getX() - downX > width / 3f) {
                        downX = -1;
                        onBackPressed();
                        return true;
                    }
                    downX = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
