/*
 * Plays a clip in a VideoView with standard media controls. The static show opens this page
 * through UIHelper with the path under "videoPath". initData reads the path back and gives it to
 * the view, and playback starts on its own once the player is prepared. Pausing the page pauses
 * playback, and destroying it stops playback.
 */
package com.dramerix.app.zheguanjia.fragment.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.util.UIHelper;

/**
 * 视频播放页：播放 "videoPath"（网络地址或本地文件路径）
 */
public class PlayVideoFragment extends BaseFragment {

    private VideoView mVideoView;

    /**
     * 打开播放页播放网络视频
     */
    public static void show(Context context, String videoUrl) {
        Bundle bundle = new Bundle();
        // This key must match the one getBundleSerializable reads in initData.
        bundle.putString("videoPath", videoUrl);
        UIHelper.showSimpleBack(context, SimpleBackPage.PLAY_VIDEO, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mVideoView = (VideoView) root.findViewById(R.id.videoView);
        MediaController controller = new MediaController(getActivity());
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts automatically once the source is ready, since setVideoPath on its own
                // only prepares it.
                mVideoView.start();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String path = (String) getBundleSerializable("videoPath");
        // A null or empty path leaves the view idle with nothing to play.
        if (!TextUtils.isEmpty(path)) {
            mVideoView.setVideoPath(path);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
