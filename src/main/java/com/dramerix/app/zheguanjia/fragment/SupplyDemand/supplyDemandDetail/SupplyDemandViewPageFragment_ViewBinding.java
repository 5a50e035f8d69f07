/*
 * Binds tv_title and tv_right of a SupplyDemandViewPageFragment from the given root view and sends
 * clicks on tv_right to the fragment's onClick through a debouncing listener. unbind nulls both
 * fields and detaches that listener.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class SupplyDemandViewPageFragment_ViewBinding implements Unbinder {
  private SupplyDemandViewPageFragment target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's fields are cleared.
   */
  private View tvRightView;

  @UiThread
  public SupplyDemandViewPageFragment_ViewBinding(final SupplyDemandViewPageFragment target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplyDemandViewPageFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_right = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
