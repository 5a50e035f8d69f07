/*
 * Base activity that runs a fixed setup sequence in onCreate. Subclasses check the intent extras
 * in initBundle and supply a layout through getContentView, then fill the action bar, widget and
 * data hooks in that order. If initBundle returns false, the activity finishes without inflating a
 * layout. It also lazily provides a Glide request manager tied to this activity and records
 * whether onDestroy has run.
 */
package com.dramerix.module.catchimage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public abstract class CatchImageBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private final String className;
    private Context context;
    private boolean destroyed;

    protected RequestManager imageLoader;

    protected abstract int getContentView();

    protected boolean initBundle(final Bundle bundle) {
        return true;
    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    protected void initActionBar() {
    }

    /**
     * Synchronized so that concurrent first calls create only one manager; later calls return the
     * cached one.
     */
    public synchronized RequestManager getImageLoader() {
        if (imageLoader == null) {
            imageLoader = Glide.with(this);
        }
        return imageLoader;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public CatchImageBaseActivity() {
        className = getClass().getName();
    }

    /**
     * click event
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are null when the intent carries none, so overrides of initBundle must accept
        // null.
        if (initBundle(getIntent().getExtras())) {
            setContentView(getContentView());
            initActionBar();
            initWidget();
            initData();
        } else {
            finish();
        }

        // Runs after the setup hooks on both paths, so the action bar ends up hidden even when
        // initActionBar has configured it.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super so that isDestroy already reports true for the rest of the teardown.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
