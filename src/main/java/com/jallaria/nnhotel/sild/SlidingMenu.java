/*
 * The whole position is mOffset, the content's left edge: 0 when closed and getOpenOffset when
 * open. setOffset moves the already laid-out content by the difference and shows the menu only
 * while mOffset is above 0. setMenuShowing starts a Scroller run that computeScroll turns into
 * setOffset calls frame by frame, and onLayout re-derives mOffset from mMenuShowing whenever no
 * animation or drag is running. Touches pass through onInterceptTouchEvent, which takes a gesture
 * from the children once it is a drag or while the menu is open, and then through onTouchEvent,
 * which drags the content and, on release, snaps it open or closed.
 */
package com.jallaria.nnhotel.sild;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jallaria.nnhotel.R;

/**
 * Holds a menu (behind) view and a content (above) view. Opening the menu slides the content
 * right by the view width minus the behind offset, uncovering the menu at the left; closing
 * slides it back. The content can also be dragged open or closed while sliding is enabled, and a
 * tap on the uncovered content closes the menu. A shadow is drawn at the content's left edge and
 * the menu is darkened (fade) while only partly open.
 */
public class SlidingMenu extends ViewGroup {

    // Values of the touchModeAbove attribute: drag from the left margin only, or from anywhere.
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;
    /**
     * The unit is pixels per second, since velocity is computed per 1000 ms; a release faster than
     * 600 to the right opens the menu and one faster than 600 to the left closes it, wherever the
     * content is.
     */
    private static final int SNAP_VELOCITY = 600;

    private View mBehind;
    private View mAbove;
    /**
     * This also narrows the menu: with a width of 1080 and an offset of 200, the content opens to
     * 880 and the menu is 880 wide.
     */
    private int mBehindOffset;
    private int mShadowWidth;
    private boolean mFadeEnabled = true;
    /**
     * This is how dark the menu is just as it starts to open; the darkness falls to 0 when fully
     * open, so at half open 0.33 gives alpha (int)(0.33 × 255 × 0.5) = 42.
     */
    private float mFadeDegree = 0.33f;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private boolean mSlidingEnabled = true;
    /**
     * The target state: it changes as soon as an animation starts, not when the content arrives,
     * so a listener runs before the movement.
     */
    private boolean mMenuShowing;
    // Current left edge of the above view.
    private int mOffset;

    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    /**
     * The left strip, 48 dp wide, where a drag may open the menu in margin mode; at density 2 it
     * is 96 pixels.
     */
    private final int mMarginWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mTouchAllowed;
    private boolean mDragging;
    /**
     * Transparent at the left and darker at the right, so the shade is deepest at the content's
     * edge.
     */
    private final GradientDrawable mShadow = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x00000000, 0x55000000 });

    /**
     * Called when the menu starts to open.
     */
    public interface OnOpenListener {
        void onOpen();
    }

    /**
     * Called when the menu starts to close.
     */
    public interface OnCloseListener {
        void onClose();
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
        mBehindOffset = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, 0);
        mShadowWidth = a.getDimensionPixelSize(R.styleable.SlidingMenu_shadowWidth, 0);
        mFadeEnabled = a.getBoolean(R.styleable.SlidingMenu_fadeEnabled, mFadeEnabled);
        mFadeDegree = a.getFloat(R.styleable.SlidingMenu_fadeDegree, mFadeDegree);
        mTouchModeAbove = a.getInt(R.styleable.SlidingMenu_touchModeAbove, mTouchModeAbove);
        a.recycle();
    }

    /**
     * Sets the menu view shown behind the content.
     */
    public void setMenu(View view) {
        if (mBehind != null) {
            removeView(mBehind);
        }
        mBehind = view;
        // Index 0 makes the menu draw first, under the content; its visibility follows the current
        // offset, so a closed menu is not drawn.
        mBehind.setVisibility(mOffset > 0 ? View.VISIBLE : View.INVISIBLE);
        addView(mBehind, 0);
    }

    /**
     * Sets the content view that slides over the menu.
     */
    public void setContent(View view) {
        if (mAbove != null) {
            removeView(mAbove);
        }
        mAbove = view;
        addView(mAbove);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /**
     * Sets how much of the content stays visible while the menu is open.
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    /**
     * 0: dragging the closed content starts only at its left margin; 1: anywhere on it; any
     * other value: the closed content cannot be dragged.
     */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    /**
     * Turns dragging on or off; toggle, showMenu and showContent work either way.
     */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        setMenuShowing(!mMenuShowing);
    }

    public void showMenu() {
        setMenuShowing(true);
    }

    public void showContent() {
        setMenuShowing(false);
    }

    private int getOpenOffset() {
        // This is 0 before the first layout, while the width is 0, and also when the behind offset
        // is not smaller than the width.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void setMenuShowing(boolean show) {
        // Listeners fire only on a real change, but the animation below runs in every case, which
        // lets a drag that ends in the same state slide back to it.
        if (show != mMenuShowing) {
            mMenuShowing = show;
            if (show && mOpenListener != null) {
                mOpenListener.onOpen();
            } else if (!show && mCloseListener != null) {
                mCloseListener.onClose();
            }
        }
        int target = show ? getOpenOffset() : 0;
        // A running animation is stopped first so the new one starts from the content's current
        // position; for example, going from 300 toward 880 scrolls +580 over 250 ms.
        mScroller.forceFinished(true);
        if (target != mOffset) {
            mScroller.startScroll(mOffset, 0, target - mOffset, 0, 250);
        }
        invalidate();
    }

    private void setOffset(int offset) {
        if (mAbove != null) {
            // Moves the content in place instead of laying it out again; mOffset must then be
            // updated to match the content's new left edge.
            mAbove.offsetLeftAndRight(offset - mOffset);
        }
        mOffset = offset;
        if (mBehind != null) {
            mBehind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; as long as the Scroller runs, each frame applies its x and asks
        // for one more frame.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Both children get exact sizes whatever their layout params: the content gets the full
        // width, the menu the width less the behind offset, floored at 0.
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mBehind != null) {
            mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset),
                    MeasureSpec.EXACTLY), heightSpec);
        }
        if (mAbove != null) {
            mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The offset is reset from the state only when idle, so a layout pass during an animation
        // or drag keeps the in-between position; a width change while idle re-snaps an open menu
        // to the new width.
        if (mScroller.isFinished() && !mDragging) {
            mOffset = mMenuShowing ? getOpenOffset() : 0;
            if (mBehind != null) {
                mBehind.setVisibility(mOffset > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (mBehind != null) {
            mBehind.layout(0, 0, Math.max(0, width - mBehindOffset), height);
        }
        if (mAbove != null) {
            mAbove.layout(mOffset, 0, mOffset + width, height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int open = getOpenOffset();
        // There is nothing to draw while closed; checking open here also keeps the division below
        // from using 0.
        if (mOffset <= 0 || open <= 0) {
            return;
        }
        if (mFadeEnabled) {
            int alpha = (int) (mFadeDegree * 255 * (1f - Math.min(1f, mOffset / (float) open)));
            canvas.save();
            canvas.clipRect(0, 0, mOffset, getHeight());
            canvas.drawARGB(alpha, 0, 0, 0);
            canvas.restore();
        }
        if (mShadowWidth > 0) {
            mShadow.setBounds(mOffset - mShadowWidth, 0, mOffset, getHeight());
            mShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(ev);
            // With the menu open, every touch on the uncovered content belongs to the menu.
            return mTouchAllowed && mMenuShowing;
        case MotionEvent.ACTION_MOVE:
            checkStartDrag(ev);
            return mDragging;
        default:
            mDragging = false;
            return false;
        }
    }

    private void startTouch(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        if (mMenuShowing) {
            // With the menu open, only a touch on the visible content counts; a touch on the menu
            // goes to the menu's own views.
            mTouchAllowed = mDownX >= mOffset;
        } else if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
            mTouchAllowed = true;
        } else {
            mTouchAllowed = mTouchModeAbove == TOUCHMODE_MARGIN && mDownX <= mMarginWidth;
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A closed menu only opens by a drag to the right.
        if (mTouchAllowed && !mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                && (mMenuShowing || dx > 0)) {
            // A drag starts once the move is past the touch slop and more sideways than vertical;
            // the parent is then told not to intercept, so a scrolling parent cannot take over the
            // gesture.
            mDragging = true;
            mLastX = ev.getX();
            mScroller.forceFinished(true);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(ev);
            if (!mTouchAllowed) {
                endTouch();
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            checkStartDrag(ev);
            if (mDragging) {
                float x = ev.getX();
                // Each move adds only its own step: at offset 300, a move from x 500 to 540 gives
                // 340, which is then clamped to between 0 and the open offset.
                int offset = (int) (mOffset + x - mLastX);
                setOffset(Math.max(0, Math.min(getOpenOffset(), offset)));
                mLastX = x;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                // A fast fling decides by its direction; otherwise the halfway point decides. With
                // an open offset of 880, a slow release at 500 opens (500 > 440) and one at 300
                // closes, while a release at 700 moving left at 700 px/s closes.
                setMenuShowing(velocity > SNAP_VELOCITY
                        || (velocity > -SNAP_VELOCITY && mOffset > getOpenOffset() / 2));
            } else if (mMenuShowing && ev.getX() >= mOffset) {
                showContent();
            }
            endTouch();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                setMenuShowing(mMenuShowing);
            }
            endTouch();
            break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
