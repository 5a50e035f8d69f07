/*
 * Opened through show, which files the caller's Callback in a static map under a fresh id and
 * passes the id in the intent; the screen looks the callback up by that id and removes it either
 * when 完成 delivers the paths or when the screen finishes. Folders and pictures arrive through
 * MediaImageLoader's listener calls, which fill the folder list and the grid; the first folder to
 * arrive is shown, and later removals or changes keep both lists and the selection in step.
 * Tapping a grid cell flips that picture's flag and adds it to or drops it from the ordered
 * selection that 完成 hands back.
 */
package com.dramerix.module.catchimage.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerix.module.catchimage.AppResources;
import com.dramerix.module.catchimage.BaseBackActivity;
import com.dramerix.module.catchimage.LoadMoreAdapter;
import com.dramerix.module.catchimage.media.adapter.FolderAdapter;
import com.dramerix.module.catchimage.media.adapter.ImageAdapter;
import com.dramerix.module.catchimage.media.bean.Image;
import com.dramerix.module.catchimage.media.bean.ImageFolder;
import com.dramerix.module.catchimage.media.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：按相册列出手机里的图片，可选多张，点“完成”把所选路径（按选中的先后）交给打开它的人。
 * The caller's callback is kept here under a request id carried in the intent, so the pictures get
 * back to it without the caller's activity handling a result.
 */
public class SelectImageActivity extends BaseBackActivity implements MediaImageLoader.ImageListener,
        MediaImageLoader.FolderListener {

    /**
     * Receives the chosen paths in the order they were picked; the only call is from the 完成 tap,
     * never from back.
     */
    public interface Callback {
        void onSelected(String[] paths);
    }

    private static final String KEY_REQUEST_ID = "request_id";
    private static final int SPAN_COUNT = 4;
    /**
     * Shared by every instance and held for the life of the process, so a callback outlives the
     * activity that registered it until it is removed.
     */
    private static final SparseArray<Callback> CALLBACKS = new SparseArray<>();
    /**
     * The counter is incremented before use, so the first id is 1 and 0 never names a callback.
     */
    private static int lastRequestId;

    private int requestId;
    /**
     * Kept in pick order; remove and removeAll find entries through Image equality, which compares
     * paths.
     */
    private final List<Image> selected = new ArrayList<>();
    /**
     * Null until the first folder is shown, and again after the shown folder is removed.
     */
    private ImageFolder currentFolder;
    private MediaImageLoader mediaLoader;
    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private RecyclerView folderList;
    private TextView folderView;
    private TextView doneView;

    public static void show(Context context, Callback callback) {
        int requestId = ++lastRequestId;
        CALLBACKS.put(requestId, callback);
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putExtra(KEY_REQUEST_ID, requestId);
        if (!(context instanceof Activity)) {
            // Android needs a new task to start an activity from a non-Activity context such as
            // the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return AppResources.layout.activity_select_image;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing bundle gives id 0, which is never registered, so the check below fails.
        requestId = bundle == null ? 0 : bundle.getInt(KEY_REQUEST_ID);
        // No one left to hand the pictures to (e.g. the process was restarted): close.
        return CALLBACKS.get(requestId) != null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        folderView = (TextView) findViewById(AppResources.id.tv_folder);
        doneView = (TextView) findViewById(AppResources.id.tv_done);
        folderList = (RecyclerView) findViewById(AppResources.id.rv_folder);
        RecyclerView imageList = (RecyclerView) findViewById(AppResources.id.rv_image);

        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(ImageView iv, String path) {
                // Hands the work to the loader the base class supplies, so the adapters never see
                // how pictures are loaded.
                com.dramerix.module.catchimage.ImageLoader.load(getImageLoader(), iv, path);
            }
        };

        imageAdapter = new ImageAdapter(this, loader);
        imageAdapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                toggleSelect(position);
            }
        });
        imageList.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        // Spacing is one dp truncated to whole pixels: a density of 2.75 gives 2.
        imageList.addItemDecoration(new SpacingDecoration((int) getResources().getDisplayMetrics().density));
        imageList.setAdapter(imageAdapter);

        folderAdapter = new FolderAdapter(this);
        folderAdapter.setImageLoader(loader);
        folderAdapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                // Picking a folder shows its pictures and folds the list away.
                showFolder(folderAdapter.getItem(position));
                folderList.setVisibility(View.GONE);
            }
        });
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(folderAdapter);

        folderView.setText("相册");
        folderView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        // Starts as plain 完成 and disabled, since nothing is picked yet.
        updateDone();
    }

    @Override
    protected void initData() {
        super.initData();
        mediaLoader = new MediaImageLoader(this, this, this);
        // Loader id 0; initLoader reuses a loader already running under that id, for example after
        // a rotation, instead of starting a new query.
        getSupportLoaderManager().initLoader(0, null, mediaLoader);
    }

    @Override
    public void onClick(View v) {
        if (v == folderView) {
            // Tapping the folder title shows or hides the folder list.
            folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == doneView) {
            String[] paths = new String[selected.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = selected.get(i).getPath();
            }
            Callback callback = CALLBACKS.get(requestId);
            // Removed before the call, so a second tap finds nothing to deliver and onDestroy has
            // nothing left to remove.
            CALLBACKS.remove(requestId);
            if (callback != null) {
                callback.onSelected(paths);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back closes an open folder list and only the next one leaves; the null check
        // covers a back press before initWidget ran.
        if (folderList != null && folderList.getVisibility() == View.VISIBLE) {
            folderList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closed without 完成: the caller gets nothing and its callback is let go.
        if (isFinishing()) {
            // After 完成 the entry is already gone and this does nothing; a rotation is not
            // finishing, so the callback stays for the recreated screen.
            CALLBACKS.remove(requestId);
        }
        super.onDestroy();
    }

    private void toggleSelect(int position) {
        Image image = imageAdapter.getItem(position);
        image.setSelect(!image.isSelect());
        if (image.isSelect()) {
            // Appending keeps pick order: picking A, B and C and then dropping B leaves [A, C].
            selected.add(image);
        } else {
            selected.remove(image);
        }
        // Rebinds only the tapped cell.
        imageAdapter.refreshItem(position);
        updateDone();
    }

    private void updateDone() {
        // With three pictures picked, this reads 完成(3).
        doneView.setText(selected.isEmpty() ? "完成" : String.format("完成(%d)", selected.size()));
        doneView.setEnabled(!selected.isEmpty());
    }

    private void showFolder(ImageFolder folder) {
        currentFolder = folder;
        mediaLoader.setCurrentFolder(folder);
        folderView.setText(folder.getName());
        // replaceAll swaps out the grid's pictures; pictures picked in another folder stay in
        // selected.
        imageAdapter.replaceAll(folder.getImages());
    }

    @Override
    public void onImagesAdded(List<Image> images) {
        // New pictures go into the grid whichever folder is shown.
        imageAdapter.addAll(images);
    }

    @Override
    public void onImagesRemoved(List<Image> images) {
        for (Image image : images) {
            imageAdapter.remove(image);
        }
        // removeAll returns true only when a picked picture was among those removed, so the count
        // is redrawn only then.
        if (selected.removeAll(images)) {
            updateDone();
        }
    }

    @Override
    public void onFoldersAdded(List<ImageFolder> folders) {
        folderAdapter.addAll(folders);
        // The first folder holds the newest picture (the query is newest first).
        if (currentFolder == null) {
            // Only the first batch chooses the shown folder; later batches just extend the list.
            showFolder(folders.get(0));
        }
    }

    @Override
    public void onFoldersRemoved(List<ImageFolder> folders) {
        for (ImageFolder folder : folders) {
            folderAdapter.remove(folder);
        }
        if (folders.contains(currentFolder)) {
            currentFolder = null;
            imageAdapter.clear();
            folderView.setText("相册");
            // Falls back to the first remaining folder; with none left, the grid stays empty under
            // the 相册 title.
            if (folderAdapter.getDataSize() > 0) {
                showFolder(folderAdapter.getItem(0));
            }
        }
    }

    @Override
    public void onFoldersChanged(List<ImageFolder> folders) {
        // Rebinds the rows so their "(n)" counts follow.
        for (ImageFolder folder : folders) {
            // Folders missing from the list (index -1) are skipped.
            int position = folderAdapter.getItems().indexOf(folder);
            if (position >= 0) {
                folderAdapter.refreshItem(position);
            }
        }
    }
}
