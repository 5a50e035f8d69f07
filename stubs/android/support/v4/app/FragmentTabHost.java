// Stand-in for android.support.v4.app.FragmentTabHost: an android.widget.TabHost (TabWidget
// android:id/tabs + FrameLayout android:id/tabcontent) whose tabs are fragments. setup() names the
// fragment manager and the container view; selecting a tab hides the previous tab's fragment and
// shows (adding it the first time) the selected one.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;
    private boolean mAddingTab;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    /** Adds a tab showing a fragment of class clss, made with args when the tab is first selected. */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        mAddingTab = true;
        try {
            addTab(tabSpec);
        } finally {
            mAddingTab = false;
        }
    }

    /**
     * A TabHost implementation that adds a tab's indicator to the host itself (Robolectric's, which
     * hosts this app) gets it placed in the TabWidget instead, where a click selects the tab.
     */
    @Override
    public void addView(View child) {
        View tabs = mAddingTab ? findViewById(android.R.id.tabs) : null;
        if (tabs instanceof TabWidget) {
            ((TabWidget) tabs).addView(child);
        } else {
            super.addView(child);
        }
    }

    /** Shows the current tab's fragment if no tab change has shown one yet. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        if (mFragmentManager != null && mLastTab == null && currentTag != null) {
            onTabChanged(currentTag);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mFragmentManager != null) {
            TabInfo newTab = null;
            for (TabInfo tab : mTabs) {
                if (tab.tag.equals(tabId)) {
                    newTab = tab;
                }
            }
            if (newTab == null) {
                throw new IllegalStateException("No tab known for tag " + tabId);
            }
            if (mLastTab != newTab) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (mLastTab != null && mLastTab.fragment != null) {
                    ft.hide(mLastTab.fragment);
                }
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(),
                            newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else {
                    ft.show(newTab.fragment);
                }
                mLastTab = newTab;
                ft.commit();
            }
        }
    }
}
