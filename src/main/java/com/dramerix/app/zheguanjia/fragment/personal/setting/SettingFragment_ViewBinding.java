/*
 * Wires the setting screen's views into a SettingFragment's fields and later releases them. The
 * constructor finds every required view in the given source view by resource id, casts it to the
 * declared widget type and assigns it to the matching field of the target fragment. unbind then
 * clears those same fields. The constructor must run before the fragment uses any of these fields.
 * unbind may run only once per binding, because a second call finds no target and throws.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each lookup needs a view of the given class to exist under that id. The quoted field text
    // only names the field in the error raised when the lookup fails.
    target.user_icon_rl = Utils.findRequiredViewAsType(source, R.id.user_icon_rl, "field 'user_icon_rl'", RelativeLayout.class);
    target.circle_img = Utils.findRequiredViewAsType(source, R.id.circle_img, "field 'circle_img'", CircleImageView.class);
    target.user_name_rl = Utils.findRequiredViewAsType(source, R.id.user_name_rl, "field 'user_name_rl'", RelativeLayout.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.edit_user_name = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'edit_user_name'", TextView.class);
    target.user_id_rl = Utils.findRequiredViewAsType(source, R.id.user_id_rl, "field 'user_id_rl'", RelativeLayout.class);
    target.edit_user_id = Utils.findRequiredViewAsType(source, R.id.edit_user_id, "field 'edit_user_id'", TextView.class);
    target.modify_psd_rl = Utils.findRequiredViewAsType(source, R.id.modify_psd_rl, "field 'modify_psd_rl'", RelativeLayout.class);
    target.modify_psd = Utils.findRequiredViewAsType(source, R.id.modify_psd, "field 'modify_psd'", TextView.class);
    target.bind_phone_rl = Utils.findRequiredViewAsType(source, R.id.bind_phone_rl, "field 'bind_phone_rl'", RelativeLayout.class);
    // The bind_phone field is filled from the bind_phone_setting id, so renaming either the field
    // or the id must keep this pairing.
    target.bind_phone = Utils.findRequiredViewAsType(source, R.id.bind_phone_setting, "field 'bind_phone'", TextView.class);
    target.bind_friend_rl = Utils.findRequiredViewAsType(source, R.id.bind_friend_rl, "field 'bind_friend_rl'", RelativeLayout.class);
    target.bind_weixin_rl = Utils.findRequiredViewAsType(source, R.id.bind_weixin_rl, "field 'bind_weixin_rl'", RelativeLayout.class);
    target.agreement_rl = Utils.findRequiredViewAsType(source, R.id.agreement_rl, "field 'agreement_rl'", RelativeLayout.class);
    target.bind_friend_setting = Utils.findRequiredViewAsType(source, R.id.bind_friend_setting, "field 'bind_friend_setting'", TextView.class);
    target.bind_wachat_setting = Utils.findRequiredViewAsType(source, R.id.bind_wachat_setting, "field 'bind_wachat_setting'", TextView.class);
    target.about_us_rl = Utils.findRequiredViewAsType(source, R.id.about_us_rl, "field 'about_us_rl'", RelativeLayout.class);
    target.back_login = Utils.findRequiredViewAsType(source, R.id.back_login, "field 'back_login'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call ends here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the layout's views. The list mirrors
    // the constructor's assignments one for one.
    target.user_icon_rl = null;
    target.circle_img = null;
    target.user_name_rl = null;
    target.user_name = null;
    target.edit_user_name = null;
    target.user_id_rl = null;
    target.edit_user_id = null;
    target.modify_psd_rl = null;
    target.modify_psd = null;
    target.bind_phone_rl = null;
    target.bind_phone = null;
    target.bind_friend_rl = null;
    target.bind_weixin_rl = null;
    target.agreement_rl = null;
    target.bind_friend_setting = null;
    target.bind_wachat_setting = null;
    target.about_us_rl = null;
    target.back_login = null;
  }
}
