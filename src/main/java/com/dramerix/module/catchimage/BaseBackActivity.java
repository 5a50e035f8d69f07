/*
 * Adds an up button to the action bar of every subclass screen. Pressing that button closes the
 * activity through finish before the support library handles navigation.
 */
package com.dramerix.module.catchimage;

import android.support.v7.app.ActionBar;

public abstract class BaseBackActivity extends CatchImageBaseActivity {
    @Override
    protected void initActionBar() {
        // The base class's onCreate calls this hook and then hides the action bar.
        super.initActionBar();

        // 需要的APP都添加左上角返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(false);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // 重写此方法实现左上角返回按钮点击事件
        finish();
        return super.onSupportNavigateUp();
    }
}
