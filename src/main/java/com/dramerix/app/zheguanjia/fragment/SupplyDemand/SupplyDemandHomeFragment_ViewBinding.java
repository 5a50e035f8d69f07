/*
 * Generated ButterKnife binding for SupplyDemandHomeFragment. The constructor finds tv_title and
 * tv_right in source, failing if either is missing or of the wrong type, and routes tv_right
 * clicks to target.onClick through a debouncing listener. unbind clears both fields and detaches
 * the listener; it may run only once, and a second call throws IllegalStateException.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class SupplyDemandHomeFragment_ViewBinding implements Unbinder{
    private SupplyDemandHomeFragment target;

    private View tvRightView;

    @UiThread
    public SupplyDemandHomeFragment_ViewBinding(final SupplyDemandHomeFragment target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        // The view is kept here so unbind can still remove its listener after target.tv_right has
        // been nulled.
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling
            // doClick.
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SupplyDemandHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_right = null;

        // Detaching the listener releases the anonymous class's hold on the fragment.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
