/*
 * Base for API requests that carry params, headers, a body or file, and cache settings, and turn a
 * server reply into data. parse first reads the reply's status and message into response. Only a
 * status of "ok" lets the subclass's parseJson run; any other status, or a JSON error, surfaces as
 * ApiException.
 */
package com.networkbench.agent.impl.request;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.networkbench.agent.impl.cache.CachePolicy;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest implements Parser {
	public static final int TYPE_GET = 0;
	public static final int TYPE_POST = 1;
	public static final int TYPE_PUT = 2;

	protected String url;
	private String signature;
	protected List<BasicNameValuePair> params;
	protected Map<String, String> headers;
	public String body;
	public File file;
	public int type;
	public String label;
	public boolean shouldCache = true;
	public boolean forceRefresh = false;
	protected CachePolicy policy = CachePolicy.DEFAULT;
	protected String version = "1.0";
	protected HashMap<String, Object> extras;
	public ApiResponse response;

	public ApiRequest(String url, int type) {
		// The signature is derived from the URL through StringUtils.encode.
		this.signature = StringUtils.encode(url);
		this.type = type;
	}

	public ApiRequest(String url, int type, String label) {
		this.signature = StringUtils.encode(url);
		this.type = type;
		this.label = label;
	}

	public ApiRequest() {
	}

	public boolean shouldRetry() {
		return false;
	}

	/**
	 * A body that is not valid JSON yields a response with a null status and the message
	 * "json.exception"; a null body yields a response with both fields null.
	 */
	public static ApiResponse createResponse(String body) {
		ApiResponse response = new ApiResponse();
		if (body != null) {
			try {
				JSONObject json = new JSONObject(body);
				response.status = json.optString("status", null);
				response.message = json.optString("message", null);
			} catch (JSONException e) {
				response.message = "json.exception";
			}
		}
		return response;
	}

	private ApiResponse readResponse(String body) {
		this.response = new ApiResponse();
		this.response = createResponse(body);
		return response;
	}

	public String getSignature() {
		return signature;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	protected abstract void parseJson(String text) throws ApiException,
			JSONException;

	@Override
	public void parse(String result) throws ApiException {
		readResponse(result);
		// A null status, as from a non-JSON reply, also fails here, so the exception then carries
		// "json.exception".
		if (!"ok".equals(this.response.status)) {
			throw new ApiException(response.message);
		}

		try {
			parseJson(result);
		} catch (JSONException e) {
			throw new ApiException("json.exception");
		}
	}
}
