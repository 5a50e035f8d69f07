/*
 * Signs the user in with mobile and password or through QQ or WeChat authorization, and all three
 * paths lead into login(). login posts to the given endpoint and parses EntityLogin with the app's
 * Gson. Only when a user and token are present does it clear the saved login, run the caller's
 * saveLogin step, and copy the token and user fields into AppContext, ApiHttpClient and the
 * UserInfo singleton. It then either returns to the caller (isNeedFinish) or brings MainActivity
 * to the top. onActivityResult must forward to UMShareAPI so that Umeng gets the platform
 * authorization result.
 */
package com.dramerix.app.zheguanjia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.ApiHttpClient;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.bean.EntityLogin;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.util.MobileUtils;
import com.dramerix.app.zheguanjia.util.StringUtils;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录界面：手机号 + 密码登录，QQ / 微信登录，入口：注册、忘记密码
 * <p>
 * 额外参数：isNeedFinish（登录成功后关闭本界面回到原处，否则进入主界面）；
 * phoneNum / password（注册成功后传入，password 已是 md5(md5(明文))，直接用它登录）
 */
public class LoginActivity extends BaseActivity {

    private EditText et_username;
    private EditText et_password;

    /**
     * false when the extra is absent, so after login the default is to open MainActivity.
     */
    private boolean isNeedFinish;
    private String mPhoneNum;
    /** 注册界面传来的已加密密码 */
    private String mHashedPassword;

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            isNeedFinish = bundle.getBoolean("isNeedFinish", false);
            mPhoneNum = bundle.getString("phoneNum");
            mHashedPassword = bundle.getString("password");
        }
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setActionBarTitle("登录");
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_find_passwd).setOnClickListener(this);
        findViewById(R.id.btn_qq_login).setOnClickListener(this);
        findViewById(R.id.btn_weixin_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Auto-login runs only when both phone and password were passed in; a phone alone just
        // fills the field.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            et_username.setText(mPhoneNum);
            //注册成功后直接用新账号登录
            if (!TextUtils.isEmpty(mHashedPassword)) {
                // mHashedPassword is already double-hashed, so it goes straight to mobileLogin and
                // skips the hashing in handleLogin.
                mobileLogin(mPhoneNum, mHashedPassword);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                handleLogin();
                break;
            case R.id.tv_regist:
                //注册
                UIHelper.showSimpleBack(this, SimpleBackPage.REGIST);
                break;
            case R.id.tv_find_passwd:
                //忘记密码
                UIHelper.showSimpleBack(this, SimpleBackPage.FINDPASSWD_1);
                break;
            case R.id.btn_qq_login:
                platformLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_weixin_login:
                platformLogin(SHARE_MEDIA.WEIXIN);
                break;
            default:
                // Any other id goes to BaseActivity's handler.
                super.onClick(v);
                break;
        }
    }

    /**
     * 手机号 + 密码登录，密码与注册时一样加密两次
     */
    private void handleLogin() {
        String mobile = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            BaseApplication.showToast("请输入手机号");
            return;
        }
        // Only an invalid number of exactly 11 characters gets this toast; other lengths return
        // without a message from this method.
        if (!MobileUtils.isMobileNO(mobile, this)) {
            if (mobile.length() == 11) {
                BaseApplication.showToast("请输入正确的手机号");
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            BaseApplication.showToast("请输入密码");
            return;
        }
        // Hashed twice, md5(md5(text)), to match the form the class comment gives for
        // registration; the hashed value is also what gets saved.
        password = StringUtils.md5(password);
        password = StringUtils.md5(password);
        mobileLogin(mobile, password);
    }

    private void mobileLogin(final String mobile, final String password) {
        RequestParams params = new RequestParams();
        params.add("mobile", mobile);
        params.add("password", password);
        login(RemoteApi.REMOTE_API_LOGIN, params, new Runnable() {
            @Override
            public void run() {
                // Runs only after a successful login, and stores the hashed password.
                AppContext.getInstance().saveLoginInfo(mobile, password);
            }
        });
    }

    /**
     * QQ / 微信授权，拿到 token 和 openid 后登录
     */
    private void platformLogin(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                openLogin(platform, data.get("access_token"), data.get("openid"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                BaseApplication.showToast("授权失败");
            }
        });
    }

    private void openLogin(SHARE_MEDIA platform, final String token, final String openid) {
        // Final so that the saveLogin Runnable can choose between the QQ and WeChat store once the
        // reply arrives.
        final boolean isQQ = platform == SHARE_MEDIA.QQ;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("openid", openid);
        login(isQQ ? RemoteApi.REMOTE_API_QQ_LOGIN : RemoteApi.REMOTE_API_WEIXIN_LOGIN, params, new Runnable() {
            @Override
            public void run() {
                if (isQQ) {
                    AppContext.getInstance().saveQQLoginInfo(token, openid);
                } else {
                    AppContext.getInstance().saveWEIXINLoginInfo(token, openid);
                }
            }
        });
    }

    /**
     * 发送登录请求；登录成功时先清除保存的登录信息，再由 saveLogin 保存本次的
     */
    private void login(String api, RequestParams params, final Runnable saveLogin) {
        RemoteApi.commonRequest(api, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    EntityLogin login = AppContext.createGson().fromJson(response, EntityLogin.class);
                    // Each level is checked; any missing object in the reply makes the login count
                    // as failed and falls through to the toast below.
                    if (login != null && login.user != null && login.token != null && login.token.token != null) {
                        AppContext.getInstance().cleanLoginInfo();
                        // Runs after cleanLoginInfo; in the reverse order, the entry just saved
                        // would be cleared.
                        saveLogin.run();
                        handleLoginBean(login);
                        return;
                    }
                }
                // Reached on an error, or on a reply with no user or token; the message shown
                // comes from getMsg().
                BaseApplication.showToast(getMsg());
            }
        });
    }

    /**
     * 保存登录返回的令牌和用户信息，然后回到原来的界面
     */
    private void handleLoginBean(EntityLogin login) {
        // The token goes into both AppContext and ApiHttpClient, and refresh_token is kept next to
        // it in AppContext.
        AppContext.token = login.token.token;
        ApiHttpClient.setToken(AppContext.token);
        AppContext.refresh_token = login.token.refresh_token;
        UserInfo userInfo = UserInfo.getInstance();
        EntityLogin.UserBean user = login.user;
        // Same field set that SettingFragment.logout clears; the two lists have to match.
        userInfo.id = user.id;
        userInfo.nickname = user.nickname;
        userInfo.avatar = user.avatar;
        userInfo.mobile = user.mobile;
        userInfo.is_admin = user.is_admin;
        userInfo.is_expert = user.is_expert;
        userInfo.expert_id = user.expert_id;
        userInfo.is_bind_qq = user.is_bind_qq;
        userInfo.is_bind_wechat = user.is_bind_wechat;

        BaseApplication.showToast("登录成功");
        if (!isNeedFinish) {
            Intent intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity is kept and gets the intent
            // in onNewIntent, and the screens above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Finished in both cases; with isNeedFinish the previous screen shows again.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Umeng listener in platformLogin never receives the
        // authorization result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
