/*
 * Lets the user bind a mobile number: they request an SMS code, then submit number, code and
 * password through the action bar's right button. The send button starts a 60-second TimeCount
 * that disables it and shows the seconds left, while a separate request asks the server to send
 * the code. On the right button, getEditTextNum reads and checks the three fields into shared
 * String fields, and only if it passes does sendRequest post them; success stores the number in
 * UserInfo and closes the activity. The timer is cancelled on success, back press and destroy, and
 * reset early on a failed bind.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.UserInfo;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_username)
    EditText et_phoneNum;

    @BindView(R.id.et_validcode)
    EditText et_validcode;

    @BindView(R.id.button)
    Button buttonSend;


    /**
     * Filled by getEditTextNum (phoneNum also by onClick) and read later by sendRequest and its
     * callback, so validation must run before each send.
     */
    String new_password;
    String phoneNum;

    String validcode;
    /**
     * Countdown that locks the send button; created in initData and shared by onClick, the request
     * callbacks and the lifecycle methods.
     */
    TimeCount time;


    /**
     * Checks in a fixed order and toasts only the first problem: phone, code and password must be
     * non-empty, then the password needs at least 6 characters, all ASCII letters or digits. E.g.
     * "abc12" fails on length, "abc12!" passes length but fails the pattern, and "abc123" returns
     * true.
     */
    private Boolean getEditTextNum() {
        new_password = this.et_new_password.getText().toString().trim();
        phoneNum = et_phoneNum.getText().toString().trim();
        validcode = et_validcode.getText().toString().trim();

        if (phoneNum.equals("") || phoneNum == null) {
            BaseApplication.showToast("电话号不能为空");
            return false;
        } else if (validcode.equals("") || validcode == null) {
            BaseApplication.showToast("验证码不能为空");
            return false;
        } else if (new_password.equals("") || new_password == null) {
            BaseApplication.showToast("密码不能为空");
            return false;
        } else if (new_password.length() < 6) {
            BaseApplication.showToast("密码长度不符");
            return false;
        } else if (!new_password.matches("[a-zA-Z0-9]*")) {
            BaseApplication.showToast("您设置的密码中包含非法字符");
            return false;
        } else {
            return true;

        }
    }

    /**
     * Countdown tied to buttonSend; as an inner class it reads the fragment's button and resources
     * on each callback.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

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
            buttonSend.setClickable(false);
            buttonSend.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            buttonSend.setTextColor(getResources().getColor(R.color.white));
            buttonSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_bg));
        }
    }

    private void sendRequest() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("password", new_password);
        requestParams.add("code", validcode);
        requestParams.add("mobile", phoneNum);
        // The callback reads phoneNum when the response arrives, so it stores whatever the field
        // holds at that moment.
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_BIND_MOBILE, requestParams, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    // Keeps the in-memory user in step with the newly bound number.
                    UserInfo.getInstance().mobile = phoneNum;
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    if (time != null) {
                        time.cancel();
                    }
                } else {
                    BaseApplication.showToast(getMsg());

                    if (time != null) {
                        time.onFinish();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Any earlier timer is cancelled before being replaced, so two countdowns never drive the
        // button; 60000 ms in 1000 ms steps gives about 60 ticks. buttonSend must already be bound
        // when this runs.
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60000, 1000);
        buttonSend.setOnClickListener(this);


    }

    @Override
    protected void initWidget(View root) {
        // Runs the base setup first, then casts the host to BaseActivity to show the right
        // action-bar button labelled as done, whose press reaches onRightBtnClick.
        super.initWidget(root);

        ((BaseActivity) getActivity()).ShowRightButton(true);
        ((BaseActivity) getActivity()).setActionBarRightTitle("完成");

    }


    @Override
    public boolean onBackPressed() {
        // Stops the countdown so no tick touches buttonSend once the screen is left.
        if (time != null) {
            time.cancel();
        }


        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Same on destruction, done before the base class tears the fragment down.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Only the phone field is needed to request a code. The countdown starts before
                // the request, and the response, success or error, only shows the server's
                // message.
                phoneNum = et_phoneNum.getText().toString().trim();
                if (phoneNum != null && !"".equals(phoneNum)) {
                    time.start();

                    RequestParams requestParams = new RequestParams();
                    requestParams.add("mobile", phoneNum);

                    RemoteApi.commonRequest(RemoteApi.REMOTE_API_SMS_SEND, requestParams, new ResponseHandle() {
                        @Override
                        protected void onResponse(Error error, String response) {
                            if (error == null) {
                                BaseApplication.showToast(getMsg());
                            } else {
                                BaseApplication.showToast(getMsg());

                            }
                        }
                    });
                } else {

                    BaseApplication.showToast("电话号码不能为空");

                }
                break;


        }
    }


    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();

        // Validation fills the shared fields that sendRequest then posts.
        if (getEditTextNum()) {
            sendRequest();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }
}
