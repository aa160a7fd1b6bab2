/*
 * loadViews rebuilds the children around mCurrentPosition, at most three, and scrolls so the
 * current one fills the view; mCurrentIndex is that child's index. A drag scrolls the children
 * directly. On release, snapToPosition animates with a Scroller, and when the animation ends
 * computeScroll posts a reload that makes the target current and notifies the indicator and the
 * switch listener. The indicator is also fed scroll offsets relative to the current child. The
 * auto-flow Runnable runs on a Handler: drags stop it, and endTouch and reattachment restart it.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.listener.FlowIndicatorListener;
import com.jallaria.nnhotel.listener.OnViewFlowClickListener;

import java.util.LinkedList;

/**
 * Horizontal paging flow over an Adapter. The selected item and its two neighbours are kept as
 * children side by side, each the size of the flow; a swipe pages, a tap reports a click and an
 * optional timer pages forward on its own. The side buffer holds the real item count when the
 * adapter repeats its items endlessly (count Integer.MAX_VALUE): clicks and the indicator then
 * use the adapter position modulo that count.
 */
public class ViewFlow extends ViewGroup {

    /**
     * Fling speed in pixels per second, since velocity is computed per 1000 ms; above it a release
     * pages even when the drag is short.
     */
    private static final int SNAP_VELOCITY = 600;

    private Adapter mAdapter;
    /**
     * 0 means the adapter count is the real count.
     */
    private int mSideBuffer;
    private int mCurrentPosition;
    // Index of the child showing mCurrentPosition.
    private int mCurrentIndex;
    /**
     * Old children collected by loadViews and offered back to the adapter as convert views;
     * emptied after each reload.
     */
    private final LinkedList<View> mRecycled = new LinkedList<View>();

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    /**
     * Adapter position a running snap animation is heading for; -1 means none is pending.
     */
    private int mNextPosition = -1;

    private FlowIndicatorListener mIndicator;
    private ViewSwitchListener mViewSwitchListener;
    private OnViewFlowClickListener mOnViewFlowClickListener;

    private final Handler mHandler = new Handler();
    /**
     * Auto-flow interval in milliseconds.
     */
    private long mTimeSpan = 3000;
    /**
     * Remembers that the timer should run, so it is restarted after reattach and after each touch.
     */
    private boolean mAutoFlow;
    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            // A tick is skipped with one item or fewer, during a drag or before layout, but the
            // runnable always reposts itself, so the timer keeps running until its callbacks are
            // removed. After the last item it goes back to 0.
            if (count > 1 && !mDragging && getWidth() > 0) {
                snapToPosition(mCurrentPosition + 1 < count ? mCurrentPosition + 1 : 0);
            }
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    /**
     * Receives the view and adapter position each time the flow settles on an item.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        // Only the XML constructor reads the side buffer; the other one starts with 0.
        mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 0);
        a.recycle();
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts at position 0 and reports that switch.
        setSelection(0);
    }

    /**
     * Sets the real item count behind an endless adapter; 0 means the adapter count is real.
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        // The indicator's circle count comes from getRealCount, so it must re-measure and redraw.
        if (mIndicator instanceof View) {
            ((View) mIndicator).requestLayout();
            ((View) mIndicator).invalidate();
        }
    }

    /**
     * Number of distinct items: the side buffer when set, else the adapter count.
     */
    public int getRealCount() {
        return mSideBuffer > 0 ? mSideBuffer : getCount();
    }

    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    public void setFlowIndicator(FlowIndicatorListener indicator) {
        mIndicator = indicator;
        // The indicator reads the current position and count at once, so the adapter should be set
        // first.
        mIndicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    public void setOnViewFlowClickListener(OnViewFlowClickListener listener) {
        mOnViewFlowClickListener = listener;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /**
     * Pages forward every time span, wrapping to the first item after the last one.
     */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first keeps repeated calls from stacking several runnables.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
    }

    /**
     * Shows the given adapter position at once and reports the switch.
     */
    public void setSelection(int position) {
        // Stops any running snap and drops its pending position, so it cannot override this
        // selection later.
        mScroller.forceFinished(true);
        mNextPosition = -1;
        int count = getCount();
        // Clamped into range: 5 with three items gives 2, a negative value gives 0, and an empty
        // adapter gives 0.
        mCurrentPosition = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        loadViews();
        notifySwitched();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void loadViews() {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycled.add(getChildAt(i));
        }
        // The InLayout variants avoid a layout request per child; a single requestLayout follows.
        removeAllViewsInLayout();
        mCurrentIndex = 0;
        int count = getCount();
        if (count > 0) {
            // Loads the current item and whichever neighbours exist: position 4 of 10 loads 3, 4
            // and 5 with mCurrentIndex 1, while position 0 loads 0 and 1 with mCurrentIndex 0.
            int first = Math.max(0, mCurrentPosition - 1);
            int last = Math.min(count - 1, mCurrentPosition + 1);
            for (int pos = first; pos <= last; pos++) {
                // Old children are handed out in order; the adapter decides whether to reuse them.
                View convert = mRecycled.isEmpty() ? null : mRecycled.removeFirst();
                View child = mAdapter.getView(pos, convert, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
            mCurrentIndex = mCurrentPosition - first;
        }
        // Any old children the adapter did not take are dropped.
        mRecycled.clear();
        requestLayout();
        // Before the first layout the width is 0; onSizeChanged sets the scroll again once the
        // size is known.
        scrollTo(mCurrentIndex * getWidth(), 0);
        invalidate();
    }

    private void notifySwitched() {
        // With an empty adapter there is no child, and null is passed to the listeners.
        View current = getChildAt(mCurrentIndex);
        if (mIndicator != null) {
            mIndicator.onSwitched(current, mCurrentPosition);
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(current, mCurrentPosition);
        }
    }

    private void snapToPosition(int position) {
        // Child index of the target, relative to the current child: moving from position 4 at
        // index 1 to position 5 gives index 2.
        int index = mCurrentIndex + position - mCurrentPosition;
        if (index < 0 || index >= getChildCount()) {
            // Not a loaded neighbour (the timer wrapping round): jump there.
            setSelection(position);
            return;
        }
        mNextPosition = position;
        int dx = index * getWidth() - getScrollX();
        // The duration is half the distance in ms, kept within 200 to 600: a 720 px move takes 360
        // ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.max(200, Math.abs(dx) / 2)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing; while the animation runs, each frame scrolls and
        // schedules the next one.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        } else if (mNextPosition >= 0) {
            final int position = mNextPosition;
            // Cleared before posting so the reload is queued only once.
            mNextPosition = -1;
            // Reloading the children is not allowed while drawing.
            post(new Runnable() {
                @Override
                public void run() {
                    // Snapping back to the current item reloads nothing and reports no switch.
                    if (position != mCurrentPosition) {
                        mCurrentPosition = position;
                        loadViews();
                        notifySwitched();
                    }
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Offsets relative to the current item, so the indicator can follow a drag.
            int base = mCurrentIndex * getWidth();
            mIndicator.onScrolled(h - base, v, oldh - base, oldv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The first pass measures children against the parent's height spec to find the tallest
        // one for wrap_content; an exact parent height wins over it.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        // Children fill the flow exactly.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Children sit side by side, one width apart; the scroll position chooses which one
            // shows.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScroller.forceFinished(true);
        // Keeps the current child aligned after a size change and drops any half-finished
        // animation, whose distances were worked out for the old width.
        scrollTo(mCurrentIndex * w, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mAutoFlow stays set, so onAttachedToWindow restarts the timer.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            // A down during a running snap is intercepted at once, so the user can catch the
            // moving page.
            mDragging = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal travel beyond the touch slop starts a drag and takes the gesture
            // from the children.
            if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                startDrag(ev.getX());
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            break;
        }
        return mDragging;
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        // Stops the animation and drops its pending position, so the current item stays unchanged
        // while the finger moves. The timer pauses and ancestors may no longer steal the gesture.
        mScroller.forceFinished(true);
        mNextPosition = -1;
        mHandler.removeCallbacks(mAutoFlowRunnable);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without children there is nothing to drag or tap, so events are passed on.
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = x;
            mDragging = false;
            if (!mScroller.isFinished()) {
                startDrag(x);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                startDrag(x);
            }
            if (mDragging) {
                int max = (getChildCount() - 1) * getWidth();
                // Moving the finger left raises the scroll, which is clamped between the first and
                // last loaded child so a drag cannot pass the neighbours.
                int target = (int) (getScrollX() + mLastX - x);
                scrollTo(Math.max(0, Math.min(max, target)), 0);
                mLastX = x;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                int width = getWidth();
                int offset = getScrollX() - mCurrentIndex * width;
                int step = 0;
                // A left fling, or more than half a page past the current child, goes forward:
                // width 720 and offset 400, beyond 360, gives step 1. A right fling or half a page
                // back goes back.
                if (velocity < -SNAP_VELOCITY || offset > width / 2) {
                    step = 1;
                } else if (velocity > SNAP_VELOCITY || offset < -width / 2) {
                    step = -1;
                }
                int target = mCurrentPosition + step;
                // A step past either end of the adapter snaps back to the current item.
                snapToPosition(target < 0 || target >= getCount() ? mCurrentPosition : target);
            } else if (mOnViewFlowClickListener != null) {
                // A tap: report the real item index.
                int position = mSideBuffer > 0 ? mCurrentPosition % mSideBuffer : mCurrentPosition;
                // For example position 7 with a side buffer of 3 reports index 1.
                mOnViewFlowClickListener.onClick(getChildAt(mCurrentIndex), position);
            }
            endTouch();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                // A cancelled drag returns to the current item.
                snapToPosition(mCurrentPosition);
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
        // Every touch restarts the interval from the full time span.
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }
}
