/*
 * Shows the installed app's version on the about screen as "V" followed by the package's
 * versionName. The text is set in onViewCreated, after the base class has handled the view, and
 * getLayoutId supplies the layout that holds tv_version_name.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.tv_version_name)
    TextView tv_version_name;

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Flag 0 asks only for the package's basic info, looked up under the app's own package
            // name; a versionName of x.y is shown as Vx.y.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            String format = String.format("V%s", versionName);

            tv_version_name.setText(format);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }
}
