/*
 * Binds VarietyGridFragment's gridView to the grid_view view and clears it again on unbind.
 */
package com.dramerix.app.zheguanjia.fragment.Home.variety_introduce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class VarietyGridFragment_ViewBinding implements Unbinder {
  private VarietyGridFragment target;

  @UiThread
  public VarietyGridFragment_ViewBinding(VarietyGridFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks grid_view; the quoted text names the field in that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyGridFragment target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
