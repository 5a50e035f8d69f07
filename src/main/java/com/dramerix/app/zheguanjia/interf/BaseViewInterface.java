/*
 * Same two-step contract as the fragment one, but initView takes no view.
 */
package com.dramerix.app.zheguanjia.interf;

public interface BaseViewInterface {
	
	/**
	 * 初始化UI
	 */
	public void initView();
	/**
	 * 请求数据
	 */
	public void initData();

}
