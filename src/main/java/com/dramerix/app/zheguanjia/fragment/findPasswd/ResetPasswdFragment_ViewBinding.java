/*
 * Binds the two password fields of ResetPasswdFragment by id and clears them in unbind. Both
 * lookups are required, so a layout missing either id fails at binding time. No click listener is
 * set here.
 */
package com.dramerix.app.zheguanjia.fragment.findPasswd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class ResetPasswdFragment_ViewBinding implements Unbinder {
  private ResetPasswdFragment target;

  @UiThread
  public ResetPasswdFragment_ViewBinding(ResetPasswdFragment target, View source) {
    this.target = target;

    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_agin, "field 'et_password_again'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswdFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.et_password = null;
    target.et_password_again = null;
  }
}
