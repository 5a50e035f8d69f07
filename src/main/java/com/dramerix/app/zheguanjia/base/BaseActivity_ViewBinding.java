/*
 * Copies the four action bar views of a BaseActivity into its fields by looking up each id in a
 * view tree, and clears those fields again on unbind. The one-argument constructor searches the
 * activity's window decor view.
 */
package com.dramerix.app.zheguanjia.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, so
    // actionbar_layout must already be in the tree when binding runs.
    target.mTvActionTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'mTvActionTitle'", TextView.class);
    target.actionbar_back = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'actionbar_back'", ImageView.class);
    target.actionbar_right = Utils.findRequiredViewAsType(source, R.id.actionbar_right_title, "field 'actionbar_right'", TextView.class);
    target.actionbar_right_img = Utils.findRequiredViewAsType(source, R.id.actionbar_right_img, "field 'actionbar_right_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActionTitle = null;
    target.actionbar_back = null;
    target.actionbar_right = null;
    target.actionbar_right_img = null;
  }
}
