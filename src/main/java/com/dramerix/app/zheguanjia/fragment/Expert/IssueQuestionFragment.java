/*
 * A form for asking an expert a question, with text and optional picked pictures. Pressing the
 * action-bar button starts the flow. It rejects empty text, and if pictures were picked it uploads
 * them first, joins the returned paths and then sends. With no pictures it sends at once. The send
 * posts the expert id from the "id" argument, the content and any image string, and on success
 * closes the activity. initData must create imgs and pics before an upload runs, because the
 * upload path writes into both.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IssueQuestionFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ed_content)
    EditText ed_content;

    TextView btnSend;

    String id;
    String content;
    String imgs_str;
    List<String> imgs;
    String[] imgs_path;
    StringBuffer pics;

    @BindView(R.id.recycler_images)
    PicturesPreviewer recycler_images;

    @Override
    public void onClick(View view) {

    }

    /**
     * Copies the picked local paths into imgs. imgs must come from initData, and the caller
     * clears it first so paths are not doubled.
     */
    private void getImageList() {
        if (imgs_path != null && imgs_path.length > 0) {
            Collections.addAll(imgs, imgs_path);
        }
    }

    /**
     * Joins the returned paths with commas, e.g. [a, b, c] gives "a,b,c". With no paths, imgs_str
     * keeps its previous value and the question is still sent.
     */
    private void getImagePath(final List<String> images) {
        if (images != null && images.size() > 0) {
            pics.setLength(0);
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i);
                pics.append(path);
                if (i < images.size() - 1)
                    pics.append(",");
            }
            imgs_str = pics.toString();
        }
        sendQuestionRequest();
    }

    private Boolean handleData() {
        if (content == null) {
            BaseApplication.showToast("提问内容不能为空");
            return false;
        }
        return true;
    }

    /**
     * 提交问题请求
     ***/
    private void sendQuestionRequest() {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.add("content", content);
        // The imgs parameter is added only when there is a joined path string, so a text-only
        // question carries no imgs field.
        if (imgs_str != null) {
            params.put("imgs", imgs_str);
        }
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_EXPERT_ADD_QUESTION
                + id, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // The response can arrive after the fragment has left its activity. This check
                // keeps finish and the toast from running then.
                if (getActivity() == null) return;
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    getActivity().finish();
                } else {
                    BaseApplication.showToast(getMsg());
                }

            }
        });

    }

    private void upLoadImage() {
        imgs.clear();
        getImageList();
        // Only a completed upload leads to a send. Cancel and error do nothing, so no question is
        // posted and no message is shown.
        WFUploadManager helper = new WFUploadManager(
                getActivity(), imgs, new WFUploadManager.WFUploadCallback() {
            @Override
            public void onUploadComplete(List<String> info) {
                getImagePath(info);

            }

            @Override
            public void onUploadCancel() {

            }

            @Override
            public void onUploadError() {
            }
        });
        helper.start();
    }

    @Override
    public void initData() {
        super.initData();
        imgs = new ArrayList<String>();
        pics = new StringBuffer();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        ((BaseActivity) getActivity()).ShowRightButton(true);
        ((BaseActivity) getActivity()).setActionBarRightTitle("发布");
        // The expert id arrives as a serializable String. It is used both as a param and as the
        // URL suffix.
        id = (String) getBundleSerializable("id");
    }

    @Override
    public void onRightBtnClick() {
        content = ed_content.getText().toString().trim();
        if (content == null || "".equals(content)) {
            BaseApplication.showToast("提问内容不能为空");
        } else {
            imgs_path = recycler_images.getPaths();
            if (imgs_path != null && imgs_path.length > 0) {
                upLoadImage();
            } else {
                // Clears any string from an earlier upload so a text-only question is not sent
                // with old image paths.
                imgs_str = null;
                sendQuestionRequest();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.issue_question;
    }
}
