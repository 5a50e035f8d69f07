/*
 * Hosts five bottom tabs, each showing the fragment class at the same index of TAB_FRAGMENTS.
 * onCreate registers the activity with AppManager, hides the action bar and then builds the tabs.
 * Each tab's custom indicator takes over its own clicks: a tap on another tab switches to it, and
 * a tap on the shown tab calls onTabReselect on that tab's fragment. Both reselects and permission
 * results reach the shown fragment by looking it up under the current tab's tag, which is the
 * tab's title.
 */
package com.dramerix.app.zheguanjia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.AppManager;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.fragment.Expert.ContactUsViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.Home.HomeViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.SupplyDemandHomeFragment;
import com.dramerix.app.zheguanjia.fragment.communicate.CommunicateFragment;
import com.dramerix.app.zheguanjia.fragment.personal.PersonalNewsFragment;
import com.dramerix.app.zheguanjia.interf.OnTabReselectListener;
import com.dramerix.app.zheguanjia.widget.MyFragmentTabHost;

import butterknife.ButterKnife;

/**
 * 主界面：底部五个标签页
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Parallel to TAB_FRAGMENTS: index i of both describes one tab, and the title is also the tab
     * tag. The loop runs over TAB_TITLES.length, so a shorter fragment array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] TAB_TITLES = {"首页", "供求信息", "交流", "联系专家", "我"};
    private static final Class<?>[] TAB_FRAGMENTS = {HomeViewPageFragment.class,
            SupplyDemandHomeFragment.class, CommunicateFragment.class,
            ContactUsViewPageFragment.class, PersonalNewsFragment.class};

    MyFragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Each tab page draws its own title bar.
        getSupportActionBar().hide();
        initTabs();
    }

    private void initTabs() {
        // setup must run before any addTab; fragments are placed into the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TabHost.TabSpec tab = mTabHost.newTabSpec(TAB_TITLES[i]);
            // Inflated with no parent, so the tab_item root's own layout params are not applied.
            View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
            ((TextView) indicator.findViewById(R.id.tab_title)).setText(TAB_TITLES[i]);
            tab.setIndicator(indicator);
            mTabHost.addTab(tab, TAB_FRAGMENTS[i], null);
            // A final copy of i, because the anonymous listener must capture a fixed value.
            final int index = i;
            // Tapping the tab that is already shown goes to its page as a reselect.
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is set after addTab, so it replaces the tab widget's own click
                    // handling, and switching tabs has to be done here.
                    if (mTabHost.getCurrentTab() == index) {
                        onTabReselect();
                    } else {
                        mTabHost.setCurrentTab(index);
                    }
                }
            });
        }
    }

    private Fragment getCurrentFragment() {
        // Null when no fragment is attached under the current tab's tag.
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    private void onTabReselect() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof OnTabReselectListener) {
            ((OnTabReselectListener) fragment).onTabReselect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment of the shown tab gets the result.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
