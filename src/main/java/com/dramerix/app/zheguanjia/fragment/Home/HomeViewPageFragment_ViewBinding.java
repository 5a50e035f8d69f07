/*
 * Connects HomeViewPageFragment's seven annotated fields to their views in a given root, and later
 * clears them. The constructor looks each view up by id and checks it against the field's class.
 * The quoted field names appear in the error raised when a view is missing or of the wrong type.
 * unbind holds a single target, so it works once: it drops the target first and then nulls every
 * field, and a second call throws IllegalStateException.
 */
package com.dramerix.app.zheguanjia.fragment.Home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class HomeViewPageFragment_ViewBinding implements Unbinder {
  private HomeViewPageFragment target;

  @UiThread
  public HomeViewPageFragment_ViewBinding(HomeViewPageFragment target, View source) {
    this.target = target;

    target.city_location = Utils.findRequiredViewAsType(source, R.id.city_location, "field 'city_location'", TextView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", TextView.class);
    target.temperature_img_text = Utils.findRequiredViewAsType(source, R.id.temperature_img_text, "field 'temperature_img_text'", TextView.class);
    target.wind = Utils.findRequiredViewAsType(source, R.id.wind, "field 'wind'", TextView.class);
    target.wet = Utils.findRequiredViewAsType(source, R.id.wet, "field 'wet'", TextView.class);
    target.rainfall = Utils.findRequiredViewAsType(source, R.id.rainfall, "field 'rainfall'", TextView.class);
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before clearing the field lets the nulling go on after
    // this.target is gone.
    HomeViewPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city_location = null;
    target.temperature = null;
    target.temperature_img_text = null;
    target.wind = null;
    target.wet = null;
    target.rainfall = null;
    target.title_rl = null;
  }
}
