package com.dramerix.app.zheguanjia.api;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.a_2;
import com.loopj.android.http.c_2;
import com.dramerix.app.zheguanjia.AppContext;

import cz.msebera.android.httpclient.entity.d_2;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONObject;

public class ApiHttpClient {

    public static a_2 client;
    private static String appToken;


    public static void setHttpClient(a_2 client){
        ApiHttpClient.client = client;
        client.d("Accept-Language", Locale.getDefault().toString());
        client.d("Connection", "Keep-Alive");
        client.d("Content-Type", "application/x-www-form-urlencoded");
        client.C().a().setParameter("http.protocol.allow-circular-redirects", Boolean.TRUE);
        setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
    }

    public static a_2 getHttpClient(){
        return client;
    }

    private static final String API_URL = "http://api.server.example/zgj/%s";



    public static String getToken(AppContext appContext){
        if (appToken == null || appToken.isEmpty()){
            appToken = AppContext.token;

        }
        return appToken;
    }

    public static void cleanToken(){
        appToken = "";
    }

    public static String getApiUrl(){
        return API_URL;
    }

    public static void setToken(String token) {
        client.d("Authorization", token);
    }

    public static void setUserAgent(String userAgent){
        client.M0(userAgent);
    }


    public static void get(String url, RequestParams params, c_2 responseHandler) {
        client.x(url, params,responseHandler);
        log("GET " + url + "&" + params);
    }


    public static void post(String url, RequestParams params, c_2 responseHandler) {
        String absoluteUrl = getAbsoluteApiUrl(url);
        client.e0(absoluteUrl, params, responseHandler);
        String log = "POST URL : "+absoluteUrl+"\n PARAM:  "+params;
        log(log);

    }

    public static void postWithJson(String url, JSONObject jsonObject, c_2 responseHandler){
        d_2 entity = null;
        try {
            entity = new d_2( jsonObject.toString().getBytes("UTF-8"));
            entity.d(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String absoluteUrl = getAbsoluteApiUrl(url);
        client.d("authorization", AppContext.token);
        client.b0(AppContext.getInstance(), absoluteUrl, entity, "application/json",responseHandler);
    }

    public static String getAbsoluteApiUrl(String relativeUrl) {
        if (!relativeUrl.startsWith("http:") && !relativeUrl.startsWith("https:")) {
            return String.format(API_URL, relativeUrl);
        } else {
            return relativeUrl;
        }
    }

    public static void log(String info){
        Log.d("BaseApi", info);
    }

}
