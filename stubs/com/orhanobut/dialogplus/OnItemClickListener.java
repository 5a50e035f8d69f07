// Stand-in for DialogPlus's com.orhanobut.dialogplus.OnItemClickListener (an AAR, not on Maven
// Central).
package com.orhanobut.dialogplus;

import android.view.View;

public interface OnItemClickListener {

    /** A row was clicked; item is the adapter's item at position. */
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
