/*
 * Callback for a send button click, passed the editable text from the input.
 */
package com.dramerix.app.zheguanjia.interf;

import android.text.Editable;

public interface OnSendClickListener {

    /**
     * click send button
     */
    void onClickSendButton(Editable text);
}
