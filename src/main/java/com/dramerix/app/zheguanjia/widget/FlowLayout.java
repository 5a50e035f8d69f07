/*
 * onMeasure and onLayout walk the visible children in the same order with the same wrap test, so
 * the lines that onLayout places match the size that onMeasure reported. A child's footprint is
 * its measured size plus its margins, and the gap is added only between neighbours on a line and
 * between lines, never at the edges. GONE children take no space. The layout-params overrides give
 * every child MarginLayoutParams, which both passes cast to.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child no longer fits.
 * Children keep their own size and margins; a small gap separates neighbours and lines.
 */
public class FlowLayout extends ViewGroup {

    private static final int SPACING_DP = 4;

    /**
     * Gap in pixels: 4dp at density 3 is 12 px.
     */
    private final int mSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit everything stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        boolean lineEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent width, not against what is left on
            // the current line, so wrapping is decided only after its size is known.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example: with a 300 px line, an 8 px gap and three 100 px children, needed is 100,
            // then 208, then 316, and 316 > 300 wraps the third child.
            int needed = lineEmpty ? childWidth : lineWidth + mSpacing + childWidth;
            // The !lineEmpty test puts a child wider than the line alone on its own line rather
            // than wrapping forever.
            if (!lineEmpty && needed > maxLineWidth) {
                // Close the current line and start a new one with this child.
                usedWidth = Math.max(usedWidth, lineWidth);
                // Adds the finished line's height plus one gap for the line break.
                usedHeight += lineHeight + mSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineEmpty = false;
        }
        // The last line adds no trailing gap; with no visible children the size is just the
        // padding.
        if (!lineEmpty) {
            usedWidth = Math.max(usedWidth, lineWidth);
            usedHeight += lineHeight;
        }

        // resolveSize keeps an exact size and caps the used size at an at-most limit.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l and r are in the parent's coordinates, so r - l is this view's own width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // x is the right edge of the last child placed, so this is the same test as needed >
            // maxLineWidth in onMeasure.
            if (!lineEmpty && x + mSpacing + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
                lineEmpty = true;
            }
            if (!lineEmpty) {
                // The gap goes only before a child that is not first on its line.
                x += mSpacing;
            }
            // The margins shift the child within its footprint; the child keeps its measured size.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other types makes addView convert them through generateLayoutParams(p), so the
        // casts to MarginLayoutParams hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies only width and height from a plain LayoutParams; the margins start at zero.
        return new MarginLayoutParams(p);
    }
}
