package com.dramerix.app.zheguanjia.ui.dialog;

import android.app.ProgressDialog;

/**
 * Shows a progress dialog from a string resource id or text.
 */
public abstract interface DialogControl
{
  public abstract void hideWaitDialog();

  public abstract ProgressDialog showWaitDialog();

  public abstract ProgressDialog showWaitDialog(int messageId);

  public abstract ProgressDialog showWaitDialog(String message);
}
