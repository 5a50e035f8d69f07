/*
 * Splash screen that fades in its layout, checks the server for a newer version code, and then
 * picks the next screen. The version request starts together with the 2-second fade, and its
 * response either shows an update dialog or posts MyTask after 1.5 seconds. MyTask sends users who
 * have not finished the guide to AppGuide. It shows AdvertActivity when an ad image is cached and
 * no login is saved. Otherwise it tries automatic login with phone, then QQ, then WeChat
 * credentials stored as AppContext properties. A successful login fills AppContext's token fields
 * and the UserInfo singleton as MainActivity starts, and a failure clears the saved login and
 * opens MainActivity anyway.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.api.ApiHttpClient;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.bean.EntityAds;
import com.dramerix.app.zheguanjia.bean.EntityLogin;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntityVersion;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.util.SpUtils;
import com.dramerix.app.zheguanjia.util.UIHelper;

import org.kymjs.kjframe.utils.SystemTool;

/**
 * 应用程序启动类：显示欢迎界面并跳转到主界面
 */
public class AppStart extends Activity {

    /**
     * Read here with SpUtils.getBoolean; AppGuide writes true under this key, so false means the
     * guide has not been completed yet.
     */
    public static final String FIRST_OPEN = "first_open";

    /**
     * Captured once in onCreate, so MyTask acts on the value from launch time.
     */
    private boolean isFirstOpen;
    private Handler mHandler = new Handler();
    /**
     * Local version code as a decimal string, compared numerically with the server's code in
     * setVersionRequest.
     */
    String versionCode;
    /**
     * Download address taken from the version response, used only if the user accepts the update.
     */
    String link = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks to close the splash when the main screen is already open and not finishing.
        Activity activity = AppManager.getActivity(MainActivity.class);
        if(activity!=null&&!activity.isFinishing()){
            finish();
        }

        SystemTool.gc(this);

        isFirstOpen = SpUtils.getBoolean(this, FIRST_OPEN);

        versionCode = AppContext.getInstance().getPackageInfo().versionCode + "";
        View view = View.inflate(this, R.layout.app_start, null);
        setContentView(view);

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        // Only onAnimationStart does work, so the version check runs alongside the fade rather
        // than after it.
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setVersionRequest();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread through mHandler and picks the next screen; each branch ends by
     * finishing this activity, either directly or from a login callback.
     */
    private class MyTask implements Runnable {
        public void run() {

            if (!isFirstOpen) {
                // The ad lookup is not awaited: its result is only cached under "Advert" for a
                // later launch, while this launch moves to the guide at once.
                RemoteApi.commonRequest(RemoteApi.REMOTE_API_ADS, null, new ResponseHandle() {
                    @Override
                    protected void onResponse(Error error, String content) {
                        if (error == null) {
                            EntityAds mEntityAds = AppContext.createGson().fromJson(content, EntityAds.class);
                            if (mEntityAds != null) {
                                SpUtils.putString(AppStart.this, "Advert", mEntityAds.img);
                            }
                        }
                    }
                });

                Intent intent = new Intent(AppStart.this, AppGuide.class);
                AppStart.this.startActivity(intent);
                AppStart.this.finish();
            } else {
                String mImageCache = SpUtils.getString(AppStart.this, "Advert", "");
                // True if any of the three login methods left a stored user name or token, even an
                // empty one, since only null is checked here.
                boolean loginSaved = AppContext.getInstance().getProperty("user.userName") != null
                        || AppContext.getInstance().getProperty("user.QQtoken") != null
                        || AppContext.getInstance().getProperty("user.WEIXINtoken") != null;
                // Example: no saved login plus a cached image URL opens AdvertActivity, while a
                // saved phone login with a cached image goes to mobileLogin, so users with
                // credentials skip the ad.
                if (!loginSaved && mImageCache != null && !"".equals(mImageCache)) {
                    Intent intent = new Intent(AppStart.this, AdvertActivity.class);
                    AppStart.this.startActivity(intent);
                    AppStart.this.finish();
                } else {
                    mobileLogin();
                }
            }
        }
    }

    /**
     * 获取版本信息
     */
    private void setVersionRequest() {

        RequestParams params = new RequestParams();
        // Sends the local version code as the Code parameter; only the first entry of the reply's
        // list is used below.
        params.add("Code",versionCode);

        RemoteApi.commonRequest(RemoteApi.GET_VERSION, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String content) {
                if (error == null) {
                    final EntityPage<EntityVersion> entity = AppContext.createGson().fromJson(content, new TypeToken<EntityPage<EntityVersion>>() {
                    }.getType());
                    if (entity != null && entity.getList().size() > 0) {
                        String versionCode =entity.getList().get(0).getVersionCode();
                        link =entity.getList().get(0).getLink();
                        // Compared as integers, so a server "54" against a local "53" shows the
                        // update dialog, while an equal or lower code continues after 1.5 s.
                        if(Integer.parseInt(versionCode)>Integer.parseInt(AppStart.this.versionCode)){
                            updataVersion();
                        }else{
                            mHandler.postDelayed(new MyTask(), 1500);
                        }
                    } else {
                        // An empty list or a failed request also continues normally, so a failed
                        // update check does not hold up startup.
                        mHandler.postDelayed(new MyTask(), 1500);
                    }
                } else {
                    mHandler.postDelayed(new MyTask(), 1500);
                }
            }
        });

    }
    /***
     * 更新提示
     */
    private void updataVersion() {

        AlertDialog.Builder builder = new AlertDialog.Builder(AppStart.this);
        builder.setTitle("有新版本更新");

        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Declining continues at once, without the 1.5 s delay used on the other paths.
                mHandler.post(new MyTask());
            }
        });
        builder.setPositiveButton("去下载", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // Accepting opens the link in whatever app handles ACTION_VIEW and closes the
                // splash without opening the main screen.
                intoDownloadManager(link);
                finish();
            }
        });
        builder.create().show();
    }
    /***
     * 打开下载链接
     */
    private void intoDownloadManager(String link) {
        // Implicit view intent; the system chooses the handler from the link's scheme.
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(link);
        downloadIntent.setData(content_url);
        startActivity(downloadIntent);
    }

    /**
     * 手机号自动登录，未保存账号时尝试QQ登录
     */
    private void mobileLogin() {
        // Needs both a non-empty user name and a non-empty password; otherwise the chain falls
        // through to QQLogin.
        if (AppContext.getInstance().getProperty("user.userName") != null
                && !"".equals(AppContext.getInstance().getProperty("user.userName"))
                && AppContext.getInstance().getProperty("user.password") != null
                && !"".equals(AppContext.getInstance().getProperty("user.password"))) {
            final String mUserName = AppContext.getInstance().getProperty("user.userName");
            final String mPassword = AppContext.getInstance().getProperty("user.password");
            RequestParams params = new RequestParams();
            params.add("mobile", mUserName);
            params.add("password", mPassword);
            RemoteApi.commonRequest(RemoteApi.REMOTE_API_LOGIN, params, new ResponseHandle() {
                @Override
                protected void onResponse(Error error, String content) {
                    if (error == null) {
                        EntityLogin login = AppContext.createGson().fromJson(content, EntityLogin.class);
                        if (login != null) {
                            // Credentials are saved again only when the response parses to a
                            // non-null object, and handleLoginBean then checks the token itself.
                            AppContext.getInstance().saveLoginInfo(mUserName, mPassword);
                            handleLoginBean(login);
                        } else {
                            handleLoginFaild();
                        }
                    } else {
                        handleLoginFaild();
                    }
                }
            });
        } else {
            QQLogin();
        }
    }

    /**
     * QQ自动登录，未保存授权时尝试微信登录
     */
    private void QQLogin() {
        // Same pattern as mobileLogin but with the QQ token and openid; without both of them,
        // WeChat is tried next.
        if (AppContext.getInstance().getProperty("user.QQtoken") != null
                && !"".equals(AppContext.getInstance().getProperty("user.QQtoken"))
                && AppContext.getInstance().getProperty("user.QQopenid") != null
                && !"".equals(AppContext.getInstance().getProperty("user.QQopenid"))) {
            final String token = AppContext.getInstance().getProperty("user.QQtoken");
            final String openid = AppContext.getInstance().getProperty("user.QQopenid");
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("openid", openid);
            RemoteApi.commonRequest(RemoteApi.REMOTE_API_QQ_LOGIN, params, new ResponseHandle() {
                @Override
                protected void onResponse(Error error, String content) {
                    if (error == null) {
                        EntityLogin login = AppContext.createGson().fromJson(content, EntityLogin.class);
                        if (login != null) {
                            AppContext.getInstance().saveQQLoginInfo(token, openid);
                            handleLoginBean(login);
                        } else {
                            handleLoginFaild();
                        }
                    } else {
                        handleLoginFaild();
                    }
                }
            });
        } else {
            WEIXINLogin();
        }
    }

    /**
     * 微信自动登录，未保存授权时直接进入主页面
     */
    private void WEIXINLogin() {
        // Last step of the chain: with no WeChat token and openid either, the user goes to the
        // main screen without a login.
        if (AppContext.getInstance().getProperty("user.WEIXINtoken") != null
                && !"".equals(AppContext.getInstance().getProperty("user.WEIXINtoken"))
                && AppContext.getInstance().getProperty("user.WEIXINopenid") != null
                && !"".equals(AppContext.getInstance().getProperty("user.WEIXINopenid"))) {
            final String token = AppContext.getInstance().getProperty("user.WEIXINtoken");
            final String openid = AppContext.getInstance().getProperty("user.WEIXINopenid");
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("openid", openid);
            RemoteApi.commonRequest(RemoteApi.REMOTE_API_WEIXIN_LOGIN, params, new ResponseHandle() {
                @Override
                protected void onResponse(Error error, String content) {
                    if (error == null) {
                        EntityLogin login = AppContext.createGson().fromJson(content, EntityLogin.class);
                        if (login != null) {
                            AppContext.getInstance().saveWEIXINLoginInfo(token, openid);
                            handleLoginBean(login);
                        } else {
                            handleLoginFaild();
                        }
                    } else {
                        handleLoginFaild();
                    }
                }
            });
        } else {
            redirectTo();
        }
    }

    /**
     * 保存登录返回的令牌和用户信息
     */
    private void handleLoginBean(EntityLogin login) {
        // A response without a token counts as a failed login and goes through handleLoginFaild.
        if (login.token.token != null) {
            // The main screen is requested first, and the token fields and UserInfo below are
            // still filled within this same call.
            handleLoginSuccess();
            AppContext.token = login.token.token;
            // The token is stored both statically on AppContext and in ApiHttpClient.
            ApiHttpClient.setToken(AppContext.token);
            AppContext.refresh_token = login.token.refresh_token;
            UserInfo userInfo = UserInfo.getInstance();
            EntityLogin.UserBean user = login.user;
            userInfo.avatar = user.avatar;
            userInfo.id = user.id;
            userInfo.nickname = user.nickname;
            userInfo.mobile = user.mobile;
            userInfo.is_bind_qq = user.is_bind_qq;
            userInfo.is_bind_wechat = user.is_bind_wechat;
            userInfo.expert_id = user.expert_id;
            String is_admin = user.is_admin;
            // is_admin and is_expert are copied only when non-empty, so a missing or empty value
            // keeps whatever UserInfo already held.
            if (is_admin != null && !"".equals(is_admin)) {
                if (login.user.is_admin.equals("1")) {
                    userInfo.is_admin = login.user.is_admin;
                } else {
                    userInfo.is_admin = login.user.is_admin;
                }
            }
            String is_expert = login.user.is_expert;
            if (is_expert != null && !"".equals(is_expert)) {
                if (login.user.is_expert.equals("1")) {
                    userInfo.is_expert = login.user.is_expert;
                } else {
                    userInfo.is_expert = login.user.is_expert;
                }
            }
        } else {
            handleLoginFaild();
        }
    }

    private void handleLoginFaild() {
        // Clears the saved login through AppContext before opening the main screen without one.
        AppContext.getInstance().cleanLoginInfo();
        redirectTo();
        finish();
    }

    private void handleLoginSuccess() {
        // Starts LogUploadService as redirectTo does, so both the logged-in and the logged-out
        // routes start it.
        startService(new Intent(this, LogUploadService.class));
        UIHelper.startActivity(this, new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 跳转主页面
     */
    private void redirectTo() {
        // Reached when no credentials are stored at all and, through handleLoginFaild, after any
        // failed login.
        startService(new Intent(this, LogUploadService.class));

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
