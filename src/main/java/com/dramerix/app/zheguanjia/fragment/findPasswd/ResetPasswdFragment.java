/*
 * Second step of password recovery: it reads the phone number and SMS code from its arguments,
 * checks the new password entered twice, and posts it to the reset endpoint. The right action-bar
 * button, titled 完成, runs validation and then the request. On success it opens LoginActivity and
 * closes the current activity.
 */
package com.dramerix.app.zheguanjia.fragment.findPasswd;

import android.content.Intent;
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
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.StringUtils;

/**
 * 重置密码
 */
public class ResetPasswdFragment extends BaseFragment {
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_agin)
    EditText et_password_again;



    String password;
    String password_again;
    /**
     * Set in initWidget from the bundle keys phoneNum and codeNum.
     */
    String mobile;
    String code;




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findpaddwd_2;
    }

    /**
     * Checks stop at the first failure, in this order: empty password, empty confirmation, under 6
     * characters, non-alphanumeric, mismatch. For example, "abc12" fails on length, and "abc 123"
     * fails the letter-and-digit rule because trim strips only the ends. "abc123" against "abc124"
     * fails the match.
     */
    private Boolean getEditTextNum(){
        password_again=et_password_again.getText().toString().trim();
        password=et_password.getText().toString().trim();
        if(password==null||password.equals("")){
            BaseApplication.showToast("密码不能为空");
            return false;
        }
        if(password_again==null||password_again.equals("")){
            BaseApplication.showToast("确认密码不能为空");
            return false;
        }
        if(password.length()<6){
            BaseApplication.showToast("密码长度不符");
            return false;
        }
        if(!password.matches("[a-zA-Z0-9]*")){
            BaseApplication.showToast("您设置的密码中包含非法字符");
            return false;
        }
        if(!password.equals(password_again)){
            BaseApplication.showToast("两次密码不一致");
            return false;
        }


        return true;
    }


    private void sendRequest(){
        RequestParams params = new RequestParams();
        // The password is hashed with StringUtils.md5, that digest is hashed again, and only the
        // second result is sent.
        password= StringUtils.md5(password);
        password=StringUtils.md5(password);
        params.add("password",password);
        params.add("code",code);
        params.add("mobile",mobile);

        RemoteApi.commonRequest(RemoteApi.REMOTE_API_Reset_PASSWORD,params,new ResponseHandle(){

            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    Intent intent =new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }

        });
    }

    @Override
    protected void initData() {

        super.initData();


    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ((BaseActivity)getActivity()).ShowRightButton(true);
        ((BaseActivity)getActivity()).setActionBarRightTitle("完成");

        // These values are read during view setup, before any right-button click can send them.
        mobile=(String)getBundleSerializable("phoneNum");
        code=(String)getBundleSerializable("codeNum");

    }



    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();

        if (getEditTextNum()){
            sendRequest();
        }
    }




}
