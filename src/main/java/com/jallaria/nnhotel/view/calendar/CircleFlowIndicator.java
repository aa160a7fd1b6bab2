/*
 * Draws its circles from state pushed by a ViewFlow. setViewFlow takes the flow and its current
 * item, and onSwitched sets the current circle when the flow settles. onScrolled sets a fractional
 * offset so the active circle slides between positions during a drag. The circle count comes from
 * the flow's real count, so an endless adapter shows one circle per distinct item. Radii, colours,
 * styles, spacing and fade time are read from XML attributes in the constructor.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.listener.FlowIndicatorListener;

/**
 * Row of circles, one per item of a ViewFlow, with the current item drawn in the active style.
 * The active circle follows a drag. With fadeOut set (ms), the row hides that long after the
 * last switch or scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicatorListener {

    // Values of the inactiveType / activeType enums.
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    /**
     * Protected so a subclass can recolour the circles; each paint's style is fixed in the
     * constructor.
     */
    protected final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mActiveRadius;
    private float mSeparation;
    private boolean mCentered;
    /**
     * Milliseconds before the row hides; 0 keeps it always visible.
     */
    private int mFadeOut;

    private ViewFlow mViewFlow;
    private int mCurrent;
    /**
     * Fraction of a page the flow is dragged from the current item, roughly -1 to 1; reset to 0
     * whenever an item is selected.
     */
    private float mOffset;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.INVISIBLE);
        }
    };

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
        setStyle(mPaintActive, a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL));
        setStyle(mPaintInactive, a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
        mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
        mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
        // With the defaults, radius 4 dp at density 2 is 8 px, and the separation is 2 * 8 + 8 =
        // 24 px between centres, leaving one radius of gap between circles.
        mSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
                2 * Math.max(mRadius, mActiveRadius) + mRadius);
        mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
        mFadeOut = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
        a.recycle();
    }

    private static void setStyle(Paint paint, int type) {
        paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getRealCount();
    }

    @Override
    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        int count = getCount();
        // Position modulo count maps an endless adapter position to a circle; requestLayout is
        // needed because the measured width depends on the count.
        mCurrent = count > 0 ? viewFlow.getSelectedItemPosition() % count : 0;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        int count = getCount();
        // For example position 7 with three real items lights circle 1.
        mCurrent = count > 0 ? position % count : 0;
        mOffset = 0;
        showThenFade();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        int width = mViewFlow == null ? 0 : mViewFlow.getWidth();
        // h arrives already relative to the current item, so 180 px on a 720 px wide flow gives an
        // offset of 0.25.
        mOffset = width > 0 ? h / (float) width : 0;
        showThenFade();
    }

    private void showThenFade() {
        invalidate();
        if (mFadeOut > 0) {
            setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the countdown, so the row hides mFadeOut ms
            // after the last event, not the first.
            removeCallbacks(mHideRunnable);
            postDelayed(mHideRunnable, mFadeOut);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float maxRadius = Math.max(mRadius, mActiveRadius);
        float left = getPaddingLeft() + maxRadius;
        if (mCentered) {
            // When centred, left is the centre of the first circle, placed so the whole row is
            // centred in the view; padding is not applied in that case.
            left = (getWidth() - (count - 1) * mSeparation) / 2;
        }
        float cy = getPaddingTop() + maxRadius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * mSeparation, cy, mRadius, mPaintInactive);
        }
        // Wraps round when an endless flow moves from the last item to the first.
        float active = ((mCurrent + mOffset) % count + count) % count;
        // For example current 0, offset -0.25 and three circles: -0.25 % 3 is -0.25, plus 3 gives
        // 2.75, so the active circle is drawn 2.75 separations from the first centre.
        canvas.drawCircle(left + active * mSeparation, cy, mActiveRadius, mPaintActive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra pixel keeps antialiased edges of the largest circle inside the bounds; with no
        // flow the count is 0 and the view measures one circle plus padding.
        float diameter = 2 * Math.max(mRadius, mActiveRadius) + 1;
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + diameter
                + Math.max(0, count - 1) * mSeparation);
        int height = (int) (getPaddingTop() + getPaddingBottom() + diameter);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
