/*
 * Recolours the inherited paints by their style rather than by their role, then invalidates so the
 * new colours are drawn.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Circle indicator of the guide overlay whose colours can be changed while it runs: the fill
 * colour goes to the circles drawn filled, the stroke colour to those drawn as outlines.
 */
public class CircleFlowIndicatorLoading extends CircleFlowIndicator {

    public CircleFlowIndicatorLoading(Context context) {
        super(context);
    }

    public CircleFlowIndicatorLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        setColor(Paint.Style.FILL, color);
    }

    public void setStrokeColor(int color) {
        setColor(Paint.Style.STROKE, color);
    }

    private void setColor(Paint.Style style, int color) {
        // A paint is matched by its current style. With the default types, setFillColor changes
        // the active circle and setStrokeColor the inactive ones. If XML gives both the same type,
        // one call recolours both.
        if (mPaintActive.getStyle() == style) {
            mPaintActive.setColor(color);
        }
        if (mPaintInactive.getStyle() == style) {
            mPaintInactive.setColor(color);
        }
        invalidate();
    }
}
