/*
 * Turns a server reply envelope of error, msg and data into a single onResponse call, and records
 * errorCode and msg for the getters.
 */
package com.dramerix.app.zheguanjia.api.remote;

import com.google.gson.JsonArray;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandle implements ResponseCallback {

	private int errorCode;

	private String msg;

	@Override
	public void onFinish() {

	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public void onSuccess(String responseString) {
		try {
			Error error = null;
			String data = null;
			JSONObject jsonObject = new JSONObject(responseString);
			// If a reply lacks one of these keys, errorCode and msg keep the values an earlier
			// reply set.
			if (jsonObject.has("error")) {
				errorCode = jsonObject.getInt("error");
			}
			if (jsonObject.has("msg")) {
				msg = jsonObject.getString("msg");
			}
			// A data key that is explicitly null reports success with msg when error is 0, and an
			// Error otherwise.
			if (jsonObject.has("data")&&jsonObject.isNull("data")) {
				if (errorCode == 0){
					onResponse(null, msg);
				}else{
					error=new Error();
					onResponse(error,msg);
				}
			} else if (jsonObject.has("data")&&!jsonObject.isNull("data")){
				Object objectData = jsonObject.get("data");
				if (objectData instanceof JSONObject) {
					JSONObject js= jsonObject.getJSONObject("data");
					// For example {"error":0,"data":{"result":"abc"}} yields onResponse(null,
					// "abc"); any non-null data is passed on with a null error, whatever errorCode
					// is.
					if (js.has("result")){
						data = js.getString("result");
					}else{
						data = js.toString();
					}
				} else if ((objectData instanceof JsonArray)){
					data =  jsonObject.getJSONArray("data").toString();
				}else {
					data = objectData.toString();
				}
				onResponse(null, data);
			}else{
				error=new Error();
				onResponse(error,responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorCode = -1000; // 数据格式化出错
			msg = "数据错误";
			onResponse(new Error(), responseString);
		}
	}

	@Override
	public void onFailure(String responseString) {
		// Transport failures and unparseable replies share code -1000 and differ only in msg.
		errorCode = -1000;
		msg = "通讯错误";
		onResponse(new Error(), responseString);
	}


	// 获取服务器响应后进行处理
	protected abstract void onResponse(Error error, String response);

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
