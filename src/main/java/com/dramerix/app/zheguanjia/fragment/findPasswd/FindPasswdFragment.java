/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code, then
 * enters the code and moves on. The send button starts a 60-second TimeCount and sends the number
 * to the reset-SMS endpoint. While the timer runs, the button is unclickable and shows the seconds
 * left; when it ends, the button is enabled again. The right action-bar button validates both
 * fields and opens FINDPASSWD_2 with the code and number in a bundle. The timer is cancelled on
 * back press, on destroy and when moving on.
 */
package com.dramerix.app.zheguanjia.fragment.findPasswd;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.util.UIHelper;

/**
 * 找回密码
 */
public class FindPasswdFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.et_username)
    EditText et_phoneNum;
    @BindView(R.id.et_validcode)
    EditText code;
    @BindView(R.id.button)
    Button buttonSend;

    /**
     * These fields are filled from the inputs by getEditTextNum, onClick and onRightBtnClick, and
     * the inputs are re-read on each use.
     */
    String phoneNum;
    String password_again;
    String password;
    String codeNum;


    /**
     * A single timer shared by the send button, back press, destroy and the move-on action. It is
     * created in initData, so onClick must not run before that.
     */
    private FindPasswdFragment.TimeCount time;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findpaddwd_1;
    }

    /**
     * Reads both fields with surrounding spaces trimmed and reports the first empty one. The
     * number is checked before the code, so with both fields empty only the phone toast appears.
     */
    private Boolean getEditTextNum(){
        phoneNum=et_phoneNum.getText().toString().trim();
        codeNum=code.getText().toString().trim();
        if(phoneNum==null||phoneNum.equals("")){
            BaseApplication.showToast("电话号不能为空");
            return false;
        }
        if(codeNum==null||codeNum.equals("")){
            BaseApplication.showToast("验证码不能为空");
            return false;
        }
        return true;
    }

    private void sendRequest(){
        RequestParams params = new RequestParams();
        params.add("code",codeNum);
        params.add("mobile",phoneNum);

        // On success and on failure alike, it shows the server message, closes the activity and
        // stops the timer.
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_Reset_PASSWORD,params,new ResponseHandle(){

            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    getActivity().finish();
                    if (time!=null){
                        time.cancel();
                    }
                } else {
                    BaseApplication.showToast(getMsg());
                    getActivity().finish();
                    if (time!=null){
                        time.cancel();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        super.initData();
        // 60000 ms in total with a tick every 1000 ms, so the button label counts whole seconds
        // down over one minute.
        time = new FindPasswdFragment.TimeCount(60000, 1000);//构造CountDownTimer对象

        buttonSend.setOnClickListener(this);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ((BaseActivity)getActivity()).ShowRightButton(true);
        ((BaseActivity)getActivity()).setActionBarRightTitle("下一步");


    }


    @Override
    public boolean onBackPressed() {
        if (time!=null){
            time.cancel();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (time!=null){
            time.cancel();
        }
        super.onDestroy();
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                phoneNum = et_phoneNum.getText().toString().trim();
                if (phoneNum == null || "".equals(phoneNum)) {
                    BaseApplication.showToast("电话号码不能为空");
                } else {
                    // The timer starts before the request is sent, so the button stays locked for
                    // the minute even if sending fails.
                    time.start();
                    RequestParams params = new RequestParams();
                    params.add("mobile", phoneNum);
                    RemoteApi.commonRequest(RemoteApi.REMOTE_API_Reset_SMS_SEND, params, new ResponseHandle() {
                        @Override
                        protected void onResponse(Error error, String response) {
                            if (error != null) {
                                // Both outcomes show the server's message, so the toast alone
                                // tells the user what happened.
                                BaseApplication.showToast(getMsg());
                            } else {
                                BaseApplication.showToast(getMsg());
                            }
                        }


                    });
                }
                break;
        }

    }
    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();
        codeNum= code.getText().toString().trim();
        // The countdown is stopped before validation, so it stops even when a field is empty and
        // no page opens.
        if (time!=null){
            time.cancel();
        }

        if (getEditTextNum()){
            Bundle bundle = new Bundle();
            // The keys codeNum and phoneNum are the same ones ResetPasswdFragment reads from its
            // bundle.
            bundle.putString("codeNum",codeNum);
            bundle.putString("phoneNum",phoneNum);
            UIHelper.showSimpleBack(getContext(), SimpleBackPage.FINDPASSWD_2, bundle);
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * When time runs out, the button becomes clickable again with the resend label and the
         * normal button background.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            buttonSend.setText("重新发送");
            buttonSend.setClickable(true);
            buttonSend.setTextColor(getResources().getColor(R.color.white));
            buttonSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_base_selector));
            time.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the button unclickable and shows the whole seconds left. For
            // example, 42500 ms shows 42s.
            buttonSend.setClickable(false);
            buttonSend.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            buttonSend.setTextColor(getResources().getColor(R.color.white));
            buttonSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_bg));
        }
    }
}
