/*
 * Posts a question with an optional recorded video. Tapping recycler_images opens the capture page
 * for a result; a RECORD_CUSTOM_VIDEO result stores the file in videoFile and imgs_path, swaps the
 * capture area for radio_ll, and plays the clip. Tapping radio_ll opens the player page. On
 * publish, the trimmed text is checked. An .mp4 videoFile is uploaded by WFUploadVideoManager,
 * whose completion joins the returned paths into video_str before posting. Otherwise only the text
 * is posted. A successful response finishes the host activity.
 */
package com.dramerix.app.zheguanjia.fragment.communicate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.helper.WFUploadVideoManager;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 沟通----问我视频发布
 */
public class IssueCommnicateVideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes checked in onActivityResult. onClick starts the recorder with
     * RECORD_CUSTOM_VIDEO.
     */
    public static final int RECORD_CUSTOM_VIDEO = 1;
    public static final int RECORD_SYSTEM_VIDEO = 2;
    /**
     * Set only by a RECORD_CUSTOM_VIDEO result, and never reset to null afterwards.
     */
    File videoFile = null;
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.recycler_images)
    ImageView recycler_images;
    @BindView(R.id.videoView_images)
    ImageView videoView_images;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.catch_video)
    LinearLayout catch_video;
    @BindView(R.id.radio_ll)
    LinearLayout radio_ll;
    /**
     * imgs_path holds the single recorded path, imgs is the upload list, pics is a reused join
     * buffer, and video_str stays null until an upload completes.
     */
    String[] imgs_path;
    List<String> imgs;
    StringBuffer pics;
    String content, video_str;


    /* 获取视频的缩略图（第一帧） */
    public static Bitmap getLocalVideoThumbnail(String videoPath) {
        // Returns null when setDataSource rejects the path; the retriever is released in finally
        // on both the success and failure paths.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Appends to imgs, so upLoadImage clears the list first; a null or empty imgs_path leaves it
     * unchanged.
     */
    private void getImageList() {
        if (imgs_path != null && imgs_path.length > 0) {
            Collections.addAll(imgs, imgs_path);
        }
    }

    /**
     * Joins the uploaded paths with commas; one path "v" gives "v". The request is sent even for
     * an empty list, in which case video_str keeps its earlier value.
     */
    private void getImagePath(List<String> filepaths) {
        if (filepaths != null && filepaths.size() > 0) {
            pics.setLength(0);
            for (int i = 0; i < filepaths.size(); i++) {
                String filepath = filepaths.get(i);
                pics.append(filepath);
                if (i < filepaths.size() - 1) {
                    pics.append(",");
                }
            }
            video_str = pics.toString();
        }
        sendCommnicateRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_issue_video_communicate;
    }

    @Override
    public void initData() {
        super.initData();
        imgs = new ArrayList<>();
        pics = new StringBuffer();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        ((BaseActivity) getActivity()).ShowRightButton(true);
        ((BaseActivity) getActivity()).setActionBarRightTitle("发布");
        recycler_images.setOnClickListener(this);
        radio_ll.setOnClickListener(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave every field and view as it was.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case RECORD_CUSTOM_VIDEO:
                // The capture page must return the file path under the "videoPath" extra.
                String path = data.getStringExtra("videoPath");

                videoFile = new File(path);
                // A one-entry array, so the upload list holds exactly this recording.
                imgs_path = new String[1];
                imgs_path[0] = videoFile.getAbsolutePath();

                catch_video.setVisibility(View.GONE);
                radio_ll.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(path);
                mVideoView.start();
                break;
            // This branch plays the returned URI but leaves videoFile and imgs_path unchanged, so
            // publish uploads only a file set by the custom branch.
            case RECORD_SYSTEM_VIDEO:
                catch_video.setVisibility(View.GONE);
                radio_ll.setVisibility(View.VISIBLE);
                Uri uri = data.getData();

                mVideoView.setVideoURI(uri);
                mVideoView.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.radio_ll) {
            Bundle bundle = new Bundle();
            // Passes the recorded file path to the player page under the same "videoPath" key the
            // capture page uses.
            bundle.putString("videoPath", videoFile.getPath());
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.PLAY_VIDEO, bundle);
        } else if (v.getId() == R.id.recycler_images) {
            UIHelper.showSimpleBackForResult(getActivity(), RECORD_CUSTOM_VIDEO, SimpleBackPage.CATCH_VIDEO, null);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback restarts only for an existing file whose trimmed, lower-cased path ends in
        // ".mp4"; for example, "VID.MP4" matches.
        if (videoFile != null && videoFile.exists() && videoFile.getAbsolutePath().trim().toLowerCase().endsWith(".mp4")) {
            mVideoView.start();
        }

    }

    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();


        content = ed_content.getText().toString().trim();

        if (handleData()) {


            // The extension test is case-insensitive, matching the one in onResume; any other
            // file, or no file, results in a text-only post.
            if (videoFile != null && videoFile.getAbsolutePath().trim().toLowerCase().endsWith(".mp4")) {

                upLoadImage();
            } else {
                sendCommnicateRequest();
            }

        }

    }

    /**
     * Returns false after a toast when the trimmed content is null or empty, which blocks the
     * publish.
     */
    private Boolean handleData() {

        if (content == null || "".equals(content)) {
            BaseApplication.showToast("提问内容不能为空");
            return false;
        }


        return true;
    }


    /**
     * 缩放图片
     */
    public Bitmap zoomBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Each scale factor is the target size divided by the source size; for example, 1280x720
        // to 640x360 gives 0.5 and 0.5.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidht = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbmp;
    }

    /**
     * Shows a toast and returns null when external storage is not mounted. Otherwise, it creates
     * DCIM/MyCameraApp if needed and returns a path named VID_ plus a yyyyMMdd_HHmmss stamp and
     * ".mp4". Only the directory is created, not the file, and two calls within the same second
     * get the same name.
     */
    private File getOutputMediaFile() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {

            Toast.makeText(getActivity(), "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MyCameraApp");
            if (!file.exists()) {
                file.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            return new File(file.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }
    }


    private void sendCommnicateRequest() {

        // The request always carries content and moment_id "0"; video is added only after an
        // upload completes.
        RequestParams params = new RequestParams();
        params.add("content", content);

        if (video_str != null) {
            params.put("video", video_str);
        }
        params.add("moment_id", "0");

        RemoteApi.commonRequest(RemoteApi.REMOTE_API_ADD_COMMUNICATE, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // Stops when the fragment is detached, because the code below uses the activity.
                if (IssueCommnicateVideoFragment.this.getActivity() == null) return;
                if (error == null) {
                    BaseApplication.showToast(getMsg());

                    IssueCommnicateVideoFragment.this.getActivity().finish();
                } else {
                    BaseApplication.showToast(getMsg());

                }
            }
        });

    }

    private void upLoadImage() {


        // Clearing before getImageList keeps a repeated publish from uploading the same video
        // twice.
        imgs.clear();
        getImageList();

        // The cancel and error callbacks do nothing, so in those cases no post is sent.
        new WFUploadVideoManager(getActivity(), imgs, new WFUploadVideoManager.WFUploadCallback() {
            @Override
            public void onUploadComplete(List<String> filepaths) {
                getImagePath(filepaths);
            }

            @Override
            public void onUploadCancel() {
            }

            @Override
            public void onUploadError() {
            }
        }).start();

    }
}
