/*
 * Changes the user's password: the right action-bar button validates the old, new and repeated
 * passwords, then posts old and new to the server. getEditTextNum copies the trimmed fields into
 * shared String fields. sendRequest must follow it, because it replaces those fields with their
 * hashed form before adding them as parameters. Whatever the server answers, its message is
 * toasted and the hosting activity is closed.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.util.StringUtils;

public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.et_new_password)
    EditText et_new_password;

    @BindView(R.id.et_password_agin)
    EditText et_password_again;

    @BindView(R.id.et_username)
    EditText et_old_password;


    String new_password;
    String password_again;
    String old_password;


    /**
     * Toasts the first failure only: the old, new and repeated passwords must be non-empty, the
     * new one must be at least 6 ASCII letters or digits, and the repeat must equal it. E.g. new
     * "abc123" with repeat "abc124" fails only at the last check.
     */
    private Boolean getEditTextNum() {
        password_again = et_password_again.getText().toString().trim();
        new_password = this.et_new_password.getText().toString().trim();
        old_password = et_old_password.getText().toString().trim();

        if (old_password.equals("") || old_password == null) {
            BaseApplication.showToast("旧密码不能为空");
            return false;
        } else if (new_password.equals("") || new_password == null) {
            BaseApplication.showToast("新密码不能为空");
            return false;
        } else if (password_again.equals("") || password_again == null) {
            BaseApplication.showToast("确认密码不能为空");
            return false;
        } else if (new_password.length() < 6) {
            BaseApplication.showToast("密码长度不符");
            return false;
        } else if (!new_password.matches("[a-zA-Z0-9]*")) {
            BaseApplication.showToast("您设置的密码中包含非法字符");
            return false;
        } else if (!new_password.equals(password_again)) {
            BaseApplication.showToast("两次密码不一致");

            return false;
        } else {
            return true;

        }
    }

    private void sendRequest() {
        RequestParams requestParams = new RequestParams();
        // Each password goes through StringUtils.md5 twice, feeding the first result back in. The
        // fields now hold the hashed values, so getEditTextNum must refill them before every send.
        old_password = StringUtils.md5(old_password);
        old_password = StringUtils.md5(old_password);
        new_password = StringUtils.md5(new_password);
        new_password = StringUtils.md5(new_password);
        requestParams.add("oldpass", old_password);
        requestParams.add("password", new_password);

        RemoteApi.commonRequest(RemoteApi.REMOTE_API_MODIFY_PASSWORD, requestParams, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // Both branches close the activity, so the user leaves the screen even when the
                // change is refused.
                if (error == null) {
                    BaseApplication.showToast(getMsg());

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    BaseApplication.showToast(getMsg());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }


                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        ((BaseActivity) getActivity()).ShowRightButton(true);
        ((BaseActivity) getActivity()).setActionBarRightTitle("完成");


    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();
        // Sends only when every check passes.
        if (getEditTextNum()) {
            sendRequest();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password;
    }
}
