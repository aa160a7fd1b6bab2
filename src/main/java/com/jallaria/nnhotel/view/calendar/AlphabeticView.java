/*
 * onTouchEvent maps the finger's y position to one of 27 equal-height rows and stores it in
 * mChoose. onDraw reads mChoose to shade the bar and highlight that row, and mChoose is -1 when
 * nothing is touched. The listener is called only when the row under the finger changes, not on
 * every move.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter bar: "热门" (hot cities) then A to Z. Touching or sliding over it reports each
 * newly touched entry to the listener; the bar is shaded while touched.
 */
public class AlphabeticView extends View {

    private static final String[] LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Receives the entry under the finger each time it changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public AlphabeticView(Context context) {
        super(context);
    }

    public AlphabeticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChoose >= 0) {
            canvas.drawColor(0x40000000);
        }
        int width = getWidth();
        // Each entry gets an equal slice of the height; the text is capped at 80% of that slice
        // and at 12 dp, so a tall bar does not get oversized letters.
        float itemHeight = getHeight() / (float) LETTERS.length;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, 12 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF3399FF : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            // ascent() is negative, so (itemHeight - ascent - descent) / 2 puts the baseline where
            // the glyphs sit centred in the slice: with itemHeight 20, ascent -9 and descent 2 the
            // baseline is 13.5 below the slice top.
            float y = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lifting or cancelling clears the choice and removes the shading without calling the
        // listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        // Down and move take the same path: y 150 on a 270-pixel bar gives 150 / 270 * 27 = 15,
        // the entry "O". A finger below the bar gives an index of 27 or more and leaves the
        // current choice as it is.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            invalidate();
        }
        // Returning true keeps the whole gesture coming to this view after the down event.
        return true;
    }
}
