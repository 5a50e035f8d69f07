/*
 * Screen that shows the image layout and keeps a reference to its picture previewer view. It
 * extends AppCompatActivity directly rather than the module's base activity, so none of that
 * base's setup hooks run here.
 */
package com.dramerix.module.catchimage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dramerix.module.catchimage.media.PicturesPreviewer;

public class CatchImageActivity extends AppCompatActivity implements View.OnClickListener {

    private PicturesPreviewer previewer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_image);

        previewer = (PicturesPreviewer)findViewById(AppResources.id.recycler_images);
    }



    @Override
    public void onClick(View v) {

    }
}
