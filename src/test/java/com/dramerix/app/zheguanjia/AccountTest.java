/*
 * Walks the account flows from start to end: the "我" tab before and after login, QQ and WeChat
 * login, auto-login on the next start, register and reset with SMS codes, the settings pages,
 * binding, about and logout. The static helpers here (newProcess, meTab, type, text, tapAndOpen,
 * startedPage, tap, right) are also used by AccountRulesTest. Each helper that acts on the screen
 * settles the main looper afterwards, so network answers have landed before the test asserts
 * anything. The instance helpers read the fresh server's SmsCode and User tables to learn the
 * codes it sent and to check what it stored.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我" tab, login, auto-login, register, find password and the settings pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaced in setUp for each test; smsCode, sent and user read its tables.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Also clears the String fields of UserInfo and the token, so no login leaks from an
        // earlier test.
        server = AppTestSupport.freshServer();
    }

    /** A new start of the app: the process's memory is gone, the saved login stays. */
    static void newProcess() {
        // Unlike freshServer, this nulls every public instance field of the UserInfo singleton,
        // not only the String ones. The saved login is left alone, so AppStart can sign in again.
        for (java.lang.reflect.Field field : UserInfo.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(UserInfo.getInstance(), null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // The token is in-memory state too, so a new process starts without it.
        AppContext.token = null;
    }

    /** MainActivity on its "我" tab. */
    static ActivityController<MainActivity> meTab() {
        // setup() runs create through resume; settling lets the requests made at start finish
        // before the tab switch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ((TabWidget) controller.get().findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        settle();
        return controller;
    }

    /**
     * Sets the text directly, with no key events; the id must belong to an EditText, or the cast
     * fails.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view and opens what the tap started. */
    static <T extends Activity> T tapAndOpen(Activity activity, int id) {
        // Returns null when the tap started nothing, because openStarted returns null then. T is
        // an unchecked cast, so the wrong type fails only where the caller assigns the result.
        activity.findViewById(id).performClick();
        settle();
        return openStarted(activity);
    }

    /** Opens what the activity started last, keeping its lifecycle in the test's hands. */
    static ActivityController<? extends Activity> startedPage(Activity from) {
        // Unlike openStarted, this expects an activity to have been started; with none, next is
        // null and the call fails. The caller gets the controller, so it can pause, stop or
        // destroy the page.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> page = Robolectric.buildActivity(type, next).setup();
            settle();
            return page;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap: it reaches the view's click only while the view takes clicks. */
    static void tap(View view) {
        // Touch events pass through the view's own touch handling, so a disabled view gets no
        // click. performClick, by contrast, runs the listener even on a disabled view. Down and up
        // are 50 ms apart at point (1,1).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /**
     * Only works on BaseActivity screens, whose action bar has the right-hand button that submits
     * a form.
     */
    static void right(Activity activity) {
        ((BaseActivity) activity).actionbar_right.performClick();
        settle();
    }

    /** The newest SMS code the backend made for that mobile. */
    String smsCode(String mobile) {
        // Scans from the end so the newest row wins: rows [A:111, B:222, A:333] give 333 for A.
        // Throws when the mobile has no code.
        List<Map<String, Object>> codes = server.table("SmsCode");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (mobile.equals(codes.get(i).get("mobile"))) {
                return (String) codes.get(i).get("code");
            }
        }
        throw new AssertionError("no code for " + mobile);
    }

    /** How many SMS codes the backend sent to that mobile. */
    long sent(String mobile) {
        // Used to prove that taps during the countdown send no second code.
        return server.table("SmsCode").stream().filter(r -> mobile.equals(r.get("mobile"))).count();
    }

    /**
     * Returns the first row whose column equals value, or null. Since value.equals is used, a
     * stored non-String cell never matches.
     */
    Map<String, Object> user(String column, String value) {
        for (Map<String, Object> row : server.table("User")) {
            if (value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void meTabAsksToLoginThenShowsTheUser() {
        ActivityController<MainActivity> controller = meTab();
        MainActivity main = controller.get();
        // Signed out, the nickname shows the prompt to log in.
        assertEquals("去登录", text(main, R.id.tv_nickname));

        // A gated row opens login with isNeedFinish true, so after success login closes itself
        // instead of going on to the main screen.
        LoginActivity login = tapAndOpen(main, R.id.my_question_rl);
        assertTrue(login.getIntent().getBooleanExtra("isNeedFinish", false));
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "admin123");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertTrue(login.isFinishing());
        assertEquals("1", UserInfo.getInstance().id);
        // On a fresh server the first Token row is this login's token.
        assertEquals(AppContext.token, server.table("Token").get(0).get("token"));

        // The nickname appears only once the activity comes back to the foreground.
        controller.pause().stop().restart().start().resume();
        assertEquals("管理员", text(main, R.id.tv_nickname));

        // An admin gets the supply-audit row instead of his own supply row; an expert the reply row.
        List<String> adminRows = texts(meTab().get());
        assertTrue(adminRows.contains("供求审核"));
        assertFalse(adminRows.contains("我的供求"));
        // Signs in the seeded expert (id 2) to compare his rows with the admin's.
        AppTestSupport.loginAs("13800000002", "expert123");
        List<String> expertRows = texts(meTab().get());
        assertTrue(expertRows.containsAll(java.util.Arrays.asList("王教授", "提问回复", "我的供求")));
        assertFalse(expertRows.contains("供求审核"));
    }

    @Test
    public void qqAndWechatLoginSignInTheirOwnAccounts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_qq_login).performClick();
        settle();
        assertEquals("QQ用户", UserInfo.getInstance().nickname);
        Map<String, Object> qqUser = user("id", UserInfo.getInstance().id);
        // The QQ openid the app saved matches the one stored on the new server user.
        assertEquals(AppContext.getInstance().getProperty("user.QQopenid"), qqUser.get("qq_openid"));

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_weixin_login).performClick();
        settle();
        assertEquals("微信用户", UserInfo.getInstance().nickname);
        assertEquals("1", user("id", UserInfo.getInstance().id).get("is_bind_wechat"));
        // The WeChat login drops the saved QQ token.
        assertNull(AppContext.getInstance().getProperty("user.QQtoken"));
        // Without isNeedFinish the login goes on to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginSignsInAgainOnTheNextStart() {
        // loginAs saves the login and issues the first Token row.
        AppTestSupport.loginAs("13800000003", "grower123");
        newProcess();
        // Sets the same first-open flag AccountRulesTest sets before AppStart runs.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), AppStart.FIRST_OPEN, true);

        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        settle(Duration.ofMillis(1600));
        assertEquals("3", UserInfo.getInstance().id);
        List<Map<String, Object>> tokens = server.table("Token");
        // One row comes from loginAs and one from the auto-login; the app holds the newer one.
        assertEquals(2, tokens.size());
        assertEquals(tokens.get(1).get("token"), AppContext.token);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCodeThenLoginWithTheNewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity regist = tapAndOpen(login, R.id.tv_regist);
        type(regist, R.id.et_username, "13912345678");
        regist.findViewById(R.id.button).performClick();
        settle();
        // After the send, the button shows a countdown label.
        assertTrue(text(regist, R.id.button).startsWith("重新获取("));
        tap(regist.findViewById(R.id.button)); // taps while it counts down send no other code
        assertEquals(1, sent("13912345678"));
        // After 61 seconds of looper time the countdown has ended and the button offers a resend.
        settle(Duration.ofSeconds(61));
        assertEquals("重新发送", text(regist, R.id.button));

        type(regist, R.id.et_validcode, smsCode("13912345678"));
        type(regist, R.id.et_password, "Sugar2017");
        type(regist, R.id.et_password_agin, "Sugar2017");
        // Registering opens LoginActivity, which signs the new user in and closes itself, as the
        // checks below show.
        LoginActivity next = tapAndOpen(regist, R.id.btn_login);
        assertTrue(regist.isFinishing());
        assertEquals("13912345678", UserInfo.getInstance().mobile);
        // The default nickname keeps the first three and last four digits: 139 + **** + 5678.
        assertEquals("139****5678", UserInfo.getInstance().nickname);
        assertTrue(next.isFinishing());
    }

    @Test
    public void registerPageEndedDuringTheCountdown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_regist).performClick();
        // startedPage keeps the register page's lifecycle in the test's hands.
        ActivityController<? extends Activity> page = startedPage(login);
        type(page.get(), R.id.et_username, "13912345678");
        page.get().findViewById(R.id.button).performClick();
        settle();
        page.pause().stop().destroy(); // the system ends the page while the button counts down
        // The countdown's delayed tasks then run against a destroyed page; they must neither throw
        // nor send another code.
        settle(Duration.ofSeconds(3));
        assertEquals(1, sent("13912345678"));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity step1 = tapAndOpen(login, R.id.tv_find_passwd);
        type(step1, R.id.et_username, "13800000003");
        step1.findViewById(R.id.button).performClick();
        settle();
        // The correct code lets step one go on to step two.
        type(step1, R.id.et_validcode, smsCode("13800000003"));
        right(step1);
        Activity step2 = openStarted(step1);
        type(step2, R.id.et_password, "newpass1");
        type(step2, R.id.et_password_agin, "newpass1");
        right(step2);
        // Step two closes and starts another screen.
        assertTrue(step2.isFinishing());
        assertNotNull(openStarted(step2));

        // The new password logs in as user 3.
        AppTestSupport.loginAs("13800000003", "newpass1");
        assertEquals("3", UserInfo.getInstance().id);
    }

    @Test
    public void settingsShowTheProfileAndChangeNameAndPassword() {
        AppTestSupport.loginAs("13800000003", "grower123");
        Activity setting = tapAndOpen(meTab().get(), R.id.setting_rl);
        // The profile shows the seeded name, the phone and the unbound WeChat state.
        assertTrue(texts(setting).containsAll(java.util.Arrays.asList("个人资料", "老李", "13800000003", "未绑定")));

        Activity name = tapAndOpen(setting, R.id.user_name_rl);
        type(name, R.id.et_user_name, "李老板");
        right(name);
        assertTrue(name.isFinishing());
        // The server stores the new nickname.
        assertEquals("李老板", user("id", "3").get("nickname"));

        Activity password = tapAndOpen(setting, R.id.modify_psd_rl);
        type(password, R.id.et_username, "grower123");
        type(password, R.id.et_new_password, "cane2017");
        type(password, R.id.et_password_agin, "cane2017");
        right(password);
        // Logging in with the new password proves the change was stored.
        AppTestSupport.loginAs("13800000003", "cane2017");
    }

    @Test
    public void qqUserBindsPhoneAndWechat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_qq_login).performClick();
        settle();
        MainActivity main = meTab().get();
        Activity setting = tapAndOpen(main, R.id.setting_rl);
        // A QQ login counts as a bound friend account but has no phone yet.
        assertEquals("已绑定", text(setting, R.id.bind_friend_setting));
        assertEquals("未绑定", text(setting, R.id.bind_phone_setting));

        Activity bind = tapAndOpen(setting, R.id.bind_phone_rl);
        type(bind, R.id.et_username, "13700000009");
        bind.findViewById(R.id.button).performClick();
        settle();
        tap(bind.findViewById(R.id.button)); // taps while it counts down send no other code
        assertEquals(1, sent("13700000009"));
        String code = smsCode("13700000009");
        // A wrong code first, chosen to differ from the real one.
        type(bind, R.id.et_validcode, code.equals("000000") ? "111111" : "000000");
        type(bind, R.id.et_new_password, "qqpass1");
        right(bind);
        assertEquals("验证码错误或已过期", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing()); // the page stays for the right code
        type(bind, R.id.et_validcode, code);
        right(bind);
        // The phone row on the server now has the QQ user's id.
        assertEquals(UserInfo.getInstance().id, user("mobile", "13700000009").get("id"));
        // A reopened settings page shows the bound number.
        assertEquals("13700000009", text(tapAndOpen(main, R.id.setting_rl), R.id.bind_phone_setting));

        // Binding WeChat happens on the settings page itself; no new page opens.
        setting.findViewById(R.id.bind_weixin_rl).performClick();
        settle();
        assertEquals("已绑定", text(setting, R.id.bind_wachat_setting));
        assertEquals("1", user("id", UserInfo.getInstance().id).get("is_bind_wechat"));

        // The password set while binding logs in with the phone.
        AppTestSupport.loginAs("13700000009", "qqpass1");
    }

    @Test
    public void aboutShowsTheVersionAndAgreementItsText() {
        AppTestSupport.loginAs("13800000003", "grower123");
        Activity setting = tapAndOpen(meTab().get(), R.id.setting_rl);
        Activity about = tapAndOpen(setting, R.id.about_us_rl);
        // The version text is built from BuildConfig.VERSION_NAME with a leading "V".
        assertTrue(texts(about).contains("V" + BuildConfig.VERSION_NAME));
        Activity agreement = tapAndOpen(setting, R.id.agreement_rl);
        assertTrue(texts(agreement).contains("用户协议"));
        assertTrue(texts(agreement).contains(agreement.getString(R.string.user_agreement_content)));
    }

    @Test
    public void logoutForgetsTheUserAndTheMeTabAsksToLoginAgain() {
        AppTestSupport.loginAs("13800000001", "admin123");
        MainActivity main = meTab().get();
        Activity setting = tapAndOpen(main, R.id.setting_rl);
        // Logout finishes settings and starts a new MainActivity.
        MainActivity rebuilt = tapAndOpen(setting, R.id.back_login);
        assertTrue(setting.isFinishing());
        assertNull(UserInfo.getInstance().id);
        assertNull(AppContext.token);
        // The saved user name is removed along with the in-memory login.
        assertNull(AppContext.getInstance().getProperty("user.userName"));

        ((TabWidget) rebuilt.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        settle();
        assertEquals("去登录", text(rebuilt, R.id.tv_nickname));
        // The admin-only audit row is hidden again.
        assertEquals(View.GONE, rebuilt.findViewById(R.id.auditing_supply_rl).getVisibility());
        rebuilt.findViewById(R.id.setting_rl).performClick();
        // Signed out, the settings row starts LoginActivity instead.
        Intent gate = shadowOf(rebuilt).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
    }
}
