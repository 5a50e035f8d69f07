/*
 * Send callback tied to a CommunicateDetailActivity given at construction; its click handler
 * leaves the text untouched.
 */
package com.dramerix.app.zheguanjia.ui;

import android.text.Editable;

import com.dramerix.app.zheguanjia.interf.OnSendClickListener;

class CommunicateDetailSendListener implements OnSendClickListener {

    final CommunicateDetailActivity activity;

    CommunicateDetailSendListener(CommunicateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickSendButton(Editable text) {

    }

}
