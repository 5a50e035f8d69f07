/*
 * Names the server endpoints and wraps each request so that the raw response text reaches a
 * ResponseCallback. commonResource posts a JSON body, commonRequest posts form parameters and
 * weather sends a GET. Each one logs the URL, the parameters and the response through doLog before
 * it forwards success or failure. Each also forwards onFinish from the HTTP library, which calls
 * it after the success or failure handler.
 */
package com.dramerix.app.zheguanjia.api.remote;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.api.ApiHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RemoteApi {

    /**
     * These paths are relative to API_URL and resolved by getAbsoluteApiUrl; a path that ends in a
     * slash gives a URL that ends in a slash unless text is appended to it first.
     */
    public static String REMOTE_API_SUPPLY_CATEGORY = "supply/category/list";
    public static String REMOTE_API_SMS_SEND="auth/mobile/sms/send";
    public static String REMOTE_API_REGISTER="auth/mobile/register";
    public static String REMOTE_API_LOGIN="auth/mobile/login";
    public static String REMOTE_API_ADD_SUPPLY="supply/add";
    public static String REMOTE_API_DELETE_SUPPLY="supply/delete/";
    public static String REMOTE_API_RESET_SUPPLY="supply/edit/";
    public static String REMOTE_API_Reset_PASSWORD="auth/reset/password";
    public static String REMOTE_API_Reset_SMS_SEND="auth/reset/sms/send";
    public static String REMOTE_API_AUDITING_SUPPLY="supply/verify/";
    public static String REMOTE_API_QQ_LOGIN="auth/qq/login";
    public static String REMOTE_API_BIND_QQ="user/bind/qq";
    public static String REMOTE_API_WEIXIN_LOGIN="auth/wechat/login";
    public static String REMOTE_API_BIND_WEIXIN="user/bind/wechat";
    public static String REMOTE_API_BIND_MOBILE="user/bind/mobile";
    public static String REMOTE_API_EXPERT_QUESTION_DELETE="expert/question/delete/";
    public static String REMOTE_API_EXPERT_QUESTION_EDIT="expert/question/edit/";
    public static String REMOTE_API_EXPERT_ADD_QUESTION="expert/question/add/";
    public static String REMOTE_API_MODIFY_PASSWORD="user/modify/password";
    public static String REMOTE_API_EXPERT_ADD_COLLECT="expert/collect/";
    public static String REMOTE_API_SUPPLY_ADD_MOMENT="supply/moment/add/";
    public static String REMOTE_API_SUPPLY_ADD_LIKE="supply/like/";
    public static String REMOTE_API_ADD_COMMUNICATE="moment/add/";
    public static String REMOTE_API_like_COMMUNICATE="moment/like/";
    public static String REMOTE_API_EDIT_COMMUNICATE="moment/edit/";
    public static String REMOTE_API_DELETE_COMMUNICATE="moment/delete/";
    public static String REMOTE_API_TIPOFF_COMMUNICATE="moment/tipoff/";
    public static String REMOTE_API_RESOURCE="resource/query";
    public static String REMOTE_API_Reset_NAME="user/modify";
    public static String REMOTE_API_UPLOAD_EXCEPTION="exception";
    public static String IMAGE_TOKEN="util/image/token";
    public static String GET_VERSION="version";
    public static String REMOTE_API_ADS="/auth/adv/list";
    public static String REMOTE_API_UNREAD="user/unread";




    /**
     * json must be the text of a JSON object; it is parsed here only so postWithJson can serialize
     * it again as the request body.
     */
    public static void commonResource(final String api, String json, final ResponseCallback callback) {

        try {
            // Resolving here makes the URL absolute, so the second resolution inside postWithJson
            // returns it unchanged.
            String url = ApiHttpClient.getAbsoluteApiUrl(api);
            JSONObject jsonObject = new JSONObject(json);
            ApiHttpClient.postWithJson(url, jsonObject, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response_string) {
                    // The logged URL is the absolute one, not the api path.
                    doLog(url, json, response_string);

                    callback.onSuccess(response_string);

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String response_string, Throwable throwable) {
                    doLog(url, json, response_string);
                    callback.onFailure(response_string);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        } catch (Throwable tx) {
            // A malformed json string lands here before any request is sent, so the callback gets
            // none of onSuccess, onFailure or onFinish.
            Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
        }


    }

    /**
     * Sends param form-encoded by POST to the resolved api path; it adds no header of its own, but
     * headers left on the shared client by setToken or postWithJson are still sent.
     */
    public static void commonRequest(final String api, final RequestParams param, final ResponseCallback callback) {

        final String url=ApiHttpClient.getAbsoluteApiUrl(api);
        ApiHttpClient.post(url,param,new TextHttpResponseHandler() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response_string) {
                doLog(url, param, response_string);


                callback.onSuccess(response_string);

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String response_string, Throwable throwable) {
                // On a transport error the library passes a null body, and that null reaches the
                // callback unchanged.
                doLog(url, param, response_string);
                //网络请求失败

                callback.onFailure(response_string);
            }
        });

    }


    /**
     * Both overloads frame one exchange in the debug log with blank lines and start and end
     * markers; this one prints the form parameters through RequestParams.toString, and the other
     * prints the raw JSON text.
     */
    public static void doLog(String url, RequestParams param, String responseString){
        ApiHttpClient.log("\n \n \n ");
        ApiHttpClient.log("================= request  start ===================");
        ApiHttpClient.log("POST URL : " + url + "\n PARAM:  " + param);
        ApiHttpClient.log(" response :");
        ApiHttpClient.log("responseString:  " + responseString);
        ApiHttpClient.log("================= request  end =================== ");
        ApiHttpClient.log("\n \n \n ");
    }
    public static void doLog(String url, String json, String responseString){
        ApiHttpClient.log("\n \n \n ");
        ApiHttpClient.log("================= request  start ===================");
        ApiHttpClient.log("POST URL : "+url+"\n PARAM:  ");
        ApiHttpClient.log("json param:    "+json);
        ApiHttpClient.log(" response :");
        ApiHttpClient.log("responseString:  "+responseString);
        ApiHttpClient.log("================= request  end =================== ");
        ApiHttpClient.log("\n \n \n ");
    }

    /**
     * api goes to ApiHttpClient.get unresolved, so it must already be a complete URL; the shared
     * client's default headers, including any authorization header, are sent with it.
     */
    public static void weather(final String api,final RequestParams param, final ResponseCallback callback) {



        ApiHttpClient.get(api, param, new TextHttpResponseHandler() {
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // Logs api as given, because no absolute URL is built for a GET.
                doLog(api, param, res);
                callback.onSuccess(res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response_string, Throwable throwable) {
                doLog(api, param, response_string);
                //网络请求失败

                callback.onFailure(response_string);
            }
        });

    }

}
