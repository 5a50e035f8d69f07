/*
 * Posts a question with optional pictures when the action-bar right button is tapped. The text is
 * trimmed and checked first. If the previewer holds picture paths, WFUploadManager uploads them,
 * and its completion callback joins the returned paths into imgs_str before posting. With no
 * pictures, the post goes out at once without them. The request sends content, moment_id "0" and,
 * when set, imgs; a successful response finishes the host activity. initData must run before an
 * upload because it creates imgs and pics.
 */
package com.dramerix.app.zheguanjia.fragment.communicate;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.helper.WFUploadManager;
import com.dramerix.module.catchimage.media.PicturesPreviewer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 沟通----问我发布
 */
public class IssueCommnicateFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.recycler_images)
    PicturesPreviewer recycler_images;
    /**
     * imgs_path holds the previewer's paths as read at publish time, imgs is the list handed to
     * the uploader, pics is a reused join buffer, and imgs_str stays null for a text-only post.
     */
    String[] imgs_path;
    List<String> imgs;
    StringBuffer pics;
    String content, imgs_str;


    /**
     * Appends to imgs, so the caller must clear it first. A null or empty imgs_path leaves the
     * list unchanged.
     */
    private void getImageList() {
        if (imgs_path != null && imgs_path.length > 0) {
            Collections.addAll(imgs, imgs_path);
        }
    }

    /**
     * Joins the uploaded paths with commas and no trailing comma; for example, three paths a, b, c
     * give "a,b,c". A null or empty list leaves imgs_str unchanged.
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
            imgs_str = pics.toString();
        }
        // The request is sent even when filepaths is null or empty; imgs_str then keeps the value
        // it already had.
        sendCommnicateRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_issue_communicate;
    }
    @Override
    public void initData() {
        super.initData();
        // imgs and pics are created here; getImageList and getImagePath expect this to have run
        // first.
        imgs = new ArrayList<>();
        pics = new StringBuffer();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        ((BaseActivity) getActivity()).ShowRightButton(true);
        ((BaseActivity) getActivity()).setActionBarRightTitle("发布");


    }


    @Override
    public void onClick(View v) {


    }

    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();


        // Trimming makes whitespace-only input count as empty in handleData.
        content = ed_content.getText().toString().trim();

        if (handleData()) {
            imgs_path = recycler_images.getPaths();
            if (imgs_path != null && imgs_path.length > 0) {

                upLoadImage();
            } else {

                // Cleared so that a string joined by an earlier publish is not sent with a
                // text-only post.
                imgs_str = null;
                sendCommnicateRequest();
            }

        }

    }



    /**
     * Returns false after showing a toast when the trimmed content is null or empty, which stops
     * the publish; otherwise returns true.
     */
    private Boolean handleData() {

        if (content == null || "".equals(content)) {
            BaseApplication.showToast("提问内容不能为空");
            return false;
        }


        return true;
    }


    /**
     * 压缩、储存图片到SD卡上
     *
     * @param path        存入的路径
     * @param name        存入的名字
     * @param photoBitmap 保存的图片
     */


    public void savePhotoToSDCard(String path, String name, Bitmap photoBitmap) {
        // Zooming to the bitmap's own width and height gives scale factors of 1, so the result has
        // the original size; for example 800x600 gives 800/800 and 600/600.
        int bitmapWidth = photoBitmap.getWidth();
        int bitmapHeight = photoBitmap.getHeight();


        Bitmap phtoto = null;
        phtoto = zoomBitmap(photoBitmap, bitmapWidth, bitmapHeight);

        // Nothing is written unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File photoFile = new File(path, name);

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (phtoto != null) {
                    // The output is JPEG at quality 60, and the stream is flushed only when
                    // compress reports success.
                    if (phtoto.compress(Bitmap.CompressFormat.JPEG, 60,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // A partly written file is deleted when opening or writing fails; the stream is
                // still closed in finally.
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * 缩放图片
     */
    public Bitmap zoomBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Scale factors are the target size divided by the source size; for example 800x600 to
        // 400x300 gives 0.5 and 0.5. The last createBitmap argument turns on filtering.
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

    private void sendCommnicateRequest() {

        // The request always carries content and moment_id "0"; imgs is added only when pictures
        // were uploaded.
        RequestParams params = new RequestParams();
        params.add("content", content);

        if (imgs_str != null) {
            params.put("imgs", imgs_str);
        }
        params.add("moment_id", "0");

        RemoteApi.commonRequest(RemoteApi.REMOTE_API_ADD_COMMUNICATE, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // Stops when the fragment is no longer attached, because the code below uses the
                // activity.
                if (IssueCommnicateFragment.this.getActivity() == null) return;
                if (error == null) {
                    BaseApplication.showToast(getMsg());

                    IssueCommnicateFragment.this.getActivity().finish();
                } else {
                    BaseApplication.showToast(getMsg());

                }
            }
        });

    }

    private void upLoadImage() {


        // getImageList appends, so clearing first keeps a repeated publish from uploading the same
        // paths twice.
        imgs.clear();
        getImageList();

        // The cancel and error callbacks do nothing, so in those cases no post is sent.
        new WFUploadManager(getActivity(), imgs, new WFUploadManager.WFUploadCallback() {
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
