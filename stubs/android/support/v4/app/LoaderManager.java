// Stand-in for android.support.v4.app.LoaderManager and its LoaderCallbacks, as returned by
// FragmentActivity.getSupportLoaderManager(); results reach onLoadFinished on the main looper.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public abstract class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    LoaderManager() {
    }

    /** Creates (or reuses) the loader with this id and starts it while the activity is started. */
    public abstract <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    /** Replaces the loader with this id by a new one from the callbacks. */
    public abstract <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    public abstract void destroyLoader(int id);
}
