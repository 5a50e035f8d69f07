/*
 * Hosts a communication detail screen. It places a detail fragment in the container and an
 * InputFragment in the keyboard area, then forwards each send click to that detail fragment. The
 * back key first closes the emoji keyboard, or clears a tag on the input's text field, before
 * normal back handling runs. Activity results are also passed on to the UMeng share API.
 */
package com.dramerix.app.zheguanjia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.KeyEvent;

import com.umeng.socialize.UMShareAPI;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.fragment.communicate.CommnicateDetailFragment;
import com.dramerix.app.zheguanjia.interf.OnSendClickListener;
import com.dramerix.app.zheguanjia.widget.InputFragment;

public class CommunicateDetailActivity extends BaseActivity implements OnSendClickListener {

	/**
	 * The detail fragment, seen only through its send callback; it is set in initWidget and used
	 * by onClickSendButton.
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
		CommnicateDetailFragment commnicateDetailFragment = new CommnicateDetailFragment();
		// 如果传递了参数，设置给Fragment
		if (args != null)
			commnicateDetailFragment.setArguments(args);

		// The optional "args" bundle from the intent is handed to the fragment unchanged; without
		// it the fragment gets no arguments.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.container, commnicateDetailFragment);
		ft.commit();

		currentFragment = commnicateDetailFragment;

		// The input fragment is added with commitAllowingStateLoss, so this add does not throw if
		// state was already saved.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Lets the share SDK finish share or login flows that returned through another activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickSendButton(Editable text) {
		currentFragment.onClickSendButton(text);
	}

	/**
	 * Back is consumed in two cases, checked in order: if the emoji keyboard is open, all
	 * keyboards are hidden; otherwise, if the text field has a tag, the tag is cleared and the
	 * default hint restored. A NullPointerException from the input fragment falls through to
	 * default handling, as do all other keys.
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
