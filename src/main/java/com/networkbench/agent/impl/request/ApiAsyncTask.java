/*
 * Base for background API tasks that hand a finished ApiRequest to an optional callback on the
 * main thread, and skip that delivery once the task is cancelled.
 */
package com.networkbench.agent.impl.request;

import android.content.Context;
import android.os.AsyncTask;

public abstract class ApiAsyncTask extends AsyncTask {
	public Context context;
    protected Callback callback;
	
	public ApiAsyncTask(Context context) {
		this.context = context;
	}
	
	public ApiAsyncTask(Context context, Callback callback) {
		this.callback = callback;
		this.context = context;
	}

	@Override 
	protected void onPostExecute(Object response) {
		deliverResult((ApiRequest)response);
	}

	@Override 
	protected void onProgressUpdate(Object... values) {
		// Progress values are expected as an Integer status followed by a hint; only negative
		// statuses reach the callback, and a missing element throws.
		int status = (Integer) values[0];
		String hints = values[1].toString();
		if(status < 0 && callback != null)
			callback.onProgress(status, hints);
	}

	protected void deliverResult(ApiRequest result) {
		if(!isCancelled() && callback != null)
			callback.onResult(result);
	}
}
