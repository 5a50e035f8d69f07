/*
 * Clips the normal image drawing to a circle of radius min(width, height)/2 centred in the padded
 * content box. Nothing is drawn when there is no drawable or the content box is empty.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its drawable clipped to the largest circle centred in its content area.
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Width and height of the content box inside the padding.
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: a 120x80 view with padding 10 gives a 100x60 box, so radius 30 and centre (60,
        // 40).
        float radius = Math.min(width, height) / 2f;
        // One Path is reused for every draw, so onDraw allocates nothing.
        mClipPath.reset();
        mClipPath.addCircle(left + width / 2f, top + height / 2f, radius, Path.Direction.CW);
        // Saving and restoring keeps the circular clip off anything drawn on the canvas after the
        // image.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
