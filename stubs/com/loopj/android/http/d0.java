// Stand-in for loopj's TextHttpResponseHandler under its obfuscated name d0
// (com.loopj.android.http.TextHttpResponseHandler): turns the response body into a UTF-8 string
// and hands it to onSuccess / onFailure; onStart and onFinish bracket every request.
package com.loopj.android.http;

import cz.msebera.android.httpclient.d_2;

import java.nio.charset.StandardCharsets;

public abstract class d0 implements c_2 {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(int statusCode, d_2[] headers, String responseString);

    public abstract void onFailure(int statusCode, d_2[] headers, String responseString, Throwable throwable);

    @Override
    public void sendStartMessage() {
        onStart();
    }

    @Override
    public void sendSuccessMessage(int statusCode, d_2[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, toText(responseBody));
    }

    @Override
    public void sendFailureMessage(int statusCode, d_2[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, toText(responseBody), error);
    }

    @Override
    public void sendFinishMessage() {
        onFinish();
    }

    private static String toText(byte[] body) {
        if (body == null) {
            return null;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        // A leading byte order mark is not part of the text.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text;
    }
}
