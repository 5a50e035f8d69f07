// Stand-in for android.support.v7.widget.LinearLayoutManager (support library, AAR only): lays the
// items of a RecyclerView out in a vertical list, or in rows of spans for the GridLayoutManager
// subclass. Decoration offsets and margins surround each item.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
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
    int layoutChildren(RecyclerView rv, ArrayList<RecyclerView.ViewHolder> holders, int crossSpace) {
        int spans = Math.max(1, layoutSpanCount());
        int count = holders.size();
        Rect[] insets = new Rect[count];
        for (int pos = 0; pos < count; pos++) {
            RecyclerView.ViewHolder holder = holders.get(pos);
            if (holder != null && holder.itemView.getVisibility() != View.GONE) {
                insets[pos] = rv.getItemDecorInsets(holder.itemView);
                Rect m = margins(holder.itemView);
                insets[pos].left += m.left;
                insets[pos].top += m.top;
                insets[pos].right += m.right;
                insets[pos].bottom += m.bottom;
            }
        }
        if (crossSpace < 0) {
            // No width given: the widest item decides the span width.
            int widest = 0;
            for (int pos = 0; pos < count; pos++) {
                if (insets[pos] == null) {
                    continue;
                }
                View view = holders.get(pos).itemView;
                view.measure(crossChildSpec(view.getLayoutParams().width, -1),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widest = Math.max(widest, view.getMeasuredWidth() + insets[pos].left + insets[pos].right);
            }
            crossSpace = widest * spans;
        }
        mLastCrossExtent = crossSpace;

        int span = 0;
        int lineStart = 0;
        int lineSize = 0;
        for (int pos = 0; pos < count; pos++) {
            RecyclerView.ViewHolder holder = holders.get(pos);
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

            View view = holder.itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            Rect in = insets[pos];
            int crossSpec = crossChildSpec(lp.width, Math.max(0, cellEnd - cellStart - in.left - in.right));
            int mainSpec = lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(crossSpec, mainSpec);
            int left = cellStart + in.left;
            int top = lineStart + in.top;
            holder.mFrame.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            lineSize = Math.max(lineSize, view.getMeasuredHeight() + in.top + in.bottom);
            if (span == spans) {
                lineStart += lineSize;
                lineSize = 0;
                span = 0;
            }
        }
        return lineStart + lineSize;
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
