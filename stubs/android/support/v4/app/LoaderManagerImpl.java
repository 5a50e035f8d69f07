// Part of the stand-in for android.support.v4.app.LoaderManager: hands on to the framework's
// android.app.LoaderManager of the activity (support loaders are framework loaders), translating
// the callbacks.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

@SuppressWarnings("deprecation")
final class LoaderManagerImpl extends LoaderManager {
    private final android.app.LoaderManager mFramework;

    LoaderManagerImpl(android.app.LoaderManager framework) {
        mFramework = framework;
    }

    @Override
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        return (Loader<D>) mFramework.initLoader(id, args, new Bridge<>(callback));
    }

    @Override
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        return (Loader<D>) mFramework.restartLoader(id, args, new Bridge<>(callback));
    }

    @Override
    public void destroyLoader(int id) {
        mFramework.destroyLoader(id);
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
