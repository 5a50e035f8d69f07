/*
 * Binds the question text field and the picture previewer of IssueQuestionFragment by id, and
 * clears both on unbind.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.module.catchimage.media.PicturesPreviewer;

public class IssueQuestionFragment_ViewBinding implements Unbinder {
  private IssueQuestionFragment target;

  @UiThread
  public IssueQuestionFragment_ViewBinding(IssueQuestionFragment target, View source) {
    this.target = target;

    // The source view is the inflated fragment layout. A missing or mistyped id fails here, and
    // the quoted field name appears in the error.
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
    target.recycler_images = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recycler_images'", PicturesPreviewer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueQuestionFragment target = this.target;
    // The binding clears only once. A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_content = null;
    target.recycler_images = null;
  }
}
