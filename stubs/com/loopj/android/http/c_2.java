// Stand-in for loopj's ResponseHandlerInterface under its obfuscated name c_2
// (com.loopj.android.http.ResponseHandlerInterface). com.loopj.android.http.a_2 calls these
// methods on the main looper, in the order start, success or failure, finish.
package com.loopj.android.http;

import cz.msebera.android.httpclient.d_2;

public interface c_2 {

    void sendStartMessage();

    void sendSuccessMessage(int statusCode, d_2[] headers, byte[] responseBody);

    void sendFailureMessage(int statusCode, d_2[] headers, byte[] responseBody, Throwable error);

    void sendFinishMessage();
}
