// Stand-in for the bottom list dialog's item click listener (d.f.a.OnItemClickListener, same role
// as d.f.a.o, for dialogs built through d.f.a.DialogBuilder).
package d.f.a;

import android.view.View;

public interface OnItemClickListener {

    /** A row was clicked; data is the adapter's item at position. */
    void onItemClick(DialogBuilder dialog, Object data, View itemView, int position);
}
