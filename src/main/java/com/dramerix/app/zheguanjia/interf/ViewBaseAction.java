/*
 * Contract for a view that can show and hide its data.
 */
package com.dramerix.app.zheguanjia.interf;

public interface ViewBaseAction {
	
	/**
	 * 显示数据
	 */
	public void show();
	
	/**
	 * 隐藏数据
	 */
	public void hide();

}
