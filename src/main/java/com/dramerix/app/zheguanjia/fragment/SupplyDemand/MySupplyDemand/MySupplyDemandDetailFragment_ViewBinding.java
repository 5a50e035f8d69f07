/*
 * Binds the header view of MySupplyDemandDetailFragment from its layout and clears it again on
 * unbind. The constructor looks up R.id.supply_head as a SupplyDemandDetailHeader and stores it in
 * the fragment. unbind works only once, because it clears target.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail.SupplyDemandDetailHeader;

public class MySupplyDemandDetailFragment_ViewBinding implements Unbinder {
  private MySupplyDemandDetailFragment target;

  @UiThread
  public MySupplyDemandDetailFragment_ViewBinding(MySupplyDemandDetailFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the view is missing or of another type.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.supply_head, "field 'mHeaderView'", SupplyDemandDetailHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySupplyDemandDetailFragment target = this.target;
    // A second unbind finds target null and throws, since the line below clears it on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
  }
}
