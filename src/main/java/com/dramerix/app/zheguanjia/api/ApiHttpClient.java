/*
 * Holds one shared AsyncHttpClient and the API base URL, and sends every request through that
 * client. setHttpClient sets the default headers and user agent, and it must run before get, post,
 * postWithJson, setToken or setUserAgent, because they all use the static client. Relative paths
 * are expanded into API_URL. Headers added by setToken or postWithJson stay on the shared client
 * and go out with every later request.
 */
package com.dramerix.app.zheguanjia.api;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dramerix.app.zheguanjia.AppContext;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONObject;

public class ApiHttpClient {

    public static AsyncHttpClient client;
    private static String appToken;


    public static void setHttpClient(AsyncHttpClient client){
        ApiHttpClient.client = client;
        client.addHeader("Accept-Language", Locale.getDefault().toString());
        client.addHeader("Connection", "Keep-Alive");
        client.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // Lets a redirect chain revisit a URL instead of failing as a circular redirect.
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", Boolean.TRUE);
        setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
    }

    public static AsyncHttpClient getHttpClient(){
        return client;
    }

    private static final String API_URL = "http://api.server.example/zgj/%s";



    /**
     * Reads AppContext.token only while the cached value is null or empty; after cleanToken sets
     * it to empty, the next call reads it again.
     */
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
        client.addHeader("Authorization", token);
    }

    public static void setUserAgent(String userAgent){
        client.setUserAgent(userAgent);
    }


    /**
     * The url goes to the client as given, without passing through getAbsoluteApiUrl.
     */
    public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(url, params,responseHandler);
        log("GET " + url + "&" + params);
    }


    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        String absoluteUrl = getAbsoluteApiUrl(url);
        client.post(absoluteUrl, params, responseHandler);
        String log = "POST URL : "+absoluteUrl+"\n PARAM:  "+params;
        log(log);

    }

    public static void postWithJson(String url, JSONObject jsonObject, ResponseHandlerInterface responseHandler){
        ByteArrayEntity entity = null;
        try {
            // The body is the JSON text encoded as UTF-8 bytes, sent as application/json instead
            // of the form-encoded default.
            entity = new ByteArrayEntity( jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String absoluteUrl = getAbsoluteApiUrl(url);
        // The header is added on the shared client, so later requests of every kind also send it.
        client.addHeader("authorization", AppContext.token);
        client.post(AppContext.getInstance(), absoluteUrl, entity, "application/json",responseHandler);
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
