/*
 * Shows one supply or demand post as a list, with a header view holding the post's details on top
 * and its comments below, fetched page by page with the newest first. The post arrives in the
 * fragment arguments. initWidget reads it, picks the action bar's right button by the "flag"
 * argument and fills the header. Sending a comment needs a logged-in user and reloads the list on
 * success. The owner's edit button leads through a bottom popup and a confirm dialog to the delete
 * request, while other viewers get a share button instead.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.RequestManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.PopupAdapter;
import com.dramerix.app.zheguanjia.adapter.SupplyCommentsAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntityPopup;
import com.dramerix.app.zheguanjia.bean.EntitySupplyComment;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.interf.OnSendClickListener;
import com.dramerix.app.zheguanjia.ui.LoginActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.lang.reflect.Type;

/**
 * Acts as BaseListAdapter.Callback for the comments adapter, and as OnSendClickListener to receive
 * the text of a comment to send.
 */
public class SupplyDemandDetailFragment extends BaseListFragment<EntitySupplyComment> implements BaseListAdapter.Callback, OnSendClickListener {

    private SupplyDemandDetailHeader mHeaderView;
    EntitySupplyDemand entitySupplyDemand;
    EntityPage<EntitySupplyComment> resultBean;
    /**
     * Stays null unless the caller passed a "flag" argument. Only the value
     * "mySupplyDemandFragment" turns on the edit button.
     */
    String flag = null;
    /**
     * Post id, copied from the entity in initWidget. It fills the comment query and the share
     * link.
     */
    String supply_id = null;
    /**
     * Share link, made of a fixed web prefix followed by the post id.
     */
    String url = "";
    String title = "";
    String content_title = "";

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        Bundle bundle = getArguments();
        // Assumes the arguments exist and hold an EntitySupplyDemand under "item". A missing
        // bundle or item stops initWidget with a NullPointerException.
        entitySupplyDemand = (EntitySupplyDemand) bundle.getSerializable("item");
        title = entitySupplyDemand.getTitle();
        supply_id = entitySupplyDemand.getId();
        content_title = entitySupplyDemand.getContent();
        url = "http://web.example/zgj/supply/" + supply_id;
        flag = (String) bundle.getSerializable("flag");
        // There are three cases. The flag "mySupplyDemandFragment" shows an edit button that opens
        // the delete popup. No flag shows a share button with its icon. Any other flag leaves the
        // right button untouched here.
        if (flag != null) {
            if (flag.equals("mySupplyDemandFragment")) {
                ((BaseActivity) getActivity()).ShowRightButton(true);
                ((BaseActivity) getActivity()).setActionBarRightTitle("编辑");
                ((BaseActivity) getActivity()).actionbar_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopup();
                    }
                });
            }
        } else {
            ((BaseActivity) getActivity()).ShowRightButton(true);
            ((BaseActivity) getActivity()).setActionBarRightTitle("分享");
            ((BaseActivity) getActivity()).actionbar_right_img.setVisibility(View.VISIBLE);
            ((BaseActivity) getActivity()).actionbar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendShare();
                }
            });
        }
        // The header gets the refresh layout so it can pause pull-to-refresh during horizontal
        // swipes. It also receives this fragment, so it can borrow the image loader.
        mHeaderView = new SupplyDemandDetailHeader(getActivity());
        mHeaderView.setRefreshLayout(mRefreshLayout);
        mListView.addHeaderView(mHeaderView);
        mHeaderView.update(entitySupplyDemand, this);
    }

    /**
     * Each row is one comment, and the adapter gets this fragment as its callback.
     */
    protected BaseListAdapter getListAdapter() {
        return new SupplyCommentsAdapter(this);
    }

    /**
     * Tells the base list how to parse a response: one page of comments.
     */
    protected Type getType() {
        return new TypeToken<EntityPage<EntitySupplyComment>>() {
        }.getType();
    }

    protected void initData() {
        super.initData();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Query template for one page of this post's comments, ordered by id descending, with each
        // commenter's nickname and avatar joined in. The two %d slots take the page and the page
        // size, and %s takes the id unquoted. Page 1 of 20 for id 42 gives
        // "PAGE":[1,20],"supply_id":42.
        String normalResource = "{\"SupplyReback[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"supply_id\",\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"PAGE\":[%d,%d],\"supply_id\":%s,\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}}}}";
        String resource = String.format(normalResource, nextPage, pageSize, supply_id);

        // The answer goes to mHandler from the base class.
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, resource, mHandler);
    }

    @Override
    protected void setListData(EntityPage<EntitySupplyComment> resultBean) {
        super.setListData(resultBean);
        // The base class fills the list first, and the error layout is then hidden, even when the
        // page holds no comments.
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Taps on comment rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClickSendButton(Editable text) {
        // A null or empty user id counts as logged out. The login screen opens with "isNeedFinish"
        // set, and the typed text is not sent.
        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            intent.putExtra("isNeedFinish", true);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams();
            String id = entitySupplyDemand.getId();
            params.add("id", id);
            params.add("content", text.toString());
            // The post id goes both in the path and in the "id" parameter. Either way the server's
            // message is shown. Only success reloads the comments through onRefreshing, so the new
            // comment appears at the top of the newest-first list.
            RemoteApi.commonRequest(RemoteApi.REMOTE_API_SUPPLY_ADD_MOMENT + id, params, new ResponseHandle() {
                @Override
                protected void onResponse(Error error, String rawData) {
                    if (error == null) {
                        BaseApplication.showToast(getMsg());
                        onRefreshing();
                    } else {
                        BaseApplication.showToast(getMsg());
                    }
                }
            });
        }
    }
    private void showPopup() {
        ListHolder dialogConfig = new ListHolder();
        // Context and image loader are read now and captured, so the popup adapter's callback
        // hands back this fragment's values.
        final Context context = getContext();
        final RequestManager imageLoader = getImgLoader();
        BaseListAdapter adapter = new PopupAdapter(new BaseListAdapter.Callback() {
            public RequestManager getImgLoader() {
                return imageLoader;
            }
            public Context getContext() {
                return context;
            }
        });

        // The popup has a single item, labelled delete (删除).
        EntityPopup mEntityPopup = new EntityPopup();
        mEntityPopup.setTitle("删除");
        adapter.addItem(mEntityPopup);

        // Shown at the bottom, cancelable and sized to its content, over a transparent overlay.
        DialogPlus.newDialog(getContext())
                .setContentHolder(dialogConfig)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    // The only item is delete, so any tap opens the confirmation.
                    @Override
                    public void onItemClick(DialogPlus dialog, Object t, View view, int position) {
                      showDialog();
                    }
                })
                .setExpanded(false)
                .setContentHeight(ScrollView.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create()
                .show();


    }
    /**
     * The user sees share outcomes only as toasts. Success says the share worked, while both an
     * error and a cancel show the same failure text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {


            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
    };

    private void sendShare() {
        // Builds a web card from the share link, the post title, the app icon as thumbnail and the
        // post content as description. It then opens the picker with only the three listed
        // targets, and umShareListener reports the outcome.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(getContext(), R.drawable.app_icon));
        web.setDescription(content_title);//描述
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ,  SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText("hello")
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Reached only from the confirm dialog's positive button.
     */
    private void sendDeleteRequest() {
        RequestParams params = new RequestParams();
        String id = entitySupplyDemand.getId();
        params.add("id", id);
        // The id goes both in the path and in the "id" parameter. The server's message is shown in
        // both outcomes.
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_DELETE_SUPPLY + id, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String rawData) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    // the positive button has already closed the page, which may be gone by now
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }

    /**
     * Confirm step between the popup and the delete request. Cancelling only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                sendDeleteRequest();
                // The screen closes right after the request is sent, before any response. Only
                // this button finishes the activity.
                getActivity().finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
