/*
 * Attaches MyCommunicateFragment's title bar and title text to views from the inflated layout and
 * releases them again. The constructor looks each view up by id and expected type, and unbind
 * nulls both fields and the target so the fragment no longer holds them. unbind can succeed only
 * once: a second call throws IllegalStateException.
 */
package com.dramerix.app.zheguanjia.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class MyCommunicateFragment_ViewBinding implements Unbinder {
  private MyCommunicateFragment target;

  @UiThread
  public MyCommunicateFragment_ViewBinding(MyCommunicateFragment target, View source) {
    this.target = target;

    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommunicateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_rl = null;
    target.tv_title = null;
  }
}
