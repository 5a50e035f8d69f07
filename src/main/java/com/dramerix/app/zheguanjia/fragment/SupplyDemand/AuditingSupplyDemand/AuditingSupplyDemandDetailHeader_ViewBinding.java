/*
 * Fills the view fields of an AuditingSupplyDemandDetailHeader by looking up each one by resource
 * id under a source view, and later clears them. The constructor does every lookup at once, so the
 * layout must already be inflated. unbind may follow at most once, because the stored target is
 * what shows whether the bindings are still live.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class AuditingSupplyDemandDetailHeader_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how a repeated unbind is caught.
   */
  private AuditingSupplyDemandDetailHeader target;

  @UiThread
  public AuditingSupplyDemandDetailHeader_ViewBinding(AuditingSupplyDemandDetailHeader target) {
    // Uses the header itself as the root that is searched, so this form works only when the
    // header's own hierarchy holds every id below.
    this(target, target);
  }

  @UiThread
  public AuditingSupplyDemandDetailHeader_ViewBinding(AuditingSupplyDemandDetailHeader target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // string names the field in that error, so a layout change that drops or retypes a view fails
    // here rather than later.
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
    target.spinner_type = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinner_type'", Spinner.class);
    target.refle_rl = Utils.findRequiredViewAsType(source, R.id.refle_rl, "field 'refle_rl'", RelativeLayout.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.auditing_btn = Utils.findRequiredViewAsType(source, R.id.auditing_btn, "field 'auditing_btn'", Button.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditingSupplyDemandDetailHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be released while the header object lives on;
    // any use of these fields afterwards meets null.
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
    target.spinner_type = null;
    target.refle_rl = null;
    target.et_title = null;
    target.auditing_btn = null;
    target.comment = null;
  }
}
