/*
 * Binds CultivationTechniquesDetail's tv_mymsg and detail_img from a root view by id, each one
 * required and checked against its expected class, and clears both in unbind. The target is
 * cleared before the fields, so only the first unbind succeeds and a second one throws
 * IllegalStateException.
 */
package com.dramerix.app.zheguanjia.fragment.Home.cultivation_techinques;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class CultivationTechniquesDetail_ViewBinding implements Unbinder {
  private CultivationTechniquesDetail target;

  @UiThread
  public CultivationTechniquesDetail_ViewBinding(CultivationTechniquesDetail target, View source) {
    this.target = target;

    target.tv_mymsg = Utils.findRequiredViewAsType(source, R.id.tv_mymsg, "field 'tv_mymsg'", TextView.class);
    target.detail_img = Utils.findRequiredViewAsType(source, R.id.detail_img, "field 'detail_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CultivationTechniquesDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_mymsg = null;
    target.detail_img = null;
  }
}
