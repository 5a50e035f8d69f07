/*
 * Connects and releases ModifyCommentContet's et_title for ButterKnife. The constructor finds the
 * EditText in the inflated view and stores it on the fragment. unbind drops that reference and
 * this binding's target.
 */
package com.dramerix.app.zheguanjia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class ModifyCommentContet_ViewBinding implements Unbinder {
  private ModifyCommentContet target;

  @UiThread
  public ModifyCommentContet_ViewBinding(ModifyCommentContet target, View source) {
    this.target = target;

    // Fails with an exception naming et_title if the layout has no matching EditText.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyCommentContet target = this.target;
    // unbind works once, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_title = null;
  }
}
