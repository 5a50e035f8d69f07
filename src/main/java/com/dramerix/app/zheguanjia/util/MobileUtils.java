/*
 * Checks a phone number string: empty input fails silently, a length other than 11 fails with a
 * toast, and otherwise the result is the regex match.
 */
package com.dramerix.app.zheguanjia.util;

import android.content.Context;
import android.text.TextUtils;

import com.dramerix.app.zheguanjia.base.BaseApplication;

public class MobileUtils {

    /***
     * 判断手机号是否合法
     *
     * @param mobileNO
     * @return
     */
    public static boolean isMobileNO(String mobileNO, Context ctx) {
        if (TextUtils.isEmpty(mobileNO)) {
            return false;
        }
        // Only this length check shows a toast; ctx is not used.
        if (mobileNO.length() < 11 || mobileNO.length() > 11) {
            BaseApplication.showToast("请输入正确的手机号");
            return false;
        }
        // matches() must cover the whole string: a 1, then 3, 5, 7 or 8, then nine digits; a
        // failed match returns false without a toast.
        String regex = "[1][3578]\\d{9}";
        if (mobileNO.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }
}
