/*
 * Binds the fragment's title and right-hand TextViews from the inflated view and clears them again
 * on unbind. The constructor fills both fields, and unbind nulls them and the target, so the
 * binding can be used once.
 */
package com.dramerix.app.zheguanjia.fragment.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class CommunicateFragment_ViewBinding implements Unbinder {
  private CommunicateFragment target;

  @UiThread
  public CommunicateFragment_ViewBinding(CommunicateFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicateFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_right = null;
  }
}
