/*
 * Shows one post with its header and a paged list of its comments, and lets the user comment, edit
 * or delete their own comments, and delete the post. The post arrives in the arguments under
 * "entityComment". requestData queries its comments page by page and seeds count from the post's
 * __COUNT, which onClickSendButton then raises and writes back into the header. Tapping a comment
 * stores it in entityComment, and the popup's modify and delete actions then use it. A delete
 * button for the post appears only when the flag argument is "myCommunicateFragment".
 */
package com.dramerix.app.zheguanjia.fragment.communicate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.bumptech.glide.RequestManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.CommentsAdapter;
import com.dramerix.app.zheguanjia.adapter.PopupAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.CommunicateNew;
import com.dramerix.app.zheguanjia.bean.EntityComment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntityPopup;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.interf.OnSendClickListener;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.CommnicateDetailHeader;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.lang.reflect.Type;

/**
 * 交流二级
 */

public class CommnicateDetailFragment extends BaseListFragment<CommunicateNew> implements BaseListAdapter.Callback, OnSendClickListener {

    /**
     * Header view above the comment list; it is redrawn from communicateNew after each sent
     * comment.
     */
    private CommnicateDetailHeader mHeaderView;
    private CommunicateNew communicateNew;
    /**
     * Origin marker read from the arguments; the value "myCommunicateFragment" enables deleting
     * the post.
     */
    String flag = null;


    @Override
    protected BaseListAdapter getListAdapter() {
        return new CommentsAdapter(this);
    }


    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntityComment>>() {
        }.getType();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        Bundle args = getArguments();
        // The post is stored under the key "entityComment", even though it is a CommunicateNew.
        communicateNew = (CommunicateNew) args.getSerializable("entityComment");
        flag = (String) args.getSerializable("flag");
        // Only with that flag does the action bar's right button read 删除 and open the post delete
        // confirmation.
        if (flag != null && flag.equals("myCommunicateFragment")) {
            ((BaseActivity) getActivity()).ShowRightButton(true);
            ((BaseActivity) getActivity()).setActionBarRightTitle("删除");
            ((BaseActivity) getActivity()).actionbar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });
        }


        mHeaderView = (CommnicateDetailHeader) root.findViewById(R.id.lay_detail);
        // The header always gets the refresh layout, but it is filled only when a post was passed.
        mHeaderView.setRefreshLayout(mRefreshLayout);
        if (communicateNew != null) {
            mHeaderView.update(communicateNew, this);
        }
    }

    @Override
    public void onClickSendButton(Editable content) {//发送评论
        // Sends moment_id and content to the add endpoint. On success the local count goes up by
        // one, e.g. 4 becomes "5" in __COUNT, then the header is redrawn and the list reloads.
        // Either way the server's message is toasted.
        RequestParams params = new RequestParams();
        params.add("moment_id", communicateNew.getId());
        params.add("content", content.toString());
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_ADD_COMMUNICATE, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    count++;
                    communicateNew.set__COUNT(count + "");
                    mHeaderView.update(communicateNew, CommnicateDetailFragment.this);
                    onRefreshing();
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }

    //评论点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped comment in the field that the popup actions read; the popup opens only
        // when the comment's user_id equals the current user's id, so taps on other users'
        // comments or on rows with no item do nothing.
        entityComment = (EntityComment) parent.getAdapter().getItem(position);
        if (entityComment != null) {
            String user_id = entityComment.getUser_id();
            if (user_id != null) {
                if (user_id.equals(UserInfo.getInstance().id)) {
                    showPopup(); //点击评论
                }
            }
        }
    }

    private void showPopup() {
        ListHolder config;
        config = new ListHolder();
        // The popup adapter's callback hands back this fragment's image loader and context,
        // captured once here.
        final RequestManager mGlide = getImgLoader();
        final Context mContext = getContext();
        BaseListAdapter<EntityPopup> mAdapter = new PopupAdapter(new BaseListAdapter.Callback() {
            @Override
            public RequestManager getImgLoader() {
                return mGlide;
            }
            @Override
            public Context getContext() {
                return mContext;
            }
        });
        {
            // Item order matters: position 0 is 修改 and position 1 is 删除, matching the branches in
            // the click listener below.
            EntityPopup item = new EntityPopup();
            item.setTitle("修改");
            mAdapter.addItem(item);
        }
        {
            EntityPopup item = new EntityPopup();
            item.setTitle("删除");
            mAdapter.addItem(item);
        }
        DialogPlus.newDialog(mContext)
                .setContentHolder(config)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(mAdapter)
                .setOnItemClickListener(new OnItemClickListener() {//item点击事件,item编辑
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Opens the modify page with the stored comment, then finishes this
                        // activity right away.
                        if (position == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entityComment", entityComment);
                            UIHelper.showSimpleBack(getContext(), SimpleBackPage.MODIFY_CONTENT, bundle);
                            getActivity().finish();

                        } else if (position == 1) {
                            showExitDialog();
                        }
                    }
                })
                .setExpanded(false)
                .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(R.color.black_alpha_64)
                .create()
                .show();
    }

    //item点击事件,删除评论
    private void showExitDialog() {
        // Both buttons finish the host activity; confirming first starts the delete request, and
        // its response is not awaited.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("确定要删除吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                sendDeleteCommentRequest();
                getActivity().finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.create().show();
    }

    private void sendDeleteCommentRequest() {
        RequestParams params = new RequestParams();
        // The comment id goes both into the params and onto the end of the URL; sendDeleteRequest
        // uses the same endpoint to delete the post itself.
        String id = entityComment.getId();
        params.add("id", id);
        String url = RemoteApi.REMOTE_API_DELETE_COMMUNICATE + id;
        RemoteApi.commonRequest(url, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // The server's message is toasted whatever the outcome.
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }

    //删除交流
    private void showDialog() {
        // Confirmation for deleting the whole post; cancel only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("确定要删除吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                sendDeleteRequest();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    private void sendDeleteRequest() {
        RequestParams params = new RequestParams();
        String id = communicateNew.getId();
        params.add("id", id);
        String url = RemoteApi.REMOTE_API_DELETE_COMMUNICATE + id;
        RemoteApi.commonRequest(url, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // Returns when the fragment is no longer attached by the time the response
                // arrives, since both branches need the activity to finish it.
                if (getActivity() == null) return;
                // Success and failure both toast the server's message and close the detail screen.
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    getActivity().finish();
                } else {
                    BaseApplication.showToast(getMsg());
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Comment count of the post, reset from __COUNT on every load and raised by one for each sent
     * comment.
     */
    int count;
    /**
     * Comment most recently tapped in the list; read by the modify and delete actions.
     */
    EntityComment entityComment;

    @Override
    protected void requestData() {
        super.requestData();
        String id = communicateNew.getId();
        // parseInt throws if __COUNT is null or not a whole number.
        count = Integer.parseInt(communicateNew.get__COUNT());
        // Query for this post's comments: rows whose moment_id is the post id, newest id first,
        // with their image urls and the author's nickname and avatar.
        String json = "{\"Moment[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"nickname\",\"avatar\",\"__COUNT\",\"MomentLike__COUNT\",\"images\"],\"@condition\":{\"moment_id\":%s,\"PAGE\":[%d,%d],\"ORDER\":{\"id\":\"DESC\"}},\"MomentImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"User\":{\"@column\":[\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}}}}";
        // Fills in the post id, page number and page size in that order, e.g. id "12", nextPage 2
        // and pageSize 20 give "moment_id":12 and "PAGE":[2,20]; the id is inserted as is.
        String format = String.format(json, id, nextPage, pageSize);
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, format, mHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_communicate_detail;
    }
}
