/*
 * Gives compound views a fixed setup: the constructor inflates the subclass's layout as children
 * of this LinearLayout, then binds its annotated fields with ButterKnife.
 */
package com.dramerix.app.zheguanjia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * A LinearLayout that inflates getLayoutId() into itself and binds its views.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId runs inside the constructor, before the subclass's field initializers, so it
        // must return a constant and must not read subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();
}
