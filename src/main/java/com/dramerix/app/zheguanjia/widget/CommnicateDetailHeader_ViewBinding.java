/*
 * Connects each @BindView field of CommnicateDetailHeader to the view with the matching id inside
 * a source view, and unbind() nulls those fields again. Each lookup requires the view to exist
 * with the declared type.
 */
package com.dramerix.app.zheguanjia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class CommnicateDetailHeader_ViewBinding implements Unbinder {
  private CommnicateDetailHeader target;

  @UiThread
  public CommnicateDetailHeader_ViewBinding(CommnicateDetailHeader target) {
    // Uses the header itself as the view to search, the form ButterKnife.bind(this) relies on in
    // the header's init().
    this(target, target);
  }

  @UiThread
  public CommnicateDetailHeader_ViewBinding(CommnicateDetailHeader target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.circleImageView_icon = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'circleImageView_icon'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'user_name'", TextView.class);
    target.txt_msg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txt_msg'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.good_num_ll = Utils.findRequiredViewAsType(source, R.id.good_num_ll, "field 'good_num_ll'", LinearLayout.class);
    target.good_num = Utils.findRequiredViewAsType(source, R.id.good_num, "field 'good_num'", TextView.class);
    target.image_tip_off_ll = Utils.findRequiredViewAsType(source, R.id.image_tip_off_ll, "field 'image_tip_off_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommnicateDetailHeader target = this.target;
    // A second unbind() fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the header's child views be released while this binding object
    // still exists.
    target.circleImageView_icon = null;
    target.user_name = null;
    target.txt_msg = null;
    target.txt_time = null;
    target.good_num_ll = null;
    target.good_num = null;
    target.image_tip_off_ll = null;
  }
}
