// Stand-in for android.support.v4.content.CursorLoader: queries the ContentResolver in the
// background by handing on to the framework's android.content.CursorLoader (which also reloads when
// the content changes) and delivers its cursors as this support Loader's results.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CursorLoader extends Loader<Cursor> {
    private final android.content.CursorLoader mQuery;

    public CursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(context);
        mQuery = new android.content.CursorLoader(context, uri, projection, selection,
                selectionArgs, sortOrder);
        mQuery.registerListener(0, new OnLoadCompleteListener<Cursor>() {
            @Override
            public void onLoadComplete(android.content.Loader<Cursor> loader, Cursor data) {
                // The framework loader owns the cursor: it closes the previous one on a new load
                // and the current one on reset.
                if (isStarted()) {
                    deliverResult(data);
                }
            }
        });
    }

    @Override
    protected void onStartLoading() {
        mQuery.startLoading();
    }

    @Override
    protected void onForceLoad() {
        mQuery.forceLoad();
    }

    @Override
    protected boolean onCancelLoad() {
        return mQuery.cancelLoad();
    }

    @Override
    protected void onStopLoading() {
        mQuery.stopLoading();
    }

    @Override
    protected void onReset() {
        mQuery.reset();
    }
}
