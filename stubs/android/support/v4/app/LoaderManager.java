// Stand-in for android.support.v4.app.LoaderManager and its LoaderCallbacks, as returned by
// FragmentActivity.getSupportLoaderManager(): hands on to the framework's android.app.LoaderManager
// of the activity (support loaders are framework loaders), translating the callbacks; results reach
// onLoadFinished on the main looper.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

@SuppressWarnings("deprecation")
public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final android.app.LoaderManager mFramework;

    LoaderManager(android.app.LoaderManager framework) {
        mFramework = framework;
    }

    /** Creates (or reuses) the loader with this id and starts it while the activity is started. */
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        return (Loader<D>) mFramework.initLoader(id, args, new Bridge<>(callback));
    }

    private static final class Bridge<D> implements android.app.LoaderManager.LoaderCallbacks<D> {
        private final LoaderCallbacks<D> mCallbacks;

        Bridge(LoaderCallbacks<D> callbacks) {
            mCallbacks = callbacks;
        }

        @Override
        public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
            return mCallbacks.onCreateLoader(id, args);
        }

        @Override
        public void onLoadFinished(android.content.Loader<D> loader, D data) {
            mCallbacks.onLoadFinished((Loader<D>) loader, data);
        }

        @Override
        public void onLoaderReset(android.content.Loader<D> loader) {
            mCallbacks.onLoaderReset((Loader<D>) loader);
        }
    }
}
