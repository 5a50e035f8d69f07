/*
 * Drives the login, register, reset-password and change-password screens under Robolectric and
 * checks the toast each refused form shows, and that the refusal leaves the server rows and the
 * signed-in user as they were. Each test gets a freshly seeded BackendServer. Forms are filled by
 * setting EditText text and clicking the screen's button. settle() then runs the main looper until
 * the HTTP work is done, and only after that is the latest toast read. The last tests cover
 * auto-login at AppStart from the saved login, and a gated list after logout.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TabWidget;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AccountTest.meTab;
import static com.dramerix.app.zheguanjia.AccountTest.right;
import static com.dramerix.app.zheguanjia.AccountTest.startedPage;
import static com.dramerix.app.zheguanjia.AccountTest.tapAndOpen;
import static com.dramerix.app.zheguanjia.AccountTest.type;
import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The checks of the account forms, refused codes and passwords, the auto-login chain and the gates after logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Read by tests to learn the SMS code just issued and to count User rows.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // freshServer stops the previous server, seeds a new one, points the app's HTTP client at
        // it and nulls the String fields of UserInfo and AppContext.token, so every test starts
        // signed out.
        server = AppTestSupport.freshServer();
    }

    /**
     * Settling before the read lets a server answer arrive first. The result is the newest toast
     * shown so far, which can be left over from an earlier step if this click showed none.
     */
    private static String toastAfter(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Pairs ids[i] with values[i] by position and retypes every field on each call, so values from
     * an earlier attempt never carry over; values needs at least ids.length entries.
     */
    private static void form(Activity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], values[i]);
        }
    }

    @Test
    public void loginChecksThePhoneAndShowsTheServersRefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] ids = {R.id.et_username, R.id.et_password};
        // Ten digits, so the phone check refuses it before any request is sent.
        form(login, ids, "1380000000", "admin123");
        assertEquals("请输入正确的手机号", toastAfter(login, R.id.btn_login));
        form(login, ids, "13800000001", "");
        assertEquals("请输入密码", toastAfter(login, R.id.btn_login));
        // A well-formed number with a wrong password does reach the server, and its refusal is
        // what the toast shows.
        form(login, ids, "13800000001", "admin124");
        assertEquals("手机号或密码错误", toastAfter(login, R.id.btn_login));
        // The refusal must leave nobody signed in and keep the screen open.
        assertNull(UserInfo.getInstance().id);
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerNeedsAStrongPasswordTwiceAndTheSentCode() {
        Activity regist = tapAndOpen(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_regist);
        int[] ids = {R.id.et_username, R.id.et_validcode, R.id.et_password, R.id.et_password_agin};
        // An eleven-digit number is still refused, so the phone rule checks more than the length.
        form(regist, ids, "12912345678", "123456", "Sugar2017", "Sugar2017");
        assertEquals("请输入正确的手机号码", toastAfter(regist, R.id.btn_login));
        // Seven characters, one short of the eight-character minimum.
        form(regist, ids, "13912345678", "123456", "Sug2017", "Sug2017");
        assertEquals("密码长度至少为8位", toastAfter(regist, R.id.btn_login));
        form(regist, ids, "13912345678", "123456", "sugar2017", "sugar2017");
        assertEquals("密码至少包含大小写字母及数字", toastAfter(regist, R.id.btn_login));
        form(regist, ids, "13912345678", "123456", "Sugar_2017", "Sugar_2017");
        assertEquals("您设置的密码中包含非法字符", toastAfter(regist, R.id.btn_login));
        form(regist, ids, "13912345678", "123456", "Sugar2017", "Sugar2018");
        assertEquals("两次密码不一致", toastAfter(regist, R.id.btn_login));

        // On a fresh server, row 0 of SmsCode is the code this click made.
        regist.findViewById(R.id.button).performClick();
        settle();
        String code = (String) server.table("SmsCode").get(0).get("code");
        // Picks a six-digit code that is sure to differ from the real one.
        form(regist, ids, "13912345678", code.equals("000000") ? "111111" : "000000", "Sugar2017", "Sugar2017");
        assertEquals("验证码错误或已过期", toastAfter(regist, R.id.btn_login));
        // The User count is still the seeded 3, so no account was created.
        assertEquals(3, server.table("User").size());
        assertFalse(regist.isFinishing());
    }

    @Test
    public void resetNeedsARegisteredPhoneMatchingPasswordsAndTheRightCode() {
        Activity step1 = tapAndOpen(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_find_passwd);
        type(step1, R.id.et_username, "13900000000");
        assertEquals("该手机号未注册", toastAfter(step1, R.id.button));
        type(step1, R.id.et_username, "13800000003");
        step1.findViewById(R.id.button).performClick();
        settle();
        // With the code field empty, the right action-bar button is refused before step two.
        right(step1);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong code still opens step two; only the final submit at step two is refused over the
        // code.
        type(step1, R.id.et_validcode, "999999".equals(server.table("SmsCode").get(0).get("code")) ? "111111" : "999999");
        right(step1);
        Activity step2 = openStarted(step1);

        int[] ids = {R.id.et_password, R.id.et_password_agin};
        // Five characters, refused as the wrong length.
        form(step2, ids, "abc12", "abc12");
        right(step2);
        assertEquals("密码长度不符", ShadowToast.getTextOfLatestToast());
        form(step2, ids, "abc123", "abc124");
        right(step2);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        form(step2, ids, "abc123", "abc123");
        right(step2);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(step2.isFinishing());
        // The old password still logs in, so the refused reset changed nothing.
        AppTestSupport.loginAs("13800000003", "grower123");
    }

    @Test
    public void modifyPasswordRefusesAWrongOldPassword() {
        AppTestSupport.loginAs("13800000003", "grower123");
        Activity setting = tapAndOpen(meTab().get(), R.id.setting_rl);
        Activity password = tapAndOpen(setting, R.id.modify_psd_rl);
        int[] ids = {R.id.et_username, R.id.et_new_password, R.id.et_password_agin};
        // The '#' is refused locally, before the old password is checked.
        form(password, ids, "grower123", "cane#2017", "cane#2017");
        right(password);
        assertEquals("您设置的密码中包含非法字符", ShadowToast.getTextOfLatestToast());
        form(password, ids, "grower124", "cane2017", "cane2017");
        right(password);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The password is unchanged after the refusal.
        AppTestSupport.loginAs("13800000003", "grower123");

        setting.findViewById(R.id.modify_psd_rl).performClick();
        // startedPage hands back the controller, so the test can destroy the page while its
        // request is still running.
        ActivityController<? extends Activity> page = startedPage(setting);
        form(page.get(), ids, "grower123", "cane2017", "cane2017");
        ((BaseActivity) page.get()).actionbar_right.performClick();
        page.pause().stop().destroy(); // the user leaves before the answer arrives
        settle();
        // The new password works, so the change lands even though the page is gone, and the late
        // answer must not throw.
        AppTestSupport.loginAs("13800000003", "cane2017");
    }

    @Test
    public void autoLoginFallsBackToTheSavedQQLoginAndForgetsARefusedOne() {
        // Stores the FIRST_OPEN flag in shared preferences before AppStart reads it, as
        // savedLoginSignsInAgainOnTheNextStart does.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), AppStart.FIRST_OPEN, true);
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_qq_login).performClick();
        settle();
        String qqUser = UserInfo.getInstance().id;
        // Clears the in-memory user and token but keeps the saved QQ login.
        AccountTest.newProcess();
        Robolectric.buildActivity(AppStart.class).setup();
        // Lets AppStart's delayed tasks run for up to 1600 ms of looper time.
        settle(Duration.ofMillis(1600));
        assertEquals(qqUser, UserInfo.getInstance().id);

        // The saved password no longer matches: the start goes on signed out and forgets it.
        AppContext.getInstance().saveLoginInfo("13800000003", "0123456789abcdef0123456789abcdef");
        AccountTest.newProcess();
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        settle(Duration.ofMillis(1600));
        assertNull(UserInfo.getInstance().id);
        // The saved user name is removed, so the refused login is not tried again.
        assertNull(AppContext.getInstance().getProperty("user.userName"));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLogoutAGatedScreenAsksToLoginAgain() {
        AppTestSupport.loginAs("13800000003", "grower123");
        Activity setting = tapAndOpen(meTab().get(), R.id.setting_rl);
        MainActivity main = tapAndOpen(setting, R.id.back_login);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        settle();
        ListView posts = null;
        // Takes the list from the visible fragment; if no fragment is visible, posts stays null
        // and the click below fails.
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                posts = tab.getView().findViewById(R.id.listView);
            }
        }
        // Clicking an item while signed out has to start LoginActivity rather than open the item.
        posts.performItemClick(posts.getChildAt(1), 1, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
