/*
 * Uploads a list of image paths to cloud storage one at a time and returns the stored keys. start
 * shows a progress dialog sized to the list. upload then takes the first path off picsList and
 * requests an upload token from the app server. upLoadImage compresses that picture to JPEG and
 * puts the bytes under a key made of the current time and the user id. Each success records the
 * returned key, advances the progress and calls upload again, draining the caller's own list; an
 * empty list ends in onUploadComplete, and a failed token request, upload or key read ends the
 * chain in onUploadError.
 */
package com.dramerix.app.zheguanjia.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.util.DialogHelp;
import com.dramerix.app.zheguanjia.util.PictureUtil;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传逻辑包装
 *
 */
public class WFUploadManager {

    // 上传文件路径
    private List<String> picsList;

    private Context context;
    private ProgressDialog dialog;
    private WFUploadCallback callback;
    /**
     * Keys are appended in upload order, and this same list instance is passed to
     * onUploadComplete.
     */
    private List<String> resultKey = new ArrayList<String>();

    public interface WFUploadCallback {
        public void onUploadComplete(List<String> resultKey);

        public void onUploadCancel();

        public void onUploadError();
    }

    public WFUploadManager(Context context, List<String> picsList, WFUploadCallback callback) {
        this.context = context;
        this.picsList = picsList;
        this.callback = callback;
        // Read once here, so every object key in this run ends with the same id.
        this.id = UserInfo.getInstance().id;
    }

    /**
     * showDialog must run first because it sizes the bar from picsList, and upload removes the
     * first path synchronously; the other order would set the maximum one too low.
     */
    public void start() {
        showDialog();
        upload();
    }


    private void handleUploadCancel() {
        if (callback != null) {
            callback.onUploadCancel();
        }
    }

    private void handleUploadComplete() {
        // This dismissal also covers an empty list, where no progress message ever arrives to
        // close the dialog.
        dialog.dismiss();
        if (callback != null) {
            callback.onUploadComplete(resultKey);
        }
    }

    private void handleUploadError() {
        dialog.dismiss();
        if (callback != null) {
            callback.onUploadError();
        }
    }

    private void showDialog() {
        dialog = DialogHelp.getWaitDialog(context, "图片上传中，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIcon(R.drawable.ic_launcher);
        // With three paths the bar runs from 0 to 3, and the handler closes the dialog when the
        // third message arrives.
        dialog.setMax(picsList.size());

        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handleUploadCancel();
            }
        });
    }


    /**
     * Each message adds one to the progress; at the maximum the dialog is dismissed here, before
     * handleUploadComplete dismisses it again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.incrementProgressBy(1);
            if (dialog.getProgress() >= dialog.getMax()) {
                dialog.dismiss();
            }
        }
    };

    String id;

    private String getTime() {
        // Milliseconds as a decimal string; with time 1234 and id 42, the object key becomes
        // 123442.
        return Long.valueOf(System.currentTimeMillis()).toString();
    }

    private void upLoadImage(String pic, String token) {

        Configuration config = new Configuration.Builder()
                .zone(FixedZone.zone0)
                .build();
        // A new configuration and UploadManager are built for every file.
        UploadManager uploadManager = new UploadManager(config);


        //压缩上传
        Bitmap bitmap = PictureUtil.getSmallBitmap(pic);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG at quality 50 is held in memory as a byte array before it is sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imgByte = baos.toByteArray();

        // The token is the server response string, unchanged.
        uploadManager.put(imgByte, getTime() + id, token, new UpCompletionHandler() {

            @Override
            public void complete(String fileKey, ResponseInfo info, JSONObject response) {
                // The "key" is read only when info.isOK() is true. The next file starts only from
                // here, so resultKey keeps picsList order.
                if (info.isOK()) {
                    try {
                        String key = response.getString("key");
                        resultKey.add(key);
                        handler.sendEmptyMessage(0);
                        upload();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleUploadError();
                    }
                } else {
                    handleUploadError();
                }

            }

        }, null);

    }

    /**
     * Each call handles one path and is re-entered only from a successful upload, so files go
     * strictly one after another; a null or empty list goes straight to completion.
     */
    private void upload() {
        if (this.picsList != null && this.picsList.size() > 0) {
            final String pic = this.picsList.remove(0);
            RequestParams params = new RequestParams();
            RemoteApi.commonRequest(RemoteApi.IMAGE_TOKEN, params, new ResponseHandle() {

                @Override
                protected void onResponse(Error error, String response) {
                    // Any error stops the chain here, leaving the remaining paths in picsList.
                    if (error == null) {
                        upLoadImage(pic, response);
                    } else {
                        handleUploadError();
                    }
                }
            });

        } else {
            handleUploadComplete();
        }
    }
}
