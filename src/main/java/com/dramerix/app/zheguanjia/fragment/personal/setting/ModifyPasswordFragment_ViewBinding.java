/*
 * Wires the three password inputs into a ModifyPasswordFragment and clears them again. Each field
 * is looked up by id in the source view and cast to EditText; the old-password field comes from
 * R.id.et_username and the repeat field from R.id.et_password_agin. unbind may run once: it nulls
 * target before clearing the fields and throws if called again.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class ModifyPasswordFragment_ViewBinding implements Unbinder {
    private ModifyPasswordFragment target;

    @UiThread
    public ModifyPasswordFragment_ViewBinding(ModifyPasswordFragment target, View source) {
        this.target = target;

        // A missing id, or a view that is not an EditText, makes binding fail immediately.
        target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
        target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_agin, "field 'et_password_again'", EditText.class);
        target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_old_password'", EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_new_password = null;
        target.et_password_again = null;
        target.et_old_password = null;

    }
}
