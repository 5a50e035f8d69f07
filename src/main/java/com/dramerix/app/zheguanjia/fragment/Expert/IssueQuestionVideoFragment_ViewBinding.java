/*
 * Butter Knife binding that finds each annotated view of IssueQuestionVideoFragment in the
 * inflated layout, assigns it to the matching field, and clears those fields on unbind.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class IssueQuestionVideoFragment_ViewBinding implements Unbinder {
  private IssueQuestionVideoFragment target;

  @UiThread
  public IssueQuestionVideoFragment_ViewBinding(IssueQuestionVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is of another type, naming
    // the field in its message.
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
    target.recycler_images = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recycler_images'", ImageView.class);
    target.videoView_images = Utils.findRequiredViewAsType(source, R.id.videoView_images, "field 'videoView_images'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    target.catch_video = Utils.findRequiredViewAsType(source, R.id.catch_video, "field 'catch_video'", LinearLayout.class);
    target.radio_ll = Utils.findRequiredViewAsType(source, R.id.radio_ll, "field 'radio_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueQuestionVideoFragment target = this.target;
    // unbind can run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment holding on to views after they are destroyed.
    target.ed_content = null;
    target.recycler_images = null;
    target.videoView_images = null;
    target.mVideoView = null;
    target.catch_video = null;
    target.radio_ll = null;
  }
}
