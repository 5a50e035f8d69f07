/*
 * Receives the raw response text of one request, first as success or failure, then as finish.
 */
package com.dramerix.app.zheguanjia.api.remote;

public interface ResponseCallback {

	void onFinish();

	void onSuccess(String responseString);

	void onFailure(String responseString);
}
