/*
 * Contract for a header bar: set the title, right-side text and back button, and expose both text
 * views.
 */
package com.dramerix.app.zheguanjia.interf;

import android.widget.TextView;

public interface BaseHeaderInterface {

    void setHeadTitle(String headTitle);

    void setRightTitle(String rightTitle);

    void setBackBtn(boolean needBackBtn);

    /**
     * 获取标题控件，以便需要的时候设置
     */
    TextView getTv_title();

    TextView getTv_right();

}
