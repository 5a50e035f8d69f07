/*
 * Hosts an expert question detail screen. It places the question fragment in the container and an
 * InputFragment in the keyboard area, forwarding each send click to the question fragment. On
 * back, the emoji keyboard is closed or a tag on the input's text field is cleared before default
 * handling.
 */
package com.dramerix.app.zheguanjia.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.KeyEvent;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.fragment.Expert.ExpertQuestionDetailFragment;
import com.dramerix.app.zheguanjia.interf.OnSendClickListener;
import com.dramerix.app.zheguanjia.widget.InputFragment;

public class ExpertQuestionDetailActivity extends BaseActivity implements OnSendClickListener {

	/**
	 * The question fragment, seen only as a send callback; it is set in initWidget and read by
	 * onClickSendButton.
	 */
	private OnSendClickListener currentFragment;

	public InputFragment inputFragment = new InputFragment();
	
	@Override
	protected void initWidget() {
		super.initWidget();
		setActionBarTitle("详情");
		// 初始化需要传递的参数
		Bundle args = getIntent().getBundleExtra("args");

		// 初始化当前需要显示的Fragment
		ExpertQuestionDetailFragment questionDetailFragment = new ExpertQuestionDetailFragment();
		// 如果传递了参数，设置给Fragment
		if (args != null)
			questionDetailFragment.setArguments(args);

		// Only a non-null "args" bundle from the intent reaches the fragment.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.container, questionDetailFragment);
		ft.commit();

		currentFragment = questionDetailFragment;

		// The input is added with commitAllowingStateLoss, so it does not throw after state has
		// been saved.
		getSupportFragmentManager().beginTransaction().add(R.id.input_keyboard, inputFragment).commitAllowingStateLoss();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_supply_demand_detail;
	}

	@Override
	public void initData() {
		
	}
	

	@Override
	public void onClickSendButton(Editable text) {
		currentFragment.onClickSendButton(text);
	}

	/**
	 * Returns true only when it hides the emoji keyboard or clears the text field's tag and resets
	 * its hint. A NullPointerException from the input fragment falls back to default back
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				if (inputFragment.isShowEmojiKeyBoard()) {
					inputFragment.hideAllKeyBoard();
					return true;
				} else if (inputFragment.getEditText().getTag() != null) {
					inputFragment.getEditText().setTag(null);
					inputFragment.getEditText().setHint("说点什么吧");
					return true;
				}
			} catch (NullPointerException e) {

			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
