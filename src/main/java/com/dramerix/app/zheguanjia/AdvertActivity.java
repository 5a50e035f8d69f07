/*
 * Shows the image whose URL is stored under the "Advert" preference and then opens MainActivity,
 * either when the skip view is tapped or when a runnable posted with a 3000 ms delay fires.
 * Whichever comes first, both paths end in goMain, which cancels the pending runnable so the other
 * path cannot start MainActivity a second time.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.util.SpUtils;

/**
 * 广告页：显示缓存的广告图片，3 秒后或点击“跳过”进入主界面
 */
public class AdvertActivity extends Activity {

    private final Handler mHandler = new Handler();
    private final Runnable mToMain = new Runnable() {
        @Override
        public void run() {
            goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        ImageView advert = (ImageView) findViewById(R.id.iv_advert);
        Glide.with(this).load(SpUtils.getString(this, "Advert")).into(advert);
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        // The delay is in milliseconds. A tap that comes before it elapses reaches goMain first.
        mHandler.postDelayed(mToMain, 3000);
    }

    private void goMain() {
        // The timer is cancelled first so that after a tap, no queued runnable is left to launch
        // MainActivity again later.
        mHandler.removeCallbacks(mToMain);
        // After finish() has run, isFinishing is true, so a second tap on skip does not start
        // another MainActivity.
        if (!isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer when the screen is left by other means, such as back, so MainActivity
        // is not opened after this activity is gone.
        mHandler.removeCallbacks(mToMain);
        super.onDestroy();
    }
}
