/*
 * Callbacks for an image item's delete and image taps, each given the clicked view.
 */
package com.dramerix.app.zheguanjia.interf;

import android.view.View;

public interface ImageItemInterface {

	public abstract void onDeleteClick(View v);

	public abstract void onImageClick(View v);
}
