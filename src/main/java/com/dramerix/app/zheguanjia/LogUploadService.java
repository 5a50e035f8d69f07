/*
 * Uploads the locally saved error log to the remote exception endpoint, then stops itself.
 * onStartCommand reads the whole log file into a string. When it has content, the text is posted
 * with a name built from the device manufacturer and the current time. The asynchronous callback
 * decides the next step: success deletes the log file and stops the service, while failure only
 * stops it, so the log remains for a later start. A missing or empty log stops the service at
 * once.
 */
package com.dramerix.app.zheguanjia;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class LogUploadService extends Service{


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; all work runs from onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final File log = FileUtils.getSaveFile("zheguanjia","ZheguanjiaLog.log");
        String syncResponse;
        InputStream is = null;
        try {
            is = new FileInputStream(log);
            syncResponse = StringUtils.toConvertString(is);
        } catch (FileNotFoundException e) {
            // A missing log file is handled like an empty one and leads to the immediate stopSelf
            // below.
            syncResponse = null;
            e.printStackTrace();
        }
        if(!StringUtils.isEmpty(syncResponse)) {
            String timeStr = SystemTool.getDataTime("yyyy-MM-dd-HH-mm-ss");
            // The manufacturer and the timestamp are joined by an underscore; for example, a
            // manufacturer "ABC" gives "ABC_" followed by the yyyy-MM-dd-HH-mm-ss time.
            String fileName = String.format("%s_%s", Build.MANUFACTURER, timeStr);
            RequestParams params = new RequestParams();
            params.add("file", fileName);
            params.add("content", syncResponse);
            RemoteApi.commonRequest(RemoteApi.REMOTE_API_UPLOAD_EXCEPTION, params, new ResponseHandle() {

                @Override
                protected void onResponse(Error error, String response) {

                }

                @Override
                public void onSuccess(String response) {
                    //上传成功，将之前记录的错误日志删除
                    log.delete();
                    // Stopping only inside the callback keeps the service alive while the request
                    // is in flight.
                    stopSelf();
                }

                @Override
                public void onFailure(String error) {
                    // On failure the log file is kept, so it is read and sent again the next time
                    // the service starts.
                    stopSelf();
                }
            });
        }else{
            stopSelf();

        }
        return super.onStartCommand(intent, flags, startId);
    }
}
