/*
 * Binds the two ListFooterView fields to their views by id. It fails if either view is missing or
 * has the wrong type. unbind clears both fields again and can run only once.
 */
package com.dramerix.app.zheguanjia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class ListFooterView_ViewBinding implements Unbinder
{
    private ListFooterView target;

    @UiThread
    public ListFooterView_ViewBinding(ListFooterView target)
    {
        // The target is also used as the view tree to search.
        this(target, target);
    }

    @UiThread
    public ListFooterView_ViewBinding(ListFooterView target, View source)
    {
        this.target = target;

        target.mFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_footer, "field 'mFooterProgressBar'", ProgressBar.class);
        target.mFooterText = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mFooterText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ListFooterView target = this.target;
        // A second unbind throws IllegalStateException, because target was set to null by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFooterProgressBar = null;
        target.mFooterText = null;
    }
}
