// Stand-in for android.support.v7.widget.LinearLayoutManager (support library, AAR only): lays the
// items of a RecyclerView out in one line along its orientation, or in rows of spans for the
// GridLayoutManager subclass. Decoration offsets and margins surround each item.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LinearLayoutManager extends RecyclerView.o {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation;
    private boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /** Spans across the line; one for a plain list. */
    int layoutSpanCount() {
        return 1;
    }

    /** Spans the item at position takes. */
    int layoutSpanSize(int position) {
        return 1;
    }

    private static int crossChildSpec(int lpSize, int available) {
        if (available < 0) {
            return lpSize >= 0 ? View.MeasureSpec.makeMeasureSpec(lpSize, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        if (lpSize >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpSize, View.MeasureSpec.EXACTLY);
        }
        if (lpSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.AT_MOST);
    }

    @Override
    int layoutChildren(RecyclerView rv, ArrayList<RecyclerView.d0> holders, int crossSpace) {
        boolean vertical = mOrientation == VERTICAL;
        int spans = Math.max(1, layoutSpanCount());
        int count = holders.size();
        Rect[] insets = new Rect[count];
        for (int pos = 0; pos < count; pos++) {
            RecyclerView.d0 holder = holders.get(pos);
            if (holder != null && holder.a_5.getVisibility() != View.GONE) {
                insets[pos] = rv.getItemDecorInsets(holder.a_5);
                Rect m = margins(holder.a_5);
                insets[pos].left += m.left;
                insets[pos].top += m.top;
                insets[pos].right += m.right;
                insets[pos].bottom += m.bottom;
            }
        }
        if (crossSpace < 0) {
            // No cross size given: the widest item decides the span width.
            int widest = 0;
            for (int pos = 0; pos < count; pos++) {
                if (insets[pos] == null) {
                    continue;
                }
                View view = holders.get(pos).a_5;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int spec = crossChildSpec(vertical ? lp.width : lp.height, -1);
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                if (vertical) {
                    view.measure(spec, unspecified);
                    widest = Math.max(widest, view.getMeasuredWidth() + insets[pos].left + insets[pos].right);
                } else {
                    view.measure(unspecified, spec);
                    widest = Math.max(widest, view.getMeasuredHeight() + insets[pos].top + insets[pos].bottom);
                }
            }
            crossSpace = widest * spans;
        }
        mLastCrossExtent = crossSpace;

        int span = 0;
        int lineStart = 0;
        int lineSize = 0;
        for (int pos = 0; pos < count; pos++) {
            RecyclerView.d0 holder = holders.get(pos);
            if (insets[pos] == null) {
                if (holder != null) {
                    holder.mFrame.setEmpty();
                }
                continue;
            }
            int size = Math.max(1, Math.min(spans, layoutSpanSize(pos)));
            if (span + size > spans) {
                lineStart += lineSize;
                lineSize = 0;
                span = 0;
            }
            int cellStart = span * crossSpace / spans;
            int cellEnd = (span + size) * crossSpace / spans;
            span += size;

            View view = holder.a_5;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            Rect in = insets[pos];
            int crossInsets = vertical ? in.left + in.right : in.top + in.bottom;
            int crossSpec = crossChildSpec(vertical ? lp.width : lp.height,
                    Math.max(0, cellEnd - cellStart - crossInsets));
            int mainLp = vertical ? lp.height : lp.width;
            int mainSpec = mainLp >= 0 ? View.MeasureSpec.makeMeasureSpec(mainLp, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (vertical) {
                view.measure(crossSpec, mainSpec);
                int left = cellStart + in.left;
                int top = lineStart + in.top;
                holder.mFrame.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                lineSize = Math.max(lineSize, view.getMeasuredHeight() + in.top + in.bottom);
            } else {
                view.measure(mainSpec, crossSpec);
                int left = lineStart + in.left;
                int top = cellStart + in.top;
                holder.mFrame.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                lineSize = Math.max(lineSize, view.getMeasuredWidth() + in.left + in.right);
            }
            if (span == spans) {
                lineStart += lineSize;
                lineSize = 0;
                span = 0;
            }
        }
        int extent = lineStart + lineSize;
        if (mReverseLayout) {
            // Mirror along the scroll axis: the first item at the end.
            for (RecyclerView.d0 holder : holders) {
                if (holder == null || holder.mFrame.isEmpty()) {
                    continue;
                }
                Rect f = holder.mFrame;
                if (vertical) {
                    f.offsetTo(f.left, extent - f.bottom);
                } else {
                    f.offsetTo(extent - f.right, f.top);
                }
            }
        }
        return extent;
    }

    private static Rect margins(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            return new Rect(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
        }
        return new Rect();
    }
}
