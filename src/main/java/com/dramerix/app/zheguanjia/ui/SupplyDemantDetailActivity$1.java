package com.dramerix.app.zheguanjia.ui;

import android.text.Editable;

import com.dramerix.app.zheguanjia.interf.OnSendClickListener;

/**
 * Listener bound to the activity whose send handler ignores the text.
 */
class SupplyDemantDetailActivity$1 implements OnSendClickListener {
    final SupplyDemantDetailActivity activity;

    SupplyDemantDetailActivity$1(SupplyDemantDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickSendButton(Editable text) {
    }
}
