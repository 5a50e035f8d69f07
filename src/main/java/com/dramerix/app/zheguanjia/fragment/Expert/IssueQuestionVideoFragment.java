/*
 * Lets the user write a question, record a video on a separate capture screen, preview it and post
 * both to the expert-question endpoint. Tapping recycler_images opens the capture screen for a
 * result. onActivityResult keeps the returned file in videoFile and imgs_path and swaps the
 * capture area for the preview. The action-bar button checks the text, then either hands imgs to
 * WFUploadVideoManager, whose completion callback joins the returned addresses into video_str
 * before sending, or sends straight away. A successful send closes the hosting activity.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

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
 * 我的/专家问答
 */

public class IssueQuestionVideoFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.ed_content)
    EditText ed_content;

    @BindView(R.id.recycler_images)
    ImageView recycler_images;

    @BindView(R.id.videoView_images)
    ImageView videoView_images;
    @BindView(R.id.videoView)
        VideoView mVideoView;

    /**
     * Trimmed question text, read only when the action-bar button is pressed and checked by
     * handleData before any request.
     */
    String content;

    /**
     * Paths handed to the upload manager, rebuilt from imgs_path on every upload.
     */
    List<String> imgs;

    /**
     * Collects the uploaded addresses joined by commas. The joined value is copied into video_str,
     * which is sent as the "video" parameter.
     */
    StringBuffer pics;
    /**
     * Stays null until an upload completes with at least one address; while null, the request
     * carries no "video" parameter.
     */
    String video_str;
    /**
     * Read from the fragment arguments in initWidget; sent as a parameter and also appended to the
     * endpoint path.
     */
    String id;

    /**
     * Request code used to open the capture screen; onActivityResult switches on it to handle the
     * returned path.
     */
    public static final int RECORD_CUSTOM_VIDEO = 1; //自定义录制视频

    public static final int RECORD_SYSTEM_VIDEO = 2; //系统录制视频

    @BindView(R.id.catch_video)
    LinearLayout catch_video;

    @BindView(R.id.radio_ll)
    LinearLayout radio_ll;
    /**
     * Set only by a RECORD_CUSTOM_VIDEO result; onRightBtnClick uses it to decide whether to
     * upload, and onClick passes its path to the player.
     */
    File videoFile=null;
    /**
     * One-element array holding the recorded file's absolute path, copied into imgs by
     * getImageList.
     */
    String[] imgs_path;

    @Override
    public void initData() {
        super.initData();
        // Both collections must exist before upLoadImage or getImagePath run, since those only
        // clear and reuse them.
        imgs=new ArrayList<>();
        pics=new StringBuffer();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_issue_video_communicate;
    }

    @Override
    protected void initWidget(View root) {
        // After the base setup, shows the activity's right action-bar button titled "发布", whose
        // taps arrive in onRightBtnClick.
        super.initWidget(root);
        ((BaseActivity) getActivity()).ShowRightButton(true);
        ((BaseActivity) getActivity()).setActionBarRightTitle("发布");

        recycler_images.setOnClickListener(this);//录像
        radio_ll.setOnClickListener(this);//播放视频

        id=(String)getBundleSerializable("id");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();
        // Trimming makes whitespace-only input count as empty in handleData.
        content=ed_content.getText().toString().trim();
        if (handleData()){
            // Only a recorded file ending in ".mp4", in any letter case, goes through the upload.
            // Otherwise the text is sent alone, plus video_str if an earlier upload set it.
            if (videoFile != null && videoFile.getAbsolutePath().trim().toLowerCase().endsWith(".mp4")){
                upLoadImage();
            }else{
                sendQuestionRequest();
            }
        }
    }

    /**
     * Returns false and shows a toast when the text is null or empty, which stops both the upload
     * and the send.
     */
    private Boolean handleData() {
        if (content == null || "".equals(content)){
            BaseApplication.showToast("提问内容不能为空");
            return false;
        }
        return true;
    }

    private void upLoadImage(){
        // imgs is a reused field, so it is cleared first to stop an earlier path being uploaded
        // again.
        imgs.clear();
        getImageList();
        // Only onUploadComplete continues to sendQuestionRequest; on cancel or error nothing is
        // sent and no message is shown.
        new WFUploadVideoManager(getActivity(), imgs, new WFUploadVideoManager.WFUploadCallback() {
            @Override
            public void onUploadComplete(List<String> newImages) {
                getImagePath(newImages);
            }

            @Override
            public void onUploadCancel() {
            }

            @Override
            public void onUploadError() {
            }
        }).start();
    }

    /**
     * Adds nothing when no recording has returned, so imgs stays empty.
     */
    private void getImageList(){
        if (imgs_path != null && imgs_path.length > 0) {
            Collections.addAll(imgs, imgs_path);
        }
    }

    /**
     * Joins the returned addresses, so ["a","b"] becomes "a,b". A null or empty list leaves
     * video_str unchanged, and the question is still sent.
     */
    private void getImagePath(List<String> newImages){
        if(newImages!=null&&newImages.size()>0) {
            pics.setLength(0);
            for (int i = 0; i < newImages.size(); i++) {
                String addrss = newImages.get(i);
                pics.append(addrss);
                if (i < newImages.size() - 1) {
                    pics.append(",");
                }
            }
            video_str = pics.toString();
        }
        sendQuestionRequest();
    }
    /**
     * Shared final step of both publish paths; it reads the content, id and video_str fields set
     * earlier.
     */
    private void sendQuestionRequest(){
        RequestParams params = new RequestParams();
        params.add("id",id);
        params.add("content", content);
        // put replaces any earlier "video" value, while add is used for the always-present fields.
        if (video_str != null){
            params.put("video", video_str);
        }
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_EXPERT_ADD_QUESTION+id, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // The response can arrive after the fragment has left its activity; it is dropped
                // then, so no toast or finish is attempted.
                if (getActivity() == null) return;
                if (error == null) {
                    // On success the server message is shown and the activity closes; on error
                    // only the message is shown, so the user can press publish again.
                    BaseApplication.showToast(getMsg());
                    getActivity().finish();
                }else {
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // radio_ll is made visible only after a recording returns, and it opens the player page
        // with videoFile's path.
        if (v.getId() == R.id.radio_ll){
            Bundle bundle = new Bundle();
            bundle.putString("videoPath",videoFile.getPath());
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.PLAY_VIDEO, bundle);
        }else if (v.getId() == R.id.recycler_images){
            // Opens the capture screen for a result; the returned "videoPath" extra is handled in
            // onActivityResult.
            UIHelper.showSimpleBackForResult(getActivity(),RECORD_CUSTOM_VIDEO, SimpleBackPage.CATCH_VIDEO,null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current recording and preview as they are.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case RECORD_CUSTOM_VIDEO://自定义录制视频
                String videoPath = data.getStringExtra("videoPath");
                // A new recording replaces both videoFile and imgs_path, so only the latest file
                // is uploaded.
                videoFile=new File(videoPath);
                imgs_path=new String[1];
                imgs_path[0]=videoFile.getAbsolutePath();
                catch_video.setVisibility(View.GONE);
                radio_ll.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(videoPath);
                mVideoView.start();
                break;
            // The URI is only played; videoFile and imgs_path are not set, so publishing
            // afterwards sends the text alone.
            case RECORD_SYSTEM_VIDEO://系统录制视频
                catch_video.setVisibility(View.GONE);
                radio_ll.setVisibility(View.VISIBLE);
                Uri uri = data.getData();
                mVideoView.setVideoURI( uri );
                mVideoView.start();
                break;
        }
    }

    /**
     * 用于创建视频文件
     */
    private File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(getActivity(), "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Builds a DCIM/MyCameraApp/VID_<timestamp>.mp4 path, creating the folder if needed;
        // returns null after a toast when external storage is not mounted.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "MyCameraApp");
        // 如果目录不存在，则创建
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The name has one-second resolution, so two calls within the same second yield the same
        // file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String path = mediaStorageDir.getPath() + File.separator;
        File mediaFile = new File(path + "VID_"+ timeStamp + ".mp4");
        return mediaFile;
    }

    //要压缩的原图
    public Bitmap zoomBitmap(Bitmap bitmap,int w, int h){
        //获得图片的宽高
        int width=bitmap.getWidth();
        // Each axis is scaled separately as target/source, so 200x100 to 100x100 gives factors 0.5
        // and 1.0 and the aspect ratio is not kept.
        int height=bitmap.getHeight();
        // 设置想要的大小
        int newWidth=w;
        int newHeight=h;
        // 计算压缩的比率
        float scalewidth=((float)newWidth)/width;
        float scaleheight=((float)newHeight)/height;
        // 获取想要缩放的matrix
        Matrix matrix=new Matrix();
        matrix.postScale(scalewidth,scaleheight);
        // 获取新的bitmap
        bitmap=bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
        // createBitmap returns a new bitmap; the one passed in is not recycled here.
        return bitmap;
    }

    public static Bitmap getLocalVideoThumbnail(String videoPath) {
        // Returns a frame from the video at the given path, or null when the path is rejected with
        // IllegalArgumentException.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime();
            return bitmap;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on both the success and failure paths, so the retriever is released before
                // returning.
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



}
