/*
 * The calls must come in this order: the constructor, then onCreate, which creates the
 * SlidingMenu, then setBehindContentView and registerAboveContentView, then onPostCreate. Methods
 * that use mSlidingMenu throw a NullPointerException if onCreate has not run. onPostCreate takes
 * the view already sitting in the window, re-parents it into the SlidingMenu and puts the
 * SlidingMenu in its place. The open state goes into the Bundle in onSaveInstanceState and comes
 * back through onPostCreate.
 */
package com.jallaria.nnhotel.sild;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Does the SlidingMenu work for an activity: creates the menu in onCreate, puts the activity's
 * content above it and the behind view under it in onPostCreate, and keeps the open state across
 * a saved instance state. setBehindContentView and setContentView must both have been called in
 * onCreate.
 */
public class SlidingActivityHelper {

    private static final String KEY_MENU_SHOWING = "SlidingActivityHelper.menuShowing";

    private final Activity mActivity;
    private SlidingMenu mSlidingMenu;
    private View mViewAbove;
    private View mViewBehind;
    private boolean mSlidingActionBarEnabled;

    public SlidingActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSlidingMenu = new SlidingMenu(mActivity);
    }

    /**
     * Moves the activity's content (or, with the sliding action bar enabled, the whole window
     * content) into the SlidingMenu as its above view and restores the saved open state.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        if (mViewBehind == null || mViewAbove == null) {
            throw new IllegalStateException(
                    "setBehindContentView and setContentView must both be called in onCreate.");
        }
        // With the sliding action bar, the parent is the decor view, whose first child holds the
        // action bar as well as the content, so both slide; otherwise only the content frame's
        // child moves.
        ViewGroup parent = mSlidingActionBarEnabled
                ? (ViewGroup) mActivity.getWindow().getDecorView()
                : (ViewGroup) mActivity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        // The view must leave its parent before it is handed to the SlidingMenu, since a view can
        // have only one parent.
        parent.removeView(content);
        // The content must hide the menu while closed, so it gets the window background if it
        // has none of its own.
        if (content.getBackground() == null) {
            TypedArray a = mActivity.getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.windowBackground });
            // getResourceId returns 0 when the theme's background is not a resource, and the
            // content then keeps no background.
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                content.setBackgroundResource(background);
            }
        }
        // Index 0 puts the SlidingMenu where the content was, filling the parent.
        parent.addView(mSlidingMenu, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSlidingMenu.setContent(content);
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_SHOWING)) {
            // This runs before the first layout, while the width is still 0, so showMenu only sets
            // the state, and onLayout later places the content open without an animation.
            mSlidingMenu.showMenu();
        }
    }

    /**
     * Slides the whole window content, not just the activity content, when enabled. Takes effect
     * only before onPostCreate.
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        mSlidingActionBarEnabled = slidingActionBarEnabled;
    }

    /**
     * Looks the id up in the SlidingMenu, which holds the behind view; null if not there.
     */
    public View findViewById(int id) {
        return mSlidingMenu != null ? mSlidingMenu.findViewById(id) : null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_SHOWING, mSlidingMenu.isMenuShowing());
    }

    /**
     * Records the activity's content view; the view itself is placed by the activity.
     */
    public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
        mViewAbove = view;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        mViewBehind = view;
        mViewBehind.setLayoutParams(params);
        mSlidingMenu.setMenu(mViewBehind);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * There is only the left menu, so this opens it.
     */
    public void showSecondaryMenu() {
        mSlidingMenu.showMenu();
    }
}
