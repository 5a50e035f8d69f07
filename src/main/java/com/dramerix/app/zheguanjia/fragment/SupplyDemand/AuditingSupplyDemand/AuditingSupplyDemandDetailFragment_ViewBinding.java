/*
 * Binds the fragment's mHeaderView to R.id.supply_head, failing at construction if that view is
 * missing or of another type. unbind nulls the field and may run only once.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class AuditingSupplyDemandDetailFragment_ViewBinding implements Unbinder{
    private AuditingSupplyDemandDetailFragment target;

    @UiThread
    public AuditingSupplyDemandDetailFragment_ViewBinding(AuditingSupplyDemandDetailFragment target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.supply_head, "field 'mHeaderView'", AuditingSupplyDemandDetailHeader.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuditingSupplyDemandDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field, so a second unbind call hits the check above and
        // throws IllegalStateException.
        this.target = null;

        target.mHeaderView = null;
    }
}
