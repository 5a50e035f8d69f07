/*
 * Records a short clip with the android.hardware.Camera and MediaRecorder APIs. onResume checks
 * camera and microphone permission, asking at most once, then opens the camera. The preview starts
 * when the camera is open and the surface exists, whichever comes second, as tracked by mCamera
 * and mSurfaceReady. The record button toggles startRecording and stopRecording: the first hands
 * the unlocked camera to the recorder, and releaseRecorder locks it back. A finished clip ends the
 * activity with RESULT_OK and the file path, while onPause throws away an unfinished clip and
 * frees the camera.
 */
package com.dramerix.app.zheguanjia.fragment.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍摄小视频：相机预览，点按钮开始/停止录制；停止后把 mp4 文件路径以 "videoPath" 返回上一页
 */
public class CatchVideoFragment extends BaseFragment implements SurfaceHolder.Callback {

    private static final String TAG = "CatchVideoFragment";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /** 小视频最长 10 秒 */
    private static final int MAX_DURATION = 10 * 1000;
    /**
     * Upper bounds for chooseVideoSize, and also the size requested when it finds nothing.
     */
    private static final int MAX_WIDTH = 640;
    private static final int MAX_HEIGHT = 480;
    /**
     * One million bits per second, so at the 10 s maximum the video track is about 10,000,000
     * bits, roughly 1.25 MB.
     */
    private static final int VIDEO_BIT_RATE = 1000 * 1000;
    /** Portrait screen, back camera. */
    private static final int ORIENTATION = 90;

    private SurfaceView mPreview;
    private Button mBtnRecord;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private File mVideoFile;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera starts the preview only while
     * it is true.
     */
    private boolean mSurfaceReady;
    /**
     * True from a successful recorder start until stopRecording or onPause; it guards against
     * stopping the recorder twice.
     */
    private boolean mRecording;
    /**
     * Makes the request at most once per fragment instance. The permission dialog pauses and
     * resumes the page, so onResume runs again while or after it shows.
     */
    private boolean mPermissionAsked;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catch_video;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mPreview = (SurfaceView) root.findViewById(R.id.sv_preview);
        mPreview.getHolder().addCallback(this);
        mBtnRecord = (Button) root.findViewById(R.id.btn_record);
        mBtnRecord.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With both permissions granted the camera opens at once. Otherwise the result callback
        // either opens it or closes the page.
        if (hasPermissions()) {
            openCamera();
        } else if (!mPermissionAsked) {
            mPermissionAsked = true;
            requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onPause() {
        // Leaving the page drops an unfinished recording and frees the camera for other apps.
        if (mRecording) {
            // Cleared first, so a max-duration callback or a click cannot reach stopRecording on a
            // recorder that is being torn down.
            mRecording = false;
            try {
                // stop throws if no frame was written yet; the clip is dropped either way, so the
                // error is only logged.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop on pause", e);
            }
            releaseRecorder();
            // The partial file is deleted because this page will not return it.
            mVideoFile.delete();
            mBtnRecord.setText("开始录制");
        }
        // Released on every pause, recording or not; onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Checked again instead of reading grantResults, so both permissions are needed: granting
        // only one still closes the page.
        if (hasPermissions()) {
            openCamera();
        } else {
            BaseApplication.showToast("需要相机和录音权限才能拍摄");
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_record) {
            if (mRecording) {
                stopRecording();
            } else {
                startRecording();
            }
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            // Checks against this process's pid and uid, and returns false at the first permission
            // that is not granted.
            if (getActivity().checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void openCamera() {
        // Guard, because both onResume and the permission callback call this method.
        if (mCamera != null) {
            return;
        }
        try {
            // The first back-facing camera; null when the device has none.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera", e);
            mCamera = null;
        }
        // Covers both a thrown error and a device with no back camera.
        if (mCamera == null) {
            BaseApplication.showToast("无法打开相机");
            getActivity().finish();
            return;
        }
        // Rotates only the preview; the recorded file gets its own rotation hint in
        // startRecording.
        mCamera.setDisplayOrientation(ORIENTATION);
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // setPreviewDisplay needs a created surface, which is why every caller checks
            // mSurfaceReady or runs from surfaceCreated.
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "start preview", e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecording() {
        // With no open camera (not yet opened, or already released) the button does nothing.
        if (mCamera == null) {
            return;
        }
        // The app-specific external movies directory; it is null when shared storage is
        // unavailable, which ends the attempt with a toast.
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            BaseApplication.showToast("请检查SDCard！");
            return;
        }
        // Second precision: two clips started within the same second get the same name, and the
        // second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        mVideoFile = new File(dir, "VID_" + timeStamp + ".mp4");
        // The size is picked before the camera is handed to the recorder.
        Camera.Size size = chooseVideoSize(mCamera.getParameters());

        mRecorder = new MediaRecorder();
        // The camera must be unlocked before setCamera so that the recorder can use it;
        // releaseRecorder locks it back.
        mCamera.unlock();
        mRecorder.setCamera(mCamera);
        // MediaRecorder setters must come in this order: sources, then output format, then
        // encoders and sizes, then output file, and only then prepare. Another order throws
        // IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // A camera listing 1280x720, 640x480 and 320x240 records at 640x480. If nothing fits the
        // limits, the fixed 640x480 is requested.
        if (size != null) {
            mRecorder.setVideoSize(size.width, size.height);
        } else {
            mRecorder.setVideoSize(MAX_WIDTH, MAX_HEIGHT);
        }
        mRecorder.setVideoFrameRate(30);
        mRecorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
        // Stored as a rotation flag in the mp4 so that players show the portrait clip upright; the
        // frames themselves are not rotated.
        mRecorder.setOrientationHint(ORIENTATION);
        // After 10,000 ms the recorder stops writing and reports MAX_DURATION_REACHED to the
        // listener below, which finishes the clip as if the button were pressed.
        mRecorder.setMaxDuration(MAX_DURATION);
        mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
        // Keeps the preview on screen while recording.
        mRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
        mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording();
                }
            }
        });
        // If prepare or start fails, the recorder is released, the camera relocked and the empty
        // file deleted.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording", e);
            releaseRecorder();
            mVideoFile.delete();
            BaseApplication.showToast("录制失败");
            return;
        }
        // Set only after a successful start, so stopRecording never stops a recorder that did not
        // start.
        mRecording = true;
        mBtnRecord.setText("停止录制");
    }

    private void stopRecording() {
        if (!mRecording) {
            return;
        }
        // Cleared first, so a second call from the max-duration callback or from the button
        // returns at the guard.
        mRecording = false;
        boolean stopped;
        try {
            mRecorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            // Thrown when stop comes before any frame was recorded; the file is unusable.
            stopped = false;
        }
        // Released before the result is checked, so the camera is relocked on both paths.
        releaseRecorder();
        if (!stopped) {
            mVideoFile.delete();
            mBtnRecord.setText("开始录制");
            BaseApplication.showToast("录制时间太短");
            return;
        }
        if (!mVideoFile.isFile() || mVideoFile.length() == 0) {
            Log.w(TAG, "recorder left no data in " + mVideoFile);
        }
        // Released here rather than left to onPause, whose releaseCamera then finds null and does
        // nothing.
        releaseCamera();
        Intent data = new Intent();
        // The caller reads the absolute path from the extra "videoPath".
        data.putExtra("videoPath", mVideoFile.getAbsolutePath());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset is valid in any recorder state, so this path works after a stop, a failed
            // prepare or a failed start.
            mRecorder.reset();
            mRecorder.release();
            // The mCamera.lock below needs the camera still open; every caller runs
            // releaseRecorder before releaseCamera, so it is.
            mRecorder = null;
            // Take the camera back from the recorder.
            mCamera.lock();
        }
    }

    /**
     * The largest supported size within 640x480; null when the camera lists none.
     */
    private static Camera.Size chooseVideoSize(Camera.Parameters parameters) {
        // getSupportedVideoSizes returns null when the camera lists no separate video sizes.
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            // Cameras that list no video sizes record at preview sizes.
            sizes = parameters.getSupportedPreviewSizes();
        }
        Camera.Size best = null;
        if (sizes != null) {
            // Keeps the largest area that fits both limits: 800x480 fails the width limit, and
            // 640x480 (307200) beats 352x288 (101376).
            for (Camera.Size size : sizes) {
                if (size.width <= MAX_WIDTH && size.height <= MAX_HEIGHT
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Whichever of surfaceCreated and openCamera comes second starts the preview.
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps the camera's size; the view scales it.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops with the surface, but the camera stays open until onPause.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
