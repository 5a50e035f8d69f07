/*
 * Send callback bound to an ExpertQuestionDetailActivity given at construction; its click handler
 * does nothing with the text.
 */
package com.dramerix.app.zheguanjia.ui;

import android.text.Editable;

import com.dramerix.app.zheguanjia.interf.OnSendClickListener;

class ExpertQuestionDetailSendListener implements OnSendClickListener {

	final ExpertQuestionDetailActivity activity;

	ExpertQuestionDetailSendListener(ExpertQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickSendButton(Editable text) {

	}

}
