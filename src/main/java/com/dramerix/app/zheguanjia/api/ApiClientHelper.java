package com.dramerix.app.zheguanjia.api;

import android.os.Build;

import com.dramerix.app.zheguanjia.AppContext;

public class ApiClientHelper {

    public static String getUserAgent(AppContext appContext){
        String userAgent = "";
        String version = "/"+appContext.getPackageInfo().versionName+"_"+ appContext.getPackageInfo().versionCode;
        String mOsVersion = "/"+ Build.VERSION.RELEASE;
        String mModel = "/"+ Build.MODEL;
        String appId= "/"+ appContext.getAppId();

        userAgent = version+"/"+"Android"+mOsVersion+mModel + appId;

        return userAgent;
    }

}
