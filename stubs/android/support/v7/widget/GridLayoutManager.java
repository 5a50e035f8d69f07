// Stand-in for android.support.v7.widget.GridLayoutManager (support library, AAR only): a
// LinearLayoutManager that fills each line with spans; E3() is the span count, N3(b_2) sets the
// span size lookup (b_2.e(position) = spans the item takes).
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {

    /** Span size lookup: e(position) is the number of spans the item at position takes. */
    public abstract static class b_2 {
        public abstract int e(int position);
    }

    private int mSpanCount;
    private b_2 mSpanSizeLookup = new b_2() {
        @Override
        public int e(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    /** Span count. */
    public int E3() {
        return mSpanCount;
    }

    /** Sets the span size lookup. */
    public void N3(b_2 spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    @Override
    int layoutSpanCount() {
        return mSpanCount;
    }

    @Override
    int layoutSpanSize(int position) {
        return mSpanSizeLookup.e(position);
    }

    @Override
    ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
