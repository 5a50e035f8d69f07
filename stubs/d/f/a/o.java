// Stand-in for the bottom list dialog's item click listener under its obfuscated name o
// (d.f.a.o).
package d.f.a;

import android.view.View;

public interface o {

    /** A row was clicked; item is the adapter's item at position. */
    void onItemClick(b_2 dialog, Object item, View view, int position);
}
