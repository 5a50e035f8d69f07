/*
 * Shows the signed-in user's profile from the shared UserInfo singleton and sends each row to its
 * own page or action. showUserInfo runs on every onStart and after a successful QQ or WeChat
 * binding. Binding asks the Umeng share SDK for the platform's access token and openid, posts them
 * to the server, and on success sets the local flag to "1". Logout clears the token in AppContext
 * and ApiHttpClient, every UserInfo field and the saved login, then restarts MainActivity and
 * finishes this activity.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.ApiHttpClient;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.CircleImageView;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 设置（个人资料）：头像、昵称、手机、QQ / 微信绑定状态，修改昵称、修改密码、绑定手机、
 * 绑定 QQ / 微信、用户协议、关于我们、退出登录
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.user_icon_rl)
    RelativeLayout user_icon_rl;
    @BindView(R.id.circle_img)
    CircleImageView circle_img;
    @BindView(R.id.user_name_rl)
    RelativeLayout user_name_rl;//昵称
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.edit_user_name)
    TextView edit_user_name;
    @BindView(R.id.user_id_rl)
    RelativeLayout user_id_rl;
    @BindView(R.id.edit_user_id)
    TextView edit_user_id;
    @BindView(R.id.modify_psd_rl)
    RelativeLayout modify_psd_rl;//修改密码
    @BindView(R.id.modify_psd)
    TextView modify_psd;
    @BindView(R.id.bind_phone_rl)
    RelativeLayout bind_phone_rl;//绑定手机
    @BindView(R.id.bind_phone_setting)
    TextView bind_phone;
    @BindView(R.id.bind_friend_rl)
    RelativeLayout bind_friend_rl;//绑定QQ
    @BindView(R.id.bind_weixin_rl)
    RelativeLayout bind_weixin_rl;//绑定微信
    @BindView(R.id.agreement_rl)
    RelativeLayout agreement_rl;//用户协议
    @BindView(R.id.bind_friend_setting)
    TextView bind_friend_setting;
    @BindView(R.id.bind_wachat_setting)
    TextView bind_wachat_setting;
    @BindView(R.id.about_us_rl)
    RelativeLayout about_us_rl;//关于我们
    @BindView(R.id.back_login)
    TextView back_login;//退出登录

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Only these eight rows react to taps; user_icon_rl and user_id_rl are bound but get no
        // listener, so tapping them does nothing.
        user_name_rl.setOnClickListener(this);
        modify_psd_rl.setOnClickListener(this);
        bind_phone_rl.setOnClickListener(this);
        bind_friend_rl.setOnClickListener(this);
        bind_weixin_rl.setOnClickListener(this);
        agreement_rl.setOnClickListener(this);
        about_us_rl.setOnClickListener(this);
        back_login.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 每次回到本页都重新显示，修改昵称、绑定后即可看到
        showUserInfo();
    }

    private void showUserInfo() {
        UserInfo userInfo = UserInfo.getInstance();
        setImageFromNet(circle_img, userInfo.avatar, R.drawable.tab_me_new_nomal);
        edit_user_name.setText(userInfo.nickname);
        // The id is a String, so setText shows it as text rather than treating it as a resource
        // id.
        edit_user_id.setText(userInfo.id);
        bind_phone.setText(TextUtils.isEmpty(userInfo.mobile) ? "未绑定" : userInfo.mobile);
        // Only the exact string "1" counts as bound; null, "0" or any other value shows 未绑定.
        bind_friend_setting.setText("1".equals(userInfo.is_bind_qq) ? "已绑定" : "未绑定");
        bind_wachat_setting.setText("1".equals(userInfo.is_bind_wechat) ? "已绑定" : "未绑定");
    }

    @Override
    public void onClick(View v) {
        // Each case opens a page or starts an action; ids with no case fall through the switch and
        // nothing happens.
        switch (v.getId()) {
            case R.id.user_name_rl:
                //修改昵称
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.MODIFY_USER_NAME);
                break;
            case R.id.modify_psd_rl:
                //修改密码
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.MODIFY_PASSWORD);
                break;
            case R.id.bind_phone_rl:
                //绑定手机
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.BING_PHONE);
                break;
            case R.id.bind_friend_rl:
                //绑定QQ
                bindPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.bind_weixin_rl:
                //绑定微信
                bindPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.agreement_rl:
                //用户协议
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.AGREEMENT);
                break;
            case R.id.about_us_rl:
                //关于我们
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.ABOUT_US);
                break;
            case R.id.back_login:
                //退出登录
                logout();
                break;
        }
    }

    /**
     * QQ / 微信授权，再把 token 和 openid 绑定到当前账号
     */
    private void bindPlatform(SHARE_MEDIA platform) {
        // Final so that the Umeng callback, and the server callback nested inside it, can both
        // read it.
        final boolean isQQ = platform == SHARE_MEDIA.QQ;
        // Whether the account is already bound is judged from the cached UserInfo flag, so no
        // authorization is started. The flag is "1" either from the login reply or from an earlier
        // bind on this screen.
        if ("1".equals(isQQ ? UserInfo.getInstance().is_bind_qq : UserInfo.getInstance().is_bind_wechat)) {
            BaseApplication.showToast("已绑定");
            return;
        }
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                // The keys access_token and openid are read from the map Umeng returns; a missing
                // key makes Map.get return null.
                RequestParams params = new RequestParams();
                params.add("token", data.get("access_token"));
                params.add("openid", data.get("openid"));
                RemoteApi.commonRequest(isQQ ? RemoteApi.REMOTE_API_BIND_QQ : RemoteApi.REMOTE_API_BIND_WEIXIN, params,
                        new ResponseHandle() {
                            @Override
                            protected void onResponse(Error error, String response) {
                                // The server message is shown whether the bind succeeded or
                                // failed.
                                BaseApplication.showToast(getMsg());
                                // On success only the local flag changes to "1". The bound row and
                                // the check at the top of bindPlatform then see the binding
                                // without a new login.
                                if (error == null) {
                                    if (isQQ) {
                                        UserInfo.getInstance().is_bind_qq = "1";
                                    } else {
                                        UserInfo.getInstance().is_bind_wechat = "1";
                                    }
                                    // The reply can arrive after the view is gone. A null
                                    // getView() means the bound TextViews must not be touched;
                                    // onStart will show the new flag next time.
                                    if (getView() != null) {
                                        showUserInfo();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                BaseApplication.showToast("授权失败");
            }
        });
    }

    /**
     * 退出登录：清除令牌、用户信息和保存的登录信息
     */
    private void logout() {
        // The token is cleared both in AppContext and in ApiHttpClient, so neither keeps the old
        // value.
        AppContext.token = null;
        ApiHttpClient.setToken("");
        ApiHttpClient.cleanToken();
        UserInfo userInfo = UserInfo.getInstance();
        // Fields are nulled one by one on the shared singleton. The set must match the fields
        // LoginActivity.handleLoginBean fills, so any field added there also needs clearing here.
        userInfo.id = null;
        userInfo.nickname = null;
        userInfo.avatar = null;
        userInfo.mobile = null;
        userInfo.is_admin = null;
        userInfo.is_expert = null;
        userInfo.expert_id = null;
        userInfo.is_bind_qq = null;
        userInfo.is_bind_wechat = null;
        // Removes the login that LoginActivity stored through saveLoginInfo, saveQQLoginInfo or
        // saveWEIXINLoginInfo.
        AppContext.getInstance().cleanLoginInfo();
        // 重建主界面：“我”页的角色行只在创建时设置，onStart 也不清空昵称，重建后才显示“去登录”
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Without FLAG_ACTIVITY_SINGLE_TOP, a standard-mode MainActivity already in the task is
        // finished and created anew, which the comment above relies on.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The activity holding this page is finished as well.
        getActivity().finish();
    }
}
