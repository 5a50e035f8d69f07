/*
 * Shows one image decoded from the file path in the "key" intent extra. ButterKnife binds the
 * views after setContentView and before imageView is used; an unreadable path gives a null bitmap
 * and a blank view.
 */
package com.dramerix.app.zheguanjia.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramerix.app.zheguanjia.R;

public class ImageViewActivity extends AppCompatActivity {
    @BindView(R.id.imageview)
    protected ImageView imageView;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        ButterKnife.bind(this);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("key"));
        imageView.setImageBitmap(bitmap);
    }
}
