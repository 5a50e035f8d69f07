/*
 * Runs a phone-number registration screen: the user requests an SMS code, fills in a password and
 * its confirmation, and submits. onClick sends button clicks to handleSenCode or handleRegister.
 * These read the input fields into shared string fields, validate them and send requests through
 * RemoteApi, with the results handled in ResponseHandle callbacks. One TimeCount field drives a
 * 60-second resend countdown on the code button. The countdown starts only after a successful code
 * request and is stopped on back, on destroy, on a failed registration response and on successful
 * registration. On success the screen opens LoginActivity with the phone number and the hashed
 * password, then finishes its activity.
 */
package com.dramerix.app.zheguanjia.fragment.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.MobileUtils;
import com.dramerix.app.zheguanjia.util.StringUtils;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegistFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.et_username)
    EditText et_username;   //手机号
    @BindView(R.id.et_validcode)
    EditText et_validcode;  //验证码
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_agin)
    EditText et_password_agin;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.button)
    Button buttonCode;

    /**
     * Countdown for the resend button. Any previous instance is cancelled before a new one is
     * made, so two timers never update the button at once.
     */
    private TimeCount time;
    /**
     * Trimmed input values, overwritten on each request. After the request is built, password
     * holds the hashed form rather than the typed text.
     */
    private String password_agin;
    private String phoneNum;
    private String validcode;
    private String password;

    /**
     * 初始化界面传递参数
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

    }

    /**
     * 初始化界面数据
     */
    @Override
    protected void initData() {
        super.initData();
        if (time != null) {
            time.cancel();
        }
        // 60000 ms in total with a tick every 1000 ms, so the button stays locked for about sixty
        // seconds.
        time = new TimeCount(60000L, 1000L);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        btn_login.setOnClickListener(this);
        buttonCode.setOnClickListener(this);
    }

    /**
     * 返回按键触发时调用
     * @return 返回true，代表自己消耗点击事件。反之。
     */
    @Override
    public boolean onBackPressed() {
        // Stopping the timer here keeps its callbacks from changing the code button after the user
        // leaves the screen.
        if (time != null) {
            time.cancel();
        }
        return super.onBackPressed();

    }

    /**
     * 界面销毁时停止倒计时
     */
    @Override
    public void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                handleSenCode();
                break;
            case R.id.btn_login:
                handleRegister();
                break;
            default:
                break;
        }
    }

    /**
     * 读取并校验输入框中的内容
     */
    private void getEditTextNum() {
        phoneNum = et_username.getText().toString().trim();
        validcode = et_validcode.getText().toString().trim();
        password = et_password.getText().toString().trim();
        password_agin = et_password_agin.getText().toString().trim();
        // The checks run in order, and the first one that fails shows its toast and returns.
        if (!MobileUtils.isMobileNO(phoneNum, getContext())) {
            BaseApplication.showToast("请输入正确的手机号码");
            return;
        } else if (phoneNum.equals("")) {
            BaseApplication.showToast("手机号码不能为空");
            return;
        } else if (password.equals("")) {
            BaseApplication.showToast("密码不能为空");
            return;
        } else if (password.length() < 8) {
            BaseApplication.showToast("密码长度至少为8位");
            return;
        } else {
            Pattern pLetter1 = Pattern.compile("[A-Z]+");
            Pattern pLetter2 = Pattern.compile("[a-z]+");
            Pattern pNum = Pattern.compile("[0-9]+");
            Matcher mLetter1 = pLetter1.matcher(password);
            Matcher mLetter2 = pLetter2.matcher(password);
            Matcher mNum = pNum.matcher(password);
            // find(0) resets each matcher and searches from the start, so the password needs at
            // least one uppercase letter, one lowercase letter and one digit. For example,
            // Abcdefg1 passes, while abcdefg1 fails for lack of an uppercase letter.
            if (!mLetter1.find(0) || !mLetter2.find(0) || !mNum.find(0)) {
                BaseApplication.showToast("密码至少包含大小写字母及数字");
                return;
            } else {
                String s = "^[a-zA-Z0-9]*";
                // matches() must cover the whole string, so any character other than a letter or
                // digit fails. For example, Abcdef1! passes the previous check but is rejected
                // here.
                if (!password.matches(s)) {
                    BaseApplication.showToast("您设置的密码中包含非法字符");
                    return;
                }
            }
        }
    }

    /**
     * 注册实现
     */
    private void handleRegister() {
        phoneNum = et_username.getText().toString().trim();
        validcode = et_validcode.getText().toString().trim();
        password = et_password.getText().toString().trim();
        password_agin = et_password_agin.getText().toString().trim();
        // This is the same validation sequence as getEditTextNum, so rule changes must be made in
        // both places.
        if (!MobileUtils.isMobileNO(phoneNum, getContext())) {
            BaseApplication.showToast("请输入正确的手机号码");
            return;
        } else if (phoneNum.equals("")) {
            BaseApplication.showToast("手机号码不能为空");
            return;
        } else if (password.equals("")) {
            BaseApplication.showToast("密码不能为空");
            return;
        } else if (password.length() < 8) {
            BaseApplication.showToast("密码长度至少为8位");
            return;
        } else {
            Pattern pLetter1 = Pattern.compile("[A-Z]+");
            Pattern pLetter2 = Pattern.compile("[a-z]+");
            Pattern pNum = Pattern.compile("[0-9]+");
            Matcher mLetter1 = pLetter1.matcher(password);
            Matcher mLetter2 = pLetter2.matcher(password);
            Matcher mNum = pNum.matcher(password);
            if (!mLetter1.find(0) || !mLetter2.find(0) || !mNum.find(0)) {
                BaseApplication.showToast("密码至少包含大小写字母及数字");
                return;
            } else {
                String s = "[a-zA-Z0-9]*";
                if (!password.matches(s)) {
                    BaseApplication.showToast("您设置的密码中包含非法字符");
                    return;
                } else {
                    RequestParams params = new RequestParams();
                    // Only a matching confirmation leads to a request. A mismatch shows a toast
                    // and sends nothing.
                    if (password.equals(password_agin)) {
                        params.add("mobile", phoneNum);
                        // The field becomes md5 of md5 of the trimmed input, and that value is
                        // later passed to LoginActivity.
                        password = StringUtils.md5(password);
                        password = StringUtils.md5(password);
                        params.add("password", password);
                        params.add("code", validcode);
                        //发起注册请求
                        RemoteApi.commonRequest(RemoteApi.REMOTE_API_REGISTER, params, new ResponseHandle() {
                            @Override
                            protected void onResponse(Error error, String response) {
                                // A null error means success: the server message is shown, the
                                // screen switches to login, and then a fixed success toast
                                // follows.
                                if (error == null) {
                                    BaseApplication.showToast(getMsg());
                                    handlerRegisterSuccess();
                                    BaseApplication.showToast("注册成功");
                                } else {
                                    BaseApplication.showToast(getMsg());
                                    //注册失败时停止倒计时，按钮恢复为可重新发送
                                    if (time != null) {
                                        // Calling onFinish directly resets the code button to its
                                        // resend state and cancels the timer, so a new code can be
                                        // requested at once.
                                        time.onFinish();
                                    }
                                }
                            }
                        });
                    }else{
                        BaseApplication.showToast("两次密码不一致");
                    }
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private void handleSenCode() {
        phoneNum = et_username.getText().toString().trim();
        // An invalid number falls into this empty branch, so nothing is sent and no toast is
        // shown.
        if (!MobileUtils.isMobileNO(phoneNum, getContext())) {
        } else if (phoneNum != null && !"".equals(phoneNum)) {

            //获取验证码接口
            RequestParams params = new RequestParams();
            params.add("mobile", phoneNum);
            RemoteApi.commonRequest(RemoteApi.REMOTE_API_SMS_SEND, params, new ResponseHandle() {
                @Override
                protected void onResponse(Error error, String response) {
                    if (error == null) {

                        // The countdown starts only after the server accepts the code request, so
                        // a failed send leaves the button pressable.
                        time.start();

                        BaseApplication.showToast(getMsg());

                    } else {
                        BaseApplication.showToast(getMsg());
                    }
                }
            });
        }
    }

    /**
     * 界面跳转
     */
    private void handlerRegisterSuccess() {
        // Returns early when no activity is attached, because the intent and finish both need it.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("password", password);
        UIHelper.startActivity(getContext(), intent);
        //注册成功且跳转时停止倒计时
        if (time != null) {
            time.cancel();
        }
        getActivity().finish();
    }

    /**
     * 倒计时Timer
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Restores the button's text, clickability, color and background, then cancels the
            // timer held in the outer field.
            buttonCode.setText("重新发送");
            buttonCode.setClickable(true);
            buttonCode.setTextColor(getResources().getColor(R.color.white));
            buttonCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_base_selector));
            time.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            buttonCode.setClickable(false);
            // Integer division drops the remainder, so 45300 ms left shows as 45s.
            buttonCode.setText("重新获取" + "(" + millisUntilFinished / 1000 + "s)");
            buttonCode.setTextColor(getResources().getColor(R.color.white));
            buttonCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_bg));
        }
    }

    /**
     * 找到布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regist;
    }

}
