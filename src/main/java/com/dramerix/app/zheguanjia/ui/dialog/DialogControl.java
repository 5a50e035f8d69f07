package com.dramerix.app.zheguanjia.ui.dialog;

import android.app.ProgressDialog;

/**
 * Lets callers show a progress dialog with a default, resource or text message, and hide it.
 */
public interface DialogControl
{
  void hideWaitDialog();

  ProgressDialog showWaitDialog();

  ProgressDialog showWaitDialog(int messageId);

  ProgressDialog showWaitDialog(String message);
}
