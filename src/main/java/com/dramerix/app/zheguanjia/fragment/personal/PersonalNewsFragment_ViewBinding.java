/*
 * Binds the personal page's views into a PersonalNewsFragment and later releases them. The
 * constructor looks up each id in the source view and writes the result straight into the
 * fragment's fields. Ten of them are checked and cast to TextView, RelativeLayout or
 * CircleImageView, and three separator lines are kept as plain View. unbind must follow
 * construction exactly once: it drops the stored target first and then nulls every field it set,
 * so the fragment holds no views afterwards.
 */
package com.dramerix.app.zheguanjia.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class PersonalNewsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are written; it is set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    private PersonalNewsFragment target;

    @UiThread
    public PersonalNewsFragment_ViewBinding(PersonalNewsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is absent from source or the view has
        // another class, so a layout missing any of these ids cannot be bound.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.my_question_rl = Utils.findRequiredViewAsType(source, R.id.my_question_rl, "field 'my_question_rl'", RelativeLayout.class);
        target.my_supply_rl = Utils.findRequiredViewAsType(source, R.id.my_supply_rl, "field 'my_supply_rl'", RelativeLayout.class);
        target.my_focus_on_rl = Utils.findRequiredViewAsType(source, R.id.my_focus_on_rl, "field 'my_focus_on_rl'", RelativeLayout.class);
        target.my_communicate_rl = Utils.findRequiredViewAsType(source, R.id.my_communicate_rl, "field 'my_communicate_rl'", RelativeLayout.class);
        target.setting_rl = Utils.findRequiredViewAsType(source, R.id.setting_rl, "field 'setting_rl'", RelativeLayout.class);
        target.question_reply_rl = Utils.findRequiredViewAsType(source, R.id.question_reply_rl, "field 'question_reply_rl'", RelativeLayout.class);
        target.circle_img = Utils.findRequiredViewAsType(source, R.id.circle_img, "field 'circle_img'", CircleImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.auditing_supply_rl = Utils.findRequiredViewAsType(source, R.id.auditing_supply_rl, "field 'auditing_supply_rl'", RelativeLayout.class);
        // These separators are only looked up, not cast, so any View type in the layout is
        // accepted.
        target.my_supply_rl_line = Utils.findRequiredView(source, R.id.my_supply_rl_line, "field 'my_supply_rl_line'");
        target.auditing_supply_rl_line = Utils.findRequiredView(source, R.id.auditing_supply_rl_line, "field 'auditing_supply_rl_line'");

        target.question_reply_rl_line = Utils.findRequiredView(source, R.id.question_reply_rl_line, "field 'question_reply_rl_line'");

    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalNewsFragment target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the destroyed view hierarchy be released while the fragment
        // object itself lives on.
        target.tv_title = null;
        target.my_question_rl = null;
        target.my_supply_rl = null;
        target.my_focus_on_rl = null;
        target.my_communicate_rl = null;
        target.setting_rl = null;
        target.question_reply_rl = null;
        target.circle_img = null;
        target.tv_nickname = null;
        target.auditing_supply_rl = null;
        target.my_supply_rl_line = null;
        target.auditing_supply_rl_line = null;
        target.question_reply_rl_line = null;

    }
}
