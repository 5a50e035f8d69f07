/*
 * Shows one expert's name, title, description and avatar, and offers two actions: a follow toggle
 * and an entry for asking a question. All data comes from the EntityContact passed to the
 * constructor. If that object is null, as when the view is inflated from XML, the click listeners
 * are never attached. Both actions first check for a logged-in user, and open LoginActivity
 * instead if there is none. The follow toggle changes its label and isFocus_on before the request
 * is sent, and sendCollectRequest flips them back if the request fails.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.bean.base.EntityContact;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.DialogHelp;
import com.dramerix.app.zheguanjia.util.ImageLoader;
import com.dramerix.app.zheguanjia.util.UIHelper;

public class ExpertsIntroduceHeader extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout focus_on_rl;
    private RelativeLayout question_rl;
    private TextView question;
    private TextView focus_on;
    /**
     * True while the label reads "取消关注" (unfollow) and false while it reads "关注" (follow). init
     * sets it from the follow count, and both onClick and a failed request keep it in step with
     * the label.
     */
    private boolean isFocus_on = false;
    /**
     * Null when the view is built from XML. In that case init returns before attaching listeners,
     * so neither action can run.
     */
    EntityContact entityContact;
    TextView experts_name;
    private SuperRefreshLayout refreshLayout;
    TextView experts_range;
    TextView personal_introduce_detail;
    ImageView experts_icon;
    RequestManager requestManager;
    int flag;

    /**
     * The expert is stored before init runs, because init reads it to fill the views and decide
     * the follow state.
     */
    public ExpertsIntroduceHeader(Context context, EntityContact entityContact) {
        super(context);
        this.entityContact = entityContact;
        this.requestManager = Glide.with(context);
        init(context);
    }

    /**
     * entityContact and requestManager stay null here, so init only looks up the child views.
     */
    public ExpertsIntroduceHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.experts_introduce_head_view, this, true);
        focus_on_rl = (RelativeLayout) findViewById(R.id.focus_on_rl);
        question_rl = (RelativeLayout) findViewById(R.id.question_rl);
        focus_on = (TextView) findViewById(R.id.focus_on_detail);
        question = (TextView) findViewById(R.id.question_detail);
        experts_name = (TextView) findViewById(R.id.experts_name);
        experts_range = (TextView) findViewById(R.id.experts_range);
        personal_introduce_detail = (TextView) findViewById(R.id.personal_introduce_detail);
        experts_icon = (ImageView) findViewById(R.id.experts_icon);
        // Inflated from a layout, the header has no expert to show or act on.
        if (entityContact == null) return;
        focus_on_rl.setOnClickListener(this);
        question_rl.setOnClickListener(this);
        experts_name.setText(entityContact.getName());
        experts_range.setText(entityContact.getTitle());
        personal_introduce_detail.setText(entityContact.getDescription());
        experts_name.setText(entityContact.getName());

        // getUserExpert__COUNT is parsed as a decimal string, and a non-numeric value makes
        // parseInt throw NumberFormatException out of the constructor. A count of "0" gives the
        // follow label with isFocus_on false. Any other value, such as "1", gives the unfollow
        // label with isFocus_on true.
        flag = Integer.parseInt(entityContact.getUserExpert__COUNT());
        if (flag == 0) {
            focus_on.setText("关注");
            isFocus_on = false;
        } else {
            focus_on.setText("取消关注");
            isFocus_on = true;
        }
        // An image-processing query is appended to the avatar URL, and expert_default is passed as
        // the placeholder image.
        ImageLoader.loadImage(requestManager, experts_icon, entityContact.getAvatar() + "?imageView2/2/w/200/h/200/q/75|imageslim", R.drawable.expert_default);
    }


    /**
     * Follow and unfollow both send this same request. The id goes both at the end of the URL and
     * in the params. The toast shows getMsg() whether or not an error came back; an error turns
     * the label and flag back.
     */
    private void sendCollectRequest(EntityContact entityContact) {
        RequestParams params = new RequestParams();
        String id = entityContact.getId();
        params.add("id", id);
        // The id is appended to the endpoint with no separator added here, so an id of "42" gives
        // REMOTE_API_EXPERT_ADD_COLLECT + "42".
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_EXPERT_ADD_COLLECT + id, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String data) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                } else {
                    BaseApplication.showToast(getMsg());
                    // onClick has already flipped the flag, so flipping it again restores the
                    // state from before the click. The label is then derived from the flag so the
                    // two match.
                    isFocus_on = !isFocus_on;
                    focus_on.setText(isFocus_on ? "取消关注" : "关注");
                }

            }
        });
    }

    /**
     * Opens a select dialog whose item index decides the page: 0 opens ISSUE_VIDEO_QUESTION and 1
     * opens ISSUE_QUESTIONS. Both pass the expert id under the key "id".
     */
    private void showDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                switch (which) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("id", entityContact.getId());
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.ISSUE_VIDEO_QUESTION, bundle);
                        break;
                    case 1:
                        Bundle bundleExpert = new Bundle();
                        bundleExpert.putSerializable("id", entityContact.getId());
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.ISSUE_QUESTIONS, bundleExpert);
                        break;
                    default:
                        break;
                }
            }
        };
        // The order of the items must match the case numbers in the listener above.
        // setCancelable(false) keeps the back key from dismissing the dialog.
        DialogHelp.getSelectDialog(getContext(), new String[]{"拍摄小视频","图片"},
                listener).setCancelable(false).create().show();
    }

    @Override
    public void onClick(View view) {
        // A null or empty user id counts as logged out, so a click on either action opens the
        // login screen instead.
        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.putExtra("isNeedFinish", true);
            getContext().startActivity(intent);
        } else {
            switch (view.getId()) {
                case R.id.focus_on_rl:
                    // The label and flag flip at once, without waiting for the request. A failed
                    // request turns them back.
                    if (isFocus_on) {
                        focus_on.setText("关注");
                        sendCollectRequest(entityContact);
                        isFocus_on = false;
                    } else {
                        isFocus_on = true;
                        sendCollectRequest(entityContact);
                        focus_on.setText("取消关注");
                    }
                    break;
                case R.id.question_rl:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    }

    public void setRefreshLayout(SuperRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
