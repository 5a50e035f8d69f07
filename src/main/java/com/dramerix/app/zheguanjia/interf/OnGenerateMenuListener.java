/*
 * Callback that fills in the given menu and returns the menu to use.
 */
package com.dramerix.app.zheguanjia.interf;

import android.view.Menu;

public interface OnGenerateMenuListener {

    /**
     * 生成菜单
     */
    Menu generateMenu(Menu menu);
}
