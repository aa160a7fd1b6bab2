/*
 * setViewPager builds one TextView per adapter page inside a single horizontal LinearLayout and
 * installs PageListener on the pager. As pages scroll, PageListener stores the current position
 * and fraction, scrolls the strip so the moving tab stays in view, and invalidates. onDraw then
 * interpolates the indicator between the current tab and the next. Style fields come from XML in
 * the constructor and from setters. Setters that change the tab views re-run updateTabStyles,
 * while those that only affect drawing just invalidate.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.R;

import java.util.Locale;

/**
 * Row of text tabs, one per page title of a ViewPager. Tapping a tab selects its page; an
 * indicator bar under the tabs follows the pager, over a thin underline, with dividers between
 * the tabs. The selected tab and a pressed tab get their own text colours.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; every tab lives in it, so a child index equals its page
     * position.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private int mTabCount;
    /**
     * mCurrentPosition is the page at the left of the visible pager area, and
     * mCurrentPositionOffset is how far, from 0 up to below 1, the pager has moved toward the next
     * page; onDraw reads both.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerPadding;
    private int mTabPadding;
    private int mScrollOffset;
    private int mTabBackgroundResId;
    private boolean mShouldExpand;
    /**
     * The three text colours are not read from XML; they change only through their setters.
     */
    private boolean mTextAllCaps = true;
    private int mTextSize;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF666666;
    private int mPressedTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which the weighted tabs of mShouldExpand need to share the width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
        // would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        // Defaults in dp are converted to pixels here; any matching XML attribute overrides them
        // below.
        mIndicatorHeight = (int) (8 * density);
        mUnderlineHeight = (int) (2 * density);
        mDividerPadding = (int) (12 * density);
        mTabPadding = (int) (24 * density);
        mScrollOffset = (int) (52 * density);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        // Dividers stay at least one pixel wide on low-density screens.
        mDividerPaint.setStrokeWidth(Math.max(1, density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, mIndicatorColor);
        mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, mUnderlineColor);
        mDividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, mDividerColor);
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, mIndicatorHeight);
        mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, mUnderlineHeight);
        mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, mDividerPadding);
        mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, mTabPadding);
        mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, mScrollOffset);
        mTabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
        mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
        mTextAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, true);
        a.recycle();
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager's page changes.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // This replaces any page-change listener already set on the pager. The pager must already
        // have an adapter, since its count and titles are read here.
        pager.setOnPageChangeListener(new PageListener());
        // Tabs are rebuilt from scratch, so calling this again after the adapter changes resyncs
        // the strip.
        mTabsContainer.removeAllViews();
        mTabCount = pager.getAdapter().getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title.toString());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            // Each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        mCurrentPosition = pager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // The first state set that matches wins, so pressed beats selected, and the empty set,
        // which matches everything, must stay last as the default.
        ColorStateList colors = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected },
                new int[] {} },
                new int[] { mPressedTextColor, mSelectedTextColor, mTextColor });
        int selected = mPager == null ? 0 : mPager.getCurrentItem();
        for (int i = 0; i < mTabCount; i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Expanded tabs get zero width and weight 1, so they share the row equally without
            // side padding; otherwise each tab wraps its text plus mTabPadding on both sides.
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(mShouldExpand ? 0 : mTabPadding, 0, mShouldExpand ? 0 : mTabPadding, 0);
            tab.setBackgroundResource(mTabBackgroundResId);
            // mTextSize is already in pixels, so the unit here must stay PX.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(colors);
            if (mTextAllCaps) {
                // Upper-casing is repeated on each call but gives the same text, so restyling is
                // harmless.
                tab.setText(tab.getText().toString().toUpperCase(Locale.getDefault()));
            }
            tab.setSelected(i == selected);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // Without tabs there is no child to measure from.
        if (mTabCount == 0) {
            return;
        }
        // Scrolls so the tab at position, moved on by offset pixels, sits mScrollOffset from the
        // left edge; only the first tab at rest stays flush left. A tab at left 300 with offset 40
        // and mScrollOffset 104 scrolls to 236, and HorizontalScrollView clamps values outside its
        // range.
        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The edit-mode check keeps the layout preview from drawing; with no tabs there is no
        // current child.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        int height = getHeight();
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Moving between two tabs: slide the indicator towards the next one.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Linear blend of the two tabs' edges: at offset 0.25, moving from a tab spanning 0 to
            // 100 toward one spanning 100 to 250, the indicator spans 25 to 137.5.
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        mRectPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mRectPaint);
        mRectPaint.setColor(mUnderlineColor);
        // The underline is drawn after the indicator, so it covers the indicator's bottom
        // mUnderlineHeight pixels. It spans the whole tab row, not just the visible part.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);
        mDividerPaint.setColor(mDividerColor);
        // One divider goes at the right edge of every tab but the last, inset by mDividerPadding
        // at top and bottom.
        for (int i = 0; i < mTabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // The scroll follows the same fraction of the current tab's own width, so tabs of
            // different widths move smoothly.
            scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the strip snaps to the selected tab with no leftover
                // offset.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected flag is updated; the text colour follows from the ColorStateList
            // set in updateTabStyles.
            for (int i = 0; i < mTabCount; i++) {
                mTabsContainer.getChildAt(i).setSelected(i == position);
            }
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        // Called before setViewPager, updateTabStyles has no tabs to touch, and the flag takes
        // effect when the tabs are built.
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColor(int color) {
        // Colour and height setters that only affect onDraw need just an invalidate, not a
        // restyle.
        mDividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        mUnderlineHeight = height;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    /**
     * Sets the tab text size in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    public void setPressedTextColor(int color) {
        mPressedTextColor = color;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    /**
     * Sets the background resource of every tab; 0 removes it.
     */
    public void setTabBackground(int resId) {
        mTabBackgroundResId = resId;
        updateTabStyles();
    }
}
