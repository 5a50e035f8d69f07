/*
 * Fragment holding a single-line input bar with a send button. Tapping send with non-empty text
 * passes the text to an OnSendClickListener, clears the field and hides the keyboard. The listener
 * is the host activity when it implements the interface, or one given through
 * setOnSendClickListener. The fragment registers for soft-keyboard open and close events on the
 * activity's decor view, and it hides the keyboard in onStop.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.helper.SoftKeyboardStateHelper;
import com.dramerix.app.zheguanjia.interf.OnSendClickListener;

public class InputFragment extends Fragment implements SoftKeyboardStateHelper.SoftKeyboardStateListener, View.OnFocusChangeListener {
    private LinearLayout mRootView;
    private EditText mEt;
    private Button btnSend;
    private OnSendClickListener listener;

    private SoftKeyboardStateHelper mKeyboardHelper;
    private View mTitle;

    private View.OnClickListener getBottomBarClickListener(int index) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
    }


    /**
     * Runs from onCreateView, so the fragment must already be attached to an activity. The input
     * and the button are looked up inside the emoji_title view.
     */
    private void initWidget(View rootView) {

        mTitle = rootView.findViewById(R.id.emoji_title);

        mEt = (EditText)mTitle.findViewById(R.id.titile_input);
        btnSend = (Button)mTitle.findViewById(R.id.btn_send);

        mEt.setOnFocusChangeListener(this);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and stops. Non-empty text with no listener is left in
                // place, and nothing else happens.
                if(mEt.getText().toString().isEmpty()){
                    BaseApplication.showToast("什么内容都没写哦!");
                    return;
                }else{
                    if(listener != null){
                        listener.onClickSendButton(mEt.getText());
                        mEt.setText("");
                        mEt.clearFocus();
                        hideAllKeyBoard();
                    }
                }
            }
        });


        // The helper watches the activity's decor view. Its open and closed callbacks in this
        // class do nothing.
        mKeyboardHelper = new SoftKeyboardStateHelper(getActivity().getWindow().getDecorView());
        mKeyboardHelper.addSoftKeyboardStateListener(this);

        // This runs each time the view is created, and replaces any listener set earlier when the
        // host implements OnSendClickListener. Calling setOnSendClickListener after this overrides
        // it.
        if(getActivity() instanceof OnSendClickListener){
            listener = (OnSendClickListener)getActivity();
        }

    }

    /**
     * Clears both the text and the tag of the input. It needs onCreateView to have run first,
     * because mEt is set there.
     */
    public void clean() {
        mEt.setText(null);
        mEt.setTag(null);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the fragment stops, so the keyboard does not stay open over
        // the next screen.
        hideSoftKeyboard();
    }
    public EditText getEditText() {
        return mEt;
    }

    public LinearLayout getRootView() {
        return mRootView;
    }

    public void hideAllKeyBoard() {

        hideSoftKeyboard();

    }
    /**
     * Uses the window token of the input, so it needs both the view and the activity to exist.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏键盘
        imm.hideSoftInputFromWindow(mEt.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = (LinearLayout) inflater.inflate(R.layout.frag_main, container, false);

        initWidget(mRootView);
        return mRootView;
    }


    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    public void setOnSendClickListener(OnSendClickListener listener){
        this.listener = listener;
    }

    public void showSoftKeyboard() {

        mEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED is passed after requesting focus, so the keyboard opens for the input field.
        imm.showSoftInput(mEt, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Always returns false.
     */
    public boolean isShowEmojiKeyBoard() {
        return false;
    }


}
