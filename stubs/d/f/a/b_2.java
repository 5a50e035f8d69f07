// Stand-in for the bottom list dialog under its obfuscated name b_2 (d.f.a.b_2): an
// android.app.Dialog filling the window with a (dimmed) overlay, the content holder's ListView of
// the adapter's rows at the given gravity; a row click calls the listener with the adapter's item.
package d.f.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class b_2 {

    private static final int DEFAULT_OVERLAY = 0x99000000;

    private final Dialog dialog;
    private final ListAdapter adapter;
    private final o itemClickListener;
    private final OnItemClickListener onItemClickListener;

    b_2(Builder builder) {
        Context context = builder.context;
        adapter = builder.adapter;
        itemClickListener = builder.itemClickListener;
        onItemClickListener = builder.onItemClickListener;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);

        FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(builder.overlayColorRes != 0
                ? context.getColor(builder.overlayColorRes) : DEFAULT_OVERLAY);
        final boolean cancelable = builder.cancelable;
        overlay.setOnClickListener(v -> {
            if (cancelable) {
                l();
            }
        });

        i holder = builder.holder != null ? builder.holder : new i();
        View content = holder.createView(context, adapter,
                (parent, view, position, id) -> onItemClick(view, position));
        int height = builder.expanded ? ViewGroup.LayoutParams.MATCH_PARENT : builder.contentHeight;
        overlay.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, builder.gravity));
        dialog.setContentView(overlay);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** newDialog */
    public static Builder u(Context context) {
        return new Builder(context);
    }

    /** show */
    public void y() {
        dialog.show();
    }

    /** dismiss */
    public void l() {
        dialog.dismiss();
    }

    private void onItemClick(View view, int position) {
        Object item = adapter.getItem(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, item, view, position);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((DialogBuilder) this, item, view, position);
        }
    }

    /** The dialog's builder; every setter returns the builder. */
    public static class Builder {
        final Context context;
        i holder;
        boolean cancelable = true;
        int gravity = Gravity.BOTTOM;
        ListAdapter adapter;
        o itemClickListener;
        OnItemClickListener onItemClickListener;
        boolean expanded;
        int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int overlayColorRes;

        Builder(Context context) {
            this.context = context;
        }

        /** setContentHolder (a d.f.a.i or d.f.a.DialogOptions) */
        public Builder C(i holder) {
            this.holder = holder;
            return this;
        }

        /** setCancelable */
        public Builder z(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** setGravity */
        public Builder I(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** setAdapter */
        public Builder x(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /** setOnItemClickListener */
        public Builder R(o listener) {
            this.itemClickListener = listener;
            return this;
        }

        /** setExpanded: the content takes the whole height */
        public Builder E(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        /** setContentHeight */
        public Builder B(int height) {
            this.contentHeight = height;
            return this;
        }

        /** setOverlayBackgroundResource (a color resource) */
        public Builder U(int colorRes) {
            this.overlayColorRes = colorRes;
            return this;
        }

        /** create */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
