/*
 * Connects the add fragment's annotated fields to the views of its inflated layout, and releases
 * them later. The constructor finds each view by id under the given root and assigns it to the
 * matching fragment field. unbind detaches the fragment and nulls the same twelve fields. A
 * binding can be cleared only once.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.addSupplyDemand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.module.catchimage.media.PicturesPreviewer;

public class AddSupplyDemandFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a repeated call.
   */
  private AddSupplyDemandFragment target;

  @UiThread
  public AddSupplyDemandFragment_ViewBinding(AddSupplyDemandFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another class, so layout
    // mismatches appear as soon as the view is bound.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_district = Utils.findRequiredViewAsType(source, R.id.et_district, "field 'et_district'", EditText.class);
    target.et_adress = Utils.findRequiredViewAsType(source, R.id.et_adress, "field 'et_adress'", EditText.class);
    target.et_contace = Utils.findRequiredViewAsType(source, R.id.et_contace, "field 'et_contace'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_enddate = Utils.findRequiredViewAsType(source, R.id.et_enddate, "field 'et_enddate'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.spinner_type = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinner_type'", Spinner.class);
    target.spinner_catogrey = Utils.findRequiredViewAsType(source, R.id.spinner_catogrey, "field 'spinner_catogrey'", Spinner.class);
    target.recycler_images = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recycler_images'", PicturesPreviewer.class);
    // The send button is looked up by the btn_login id, which the fragment's onClick also checks.
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_send'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSupplyDemandFragment target = this.target;
    // Calling unbind twice throws rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the fragment's references to every bound view.
    target.et_title = null;
    target.et_district = null;
    target.et_adress = null;
    target.et_contace = null;
    target.et_phone = null;
    target.et_enddate = null;
    target.et_price = null;
    target.et_desc = null;
    target.spinner_type = null;
    target.spinner_catogrey = null;
    target.recycler_images = null;
    target.btn_send = null;
  }
}
