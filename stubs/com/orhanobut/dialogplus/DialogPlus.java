// Stand-in for DialogPlus's com.orhanobut.dialogplus.DialogPlus (an AAR, not on Maven Central): an
// android.app.Dialog filling the window with a (dimmed) overlay, the content holder's ListView of
// the adapter's rows at the given gravity; a row click calls the listener with the adapter's item.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Builds a full-window android.app.Dialog from the builder: a FrameLayout overlay, tinted by the
 * color resource or a default dim, holds the holder's list at the chosen gravity; overlay taps
 * dismiss only when cancelable, and row clicks pass the adapter item to the listener.
 */
public class DialogPlus {

    private static final int DEFAULT_OVERLAY = 0x99000000;

    private final Dialog dialog;
    private final ListAdapter adapter;
    private final OnItemClickListener itemClickListener;

    DialogPlus(DialogPlusBuilder builder) {
        Context context = builder.context;
        adapter = builder.adapter;
        itemClickListener = builder.itemClickListener;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);

        FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(builder.overlayColorRes != 0
                ? context.getColor(builder.overlayColorRes) : DEFAULT_OVERLAY);
        final boolean cancelable = builder.cancelable;
        overlay.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });

        ListHolder holder = builder.holder != null ? builder.holder : new ListHolder();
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

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void onItemClick(View view, int position) {
        Object item = adapter.getItem(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, item, view, position);
        }
    }
}
