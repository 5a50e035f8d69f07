/*
 * Binds the three views of FindPasswdFragment by id, wires clicks, and releases both in unbind.
 * Views are looked up as required, so a layout missing any of the ids fails at binding time. A
 * debouncing listener on the root view forwards clicks to target.onClick.
 */
package com.dramerix.app.zheguanjia.fragment.findPasswd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class FindPasswdFragment_ViewBinding implements Unbinder {
  private FindPasswdFragment target;

  private View viewSource;

  @UiThread
  public FindPasswdFragment_ViewBinding(final FindPasswdFragment target, View source) {
    this.target = target;

    target.et_phoneNum = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_phoneNum'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.et_validcode, "field 'code'", EditText.class);
    target.buttonSend = Utils.findRequiredViewAsType(source, R.id.button, "field 'buttonSend'", Button.class);
    viewSource = source;
    // The listener sits on the root view itself, so its clicks reach onClick with the root view as
    // the argument.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswdFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.et_phoneNum = null;
    target.code = null;
    target.buttonSend = null;

    // Removing the root listener stops later clicks from reaching a fragment whose fields are now
    // null.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
