/*
 * An ImageView that, when given a positive corner radius, clips everything it draws to a rounded
 * rectangle the size of the view. setCornerRadius stores the radius and requests a redraw. onDraw
 * rebuilds the clip path each time before the normal image drawing.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that clips its content to rounded corners.
 */
public class BetterImageView extends ImageView {
    private int cornerRadius = 0;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public BetterImageView(Context context) {
        super(context);
    }

    public BetterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the corner radius in pixels; 0 draws square corners.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // Without invalidate, the new radius would only show at the next unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or below skips clipping, giving plain square drawing.
        if (cornerRadius > 0) {
            // The bounds are taken on every draw, so the rounding follows size changes.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip is set before super.onDraw, so the image is drawn inside the rounded shape.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
