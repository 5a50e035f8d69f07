/*
 * Binds the publish fragment's text input and picture previewer from the inflated view, and clears
 * them on unbind. Both views are required, so a layout missing either id fails in the constructor
 * rather than leaving a null field.
 */
package com.dramerix.app.zheguanjia.fragment.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.module.catchimage.media.PicturesPreviewer;

public class IssueCommnicateFragment_ViewBinding implements Unbinder {
  private IssueCommnicateFragment target;

  @UiThread
  public IssueCommnicateFragment_ViewBinding(IssueCommnicateFragment target, View source) {
    this.target = target;

    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
    target.recycler_images = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recycler_images'", PicturesPreviewer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueCommnicateFragment target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled after target is cleared, so their use after unbind
    // sees null.
    target.ed_content = null;
    target.recycler_images = null;
  }
}
