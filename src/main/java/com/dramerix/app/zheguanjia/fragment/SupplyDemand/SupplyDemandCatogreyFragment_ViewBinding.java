/*
 * Binds the filter view for SupplyDemandCatogreyFragment. The constructor looks up
 * R.id.catogrey_filter in the given root view and stores it in the fragment's shopFilter, and
 * unbind clears both that field and the stored fragment.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.widget.ShopFilter;

public class SupplyDemandCatogreyFragment_ViewBinding implements Unbinder {
  private SupplyDemandCatogreyFragment target;

  @UiThread
  public SupplyDemandCatogreyFragment_ViewBinding(SupplyDemandCatogreyFragment target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a ShopFilter, and the message names the field.
    target.shopFilter = Utils.findRequiredViewAsType(source, R.id.catogrey_filter, "field 'shopFilter'", ShopFilter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplyDemandCatogreyFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopFilter = null;
  }
}
