/*
 * A radio button that draws an orange line under its label while it is checked. The line's length
 * and position are estimated from the text size and character count rather than measured. The
 * estimate is redone whenever the view's size changes.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.jallaria.nnhotel.R;

public class RedLineRadioButton extends RadioButton {
    private boolean isShowNew;
    private Paint paint;
    float startX;
    float startY;
    float textHeight;
    float textWidth;
    float scale;

    public RedLineRadioButton(Context context) {
        super(context);
        isShowNew = false;
        iniView();
    }

    public RedLineRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        isShowNew = false;
        iniView();
    }

    private void iniView() {
        float scale = getResources().getDisplayMetrics().density;
        scale = 1;
        this.scale = scale;
        // The Paint and text metrics are fixed at construction, so later changes to the text or
        // text size are not picked up.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(getResources().getColor(
                R.color.orange_title));
        this.textHeight = getTextSize();
        // Width is estimated as text size times character count: a size of 14 with the label "abc"
        // gives 42.
        this.textWidth = (this.textHeight * getText().length());
        this.startX = (scale * ((getMeasuredWidth() - this.textWidth) / 2.0F));
        this.startY = (scale * ((getMeasuredHeight() + this.textHeight) / 2.0F));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centred again once the size is known; at construction it is still 0.
        this.startX = (this.scale * ((w - this.textWidth) / 2.0F));
        this.startY = (this.scale * ((h + this.textHeight) / 2.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 100, height 40, size 14 and the label "abc", the line runs from x=29 to x=71
        // at y=27.
        super.onDraw(canvas);
        if (isChecked()) {
            canvas.drawLine(this.startX, this.startY, this.startX
                    + this.textWidth, this.startY, this.paint);
        }
    }

    public boolean isShowNew() {
        return this.isShowNew;
    }

    /**
     * Stores the flag and requests a redraw.
     */
    public void setShowNew(boolean isShowNew) {
        this.isShowNew = isShowNew;
        invalidate();
    }
}
