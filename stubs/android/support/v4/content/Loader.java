// Stand-in for android.support.v4.content.Loader: the support loader type handed to
// android.support.v4.app.LoaderManager. It is a framework android.content.Loader, so the framework
// LoaderManager of the activity runs it (start/stop/reset, delivery on the main looper).
package android.support.v4.content;

import android.content.Context;

public class Loader<D> extends android.content.Loader<D> {

    public Loader(Context context) {
        super(context);
    }
}
