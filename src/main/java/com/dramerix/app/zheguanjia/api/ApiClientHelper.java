/*
 * Builds the user-agent string from the app version, Android release, device model and app id; for
 * example versionName 1.2, code 5, release 9, model X and id a give /1.2_5/Android/9/X/a.
 */
package com.dramerix.app.zheguanjia.api;

import android.os.Build;

import com.dramerix.app.zheguanjia.AppContext;

public class ApiClientHelper {

    public static String getUserAgent(AppContext appContext){
        String userAgent = "";
        String version = "/"+appContext.getPackageInfo().versionName+"_"+ appContext.getPackageInfo().versionCode;
        String osVersion = "/"+ Build.VERSION.RELEASE;
        String model = "/"+ Build.MODEL;
        String appId= "/"+ appContext.getAppId();

        userAgent = version+"/"+"Android"+osVersion+model + appId;

        return userAgent;
    }

}
