/*
 * Looks up the four input fields and two buttons of the registration layout in a source view and
 * stores them in a RegistFragment's fields. unbind later clears those fields. Binding must happen
 * before the fragment sets click listeners on the buttons, and unbind can run only once.
 */
package com.dramerix.app.zheguanjia.fragment.regist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class RegistFragment_ViewBinding implements Unbinder {
  private RegistFragment target;

  @UiThread
  public RegistFragment_ViewBinding(RegistFragment target, View source) {
    this.target = target;

    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_validcode = Utils.findRequiredViewAsType(source, R.id.et_validcode, "field 'et_validcode'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password_agin = Utils.findRequiredViewAsType(source, R.id.et_password_agin, "field 'et_password_agin'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    // The code button comes from the plain id button, while the field is named buttonCode.
    target.buttonCode = Utils.findRequiredViewAsType(source, R.id.button, "field 'buttonCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistFragment target = this.target;
    // Reached on a second unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_username = null;
    target.et_validcode = null;
    target.et_password = null;
    target.et_password_agin = null;
    target.btn_login = null;
    target.buttonCode = null;
  }
}
