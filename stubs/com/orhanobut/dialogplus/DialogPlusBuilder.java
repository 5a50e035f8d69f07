// Stand-in for DialogPlus's com.orhanobut.dialogplus.DialogPlusBuilder (an AAR, not on Maven
// Central): what DialogPlus.newDialog gives; every setter returns the builder, create() the dialog.
package com.orhanobut.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Holds dialog settings in package-private fields read directly by the DialogPlus constructor;
 * defaults: cancelable, bottom gravity, wrap-content height, ListHolder content, default overlay
 * color.
 */
public class DialogPlusBuilder {
    final Context context;
    ListHolder holder;
    boolean cancelable = true;
    int gravity = Gravity.BOTTOM;
    ListAdapter adapter;
    OnItemClickListener itemClickListener;
    boolean expanded;
    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    int overlayColorRes;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(ListHolder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DialogPlusBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /** The content takes the whole height. */
    public DialogPlusBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public DialogPlusBuilder setContentHeight(int height) {
        this.contentHeight = height;
        return this;
    }

    /** A color resource. */
    public DialogPlusBuilder setOverlayBackgroundResource(int colorRes) {
        this.overlayColorRes = colorRes;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
