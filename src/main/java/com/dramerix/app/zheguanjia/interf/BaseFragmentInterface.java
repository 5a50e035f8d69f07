/*
 * Fragment contract: set up the UI from a root view, then request data.
 */
package com.dramerix.app.zheguanjia.interf;

import android.view.View;

public interface BaseFragmentInterface {
	
	/**
	 * 初始化UI
	 */
	public void initView(View view);
	/**
	 * 请求数据
	 */
	public void initData();

}
