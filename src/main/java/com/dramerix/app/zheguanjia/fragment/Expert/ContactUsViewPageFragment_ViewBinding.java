/*
 * Binds and clears ContactUsViewPageFragment's title view for ButterKnife. The constructor looks
 * up tv_title in the inflated root and assigns it to the fragment field. unbind nulls that field
 * and this binding's target, so neither keeps the view after teardown.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class ContactUsViewPageFragment_ViewBinding implements Unbinder {
  private ContactUsViewPageFragment target;

  @UiThread
  public ContactUsViewPageFragment_ViewBinding(ContactUsViewPageFragment target, View source) {
    this.target = target;

    // Throws, naming the field in the message, if the layout has no TextView with id tv_title.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsViewPageFragment target = this.target;
    // A second unbind call fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
