/*
 * Binds the four header fields of ExpertQuestionDetailHeader to views found by id under a source
 * view, and clears them again on unbind.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class ExpertQuestionDetailHeader_ViewBinding implements Unbinder {
  private ExpertQuestionDetailHeader target;

  @UiThread
  public ExpertQuestionDetailHeader_ViewBinding(ExpertQuestionDetailHeader target) {
    // Uses the header itself as the view root, because its views are its own children.
    this(target, target);
  }

  @UiThread
  public ExpertQuestionDetailHeader_ViewBinding(ExpertQuestionDetailHeader target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or has another type, and the field name in
    // quotes is used in that error message.
    target.circleImageView_icon = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'circleImageView_icon'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'user_name'", TextView.class);
    target.txt_msg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txt_msg'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertQuestionDetailHeader target = this.target;
    // The binding can be cleared only once, because a second unbind finds target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView_icon = null;
    target.user_name = null;
    target.txt_msg = null;
    target.txt_time = null;
  }
}
