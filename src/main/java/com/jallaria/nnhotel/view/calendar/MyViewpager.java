/*
 * Both touch entry points go through ignore, which decides at each down event whether the whole
 * following gesture is ignored. It remembers that choice in mIgnoreGesture, so later move and up
 * events follow the same decision even if the finger leaves the top area.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that, while slide-disable is on, leaves alone every gesture starting above maxY, so a
 * carousel at the top of the page can be swiped without the pager turning the page.
 */
public class MyViewpager extends ViewPager {

    private boolean mSlideDisable;
    private float mMaxY;
    // True for a gesture that started in the protected top area.
    private boolean mIgnoreGesture;

    public MyViewpager(Context context) {
        super(context);
    }

    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the height of the protected top area. Callers pass pixels (a view height or a value
     * already converted from dp).
     */
    public void setMaxYdp(float maxY) {
        mMaxY = maxY;
    }

    public void setSlideDisable(boolean slideDisable) {
        mSlideDisable = slideDisable;
    }

    private boolean ignore(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Y is measured from the pager's top; with slide-disable off every gesture reaches the
            // ViewPager.
            mIgnoreGesture = mSlideDisable && ev.getY() < mMaxY;
        }
        return mIgnoreGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ignore(ev)) {
            // Not intercepting leaves the gesture with the child under the finger, such as the
            // carousel.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ignore(ev)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
