/*
 * Binds the bind-phone screen's inputs and send button into a BindPhoneFragment, then clears them
 * on unbind. Each view is looked up by id and cast, so a missing or wrongly typed view fails at
 * construction. The phone field is taken from R.id.et_username and the button from R.id.button,
 * the id that onClick switches on. unbind works once and throws on a repeat call.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;

public class BindPhoneFragment_ViewBinding implements Unbinder {
    private BindPhoneFragment target;

    @UiThread
    public BindPhoneFragment_ViewBinding(BindPhoneFragment target, View source) {
        this.target = target;

        target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
        target.et_phoneNum = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_phoneNum'", EditText.class);
        target.et_validcode = Utils.findRequiredViewAsType(source, R.id.et_validcode, "field 'et_validcode'", EditText.class);
        target.buttonSend = Utils.findRequiredViewAsType(source, R.id.button, "field 'buttonSend'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old views.
        target.et_new_password = null;
        target.et_phoneNum = null;
        target.et_validcode = null;
        target.buttonSend = null;
    }
}
