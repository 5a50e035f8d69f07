/*
 * Binds the video publish fragment's six views from the inflated layout and clears them again on
 * unbind. Each view is looked up as required, so a missing id or wrong widget type fails in the
 * constructor. Fields that the fragment wires to click listeners, or toggles in onActivityResult,
 * must be bound before those calls run.
 */
package com.dramerix.app.zheguanjia.fragment.communicate;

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

public class IssueCommnicateVideoFragment_ViewBinding implements Unbinder {
  private IssueCommnicateVideoFragment target;

  @UiThread
  public IssueCommnicateVideoFragment_ViewBinding(IssueCommnicateVideoFragment target,
      View source) {
    this.target = target;

    // Each lookup names its field so that a failed lookup reports which binding was missing.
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
    IssueCommnicateVideoFragment target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view is nulled, so fragment code running after unbind sees null fields.
    target.ed_content = null;
    target.recycler_images = null;
    target.videoView_images = null;
    target.mVideoView = null;
    target.catch_video = null;
    target.radio_ll = null;
  }
}
