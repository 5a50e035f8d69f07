/*
 * Binds the nickname EditText into a ModifyUserNameFragment by id and clears it on unbind. The
 * lookup fails at once if R.id.et_user_name is missing or is not an EditText, and a second unbind
 * throws because target is already null.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class ModifyUserNameFragment_ViewBinding implements Unbinder {
    private ModifyUserNameFragment target;

    @UiThread
    public ModifyUserNameFragment_ViewBinding(ModifyUserNameFragment target, View source) {
        this.target = target;

        target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyUserNameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binder as used up before the field is released.
        this.target = null;

        target.et_user_name = null;
    }
}
