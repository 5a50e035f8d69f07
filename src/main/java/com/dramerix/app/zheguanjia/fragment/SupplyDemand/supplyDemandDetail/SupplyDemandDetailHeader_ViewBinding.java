/*
 * Fills the header's bound fields by id from a source view and clears them again on unbind. Each
 * lookup demands that the view exists with the expected type, and the description string names the
 * field in the error if it does not. The header's call to ButterKnife.bind creates this binding,
 * and unbind may run only once.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class SupplyDemandDetailHeader_ViewBinding implements Unbinder {
  private SupplyDemandDetailHeader target;

  @UiThread
  public SupplyDemandDetailHeader_ViewBinding(SupplyDemandDetailHeader target) {
    // Uses the header as its own source, since its views are its inflated children.
    this(target, target);
  }

  @UiThread
  public SupplyDemandDetailHeader_ViewBinding(SupplyDemandDetailHeader target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is missing from the
    // layout or the view has another type.
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_contact = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txt_contact'", TextView.class);
    target.supply_time = Utils.findRequiredViewAsType(source, R.id.supply_time, "field 'supply_time'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.reject_reason = Utils.findRequiredViewAsType(source, R.id.reject_reason, "field 'reject_reason'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.like_num_rl = Utils.findRequiredViewAsType(source, R.id.like_num_rl, "field 'like_num_rl'", RelativeLayout.class);
    target.txt_like_num = Utils.findRequiredViewAsType(source, R.id.txt_like_num, "field 'txt_like_num'", TextView.class);
  }

  /**
   * A second call throws, because target is cleared first. Subclasses must call this method, as
   * CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    SupplyDemandDetailHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the header's bound fields are null.
    target.txt_address = null;
    target.user_icon = null;
    target.user_name = null;
    target.txt_title = null;
    target.txt_phone = null;
    target.txt_time = null;
    target.txt_contact = null;
    target.supply_time = null;
    target.tv_desc = null;
    target.txt_price = null;
    target.reject_reason = null;
    target.comment = null;
    target.like_num_rl = null;
    target.txt_like_num = null;
  }
}
