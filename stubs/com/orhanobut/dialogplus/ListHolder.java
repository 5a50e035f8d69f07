// Stand-in for DialogPlus's com.orhanobut.dialogplus.ListHolder (an AAR, not on Maven Central): the
// dialog's content is a ListView of the adapter's rows.
package com.orhanobut.dialogplus;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHolder {

    /** The content view: a ListView showing the adapter, with the given row click listener. */
    View createView(Context context, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return listView;
    }
}
