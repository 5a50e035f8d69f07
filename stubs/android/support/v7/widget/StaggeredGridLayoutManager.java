// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (support library, AAR only).
// The code names only its LayoutParams (full-span flag of an item in a staggered grid); the
// manager itself is not used, so this holds just that nested class.
package android.support.v7.widget;

import android.view.ViewGroup;

public class StaggeredGridLayoutManager {

    /** Item layout params with the full-span flag. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private boolean mFullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /** Sets whether the item spans all columns. */
        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }
    }
}
