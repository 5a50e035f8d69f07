/*
 * Shows one expert report with its paged list of questions, and lets users post, edit and delete
 * entries. The report arrives in the arguments as "entityComment" and is drawn by the
 * ExpertQuestionDetailHeader found in initWidget. Its id drives requestData's query and every
 * write request. A "flag" of "myQuestionFragment" adds an action-bar button that deletes the whole
 * report. When an expert taps a question they wrote, a bottom popup offers to edit it on the
 * MODIFY_CONTENT page or to delete it. onClickSendButton posts a question, bumps the local count,
 * updates the header and reloads the list.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.dramerix.app.zheguanjia.bean.ExpertsReportNew;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.interf.OnSendClickListener;
import com.dramerix.app.zheguanjia.util.UIHelper;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.lang.reflect.Type;

public class ExpertQuestionDetailFragment extends BaseListFragment<CommunicateNew> implements BaseListAdapter.Callback, OnSendClickListener {
    /**
     * initWidget assigns the header from the layout, so initData and the response callbacks that
     * use it must run after initWidget.
     */
    private ExpertQuestionDetailHeader mHeaderView;
    EntityPage<CommunicateNew> resultBean;
    /**
     * This is the report on display, and every request here reads its id. It must be non-null
     * before requestData, a send or a report delete runs.
     */
    private ExpertsReportNew expertsReportNew;
    /**
     * A local copy of the report's __COUNT. Each requestData resets it from the report, and each
     * successful post increments it.
     */
    int count;
    /**
     * Holds the question last tapped in the list, which the popup's edit and delete actions act
     * on.
     */
    EntityComment entityComment;
    String flag = null;
    /**
     * The fragment arguments are captured in initWidget so that initData can read them later.
     */
    Bundle bundle;


    @Override
    protected Type getType() {
        // The base class uses this Gson type to parse each page of the list reply.
        return new TypeToken<EntityPage<EntityComment>>() {
        }.getType();
    }

    @Override
    protected BaseListAdapter getListAdapter() {
        return new CommentsAdapter(this);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expert_question_detail;
    }

    @Override
    protected void initData() {
        // This reads the bundle saved by initWidget, so initWidget must have run first. A missing
        // report leaves the header untouched.
        expertsReportNew = (ExpertsReportNew) bundle.getSerializable("entityComment");
        if (expertsReportNew != null) {
            mHeaderView.update(expertsReportNew, this);
        }
        // expertsReportNew is assigned before the base initData runs, and requestData dereferences
        // it without a null check.
        super.initData();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        bundle = getArguments();
        flag = (String) bundle.getSerializable("flag");
        // Any flag other than exactly "myQuestionFragment", including none, leaves the action bar
        // without the delete button.
        if (flag!=null && flag.equals("myQuestionFragment")){
            ((BaseActivity)getActivity()).ShowRightButton(true);
            ((BaseActivity)getActivity()).setActionBarRightTitle("删除");
            ((BaseActivity)getActivity()).actionbar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });
        }
        // The layout must contain the header under lay_detail. The header is handed the base
        // class's refresh layout.
        mHeaderView = root.findViewById(R.id.lay_detail);
        mHeaderView.setRefreshLayout(mRefreshLayout);
    }

    /**
     * Asks for confirmation, then deletes the whole report through sendDeleteRequest. Cancel only
     * closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定要删除吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                sendDeleteRequest();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Asks for confirmation before deleting the tapped question. Both buttons finish the activity;
     * the positive one first sends the delete request, without waiting for its reply.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定要删除吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                sendDeleteCommentRequest();
                getActivity().finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getActivity().finish();
            }
        });

        builder.create().show();
    }

    /**
     * Deletes the report by id, passing the id both as a URL suffix and as the "id" parameter.
     * Success and failure both show the server message and close the activity.
     */
    private void sendDeleteRequest() {
        RequestParams params = new RequestParams();
        String momentId = expertsReportNew.getId();
        params.add("id", momentId);
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_EXPERT_QUESTION_DELETE + momentId, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String responseString) {
                // The reply can arrive after the fragment is detached, and then there is no
                // activity to finish.
                if (getActivity() == null) return;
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

    private void sendDeleteCommentRequest() {
        RequestParams params = new RequestParams();
        // Uses the id of the question that onItemClick saved.
        String actionId = entityComment.getId();
        params.add("id", actionId);
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_EXPERT_QUESTION_DELETE + actionId, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String responseString) {
                // Only shows the server message; nothing on this screen is updated.
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }

    @Override
    public void onClickSendButton(Editable editable) {
        RequestParams params = new RequestParams();
        String momentId = expertsReportNew.getId();
        params.add("moment_id", momentId);
        params.add("content", editable.toString());
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_EXPERT_ADD_QUESTION+momentId, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String responseString) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                    // Keeps the header's total in step: with __COUNT "4", a successful post sets
                    // it to "5" and redraws the header.
                    count++;
                    expertsReportNew.set__COUNT(count+"");
                    mHeaderView.update(expertsReportNew, ExpertQuestionDetailFragment.this);
                    // Reloads the list; requestData then re-reads count from the updated __COUNT.
                    onRefreshing();
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped question is stored in a field so the popup and its dialogs can act on it
        // after this method returns.
        entityComment = (EntityComment) parent.getAdapter().getItem(position);
        // The popup opens only when the current user is an expert ("1") and wrote the tapped
        // question; any other tap does nothing.
        if ("1".equals(UserInfo.getInstance().is_expert)){
            if (entityComment != null){
                String cId = entityComment.getUser_id();
                if (cId != null && cId.equals(UserInfo.getInstance().id)){
                    showPopup();
                }
            }
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        String moment_id = expertsReportNew.getId();
        // A missing or empty __COUNT counts as 0, and a non-numeric value makes parseInt throw.
        if (expertsReportNew.get__COUNT() != null && !"".equals(expertsReportNew.get__COUNT())){
            count = Integer.parseInt(expertsReportNew.get__COUNT());
        }else {
            count = 0;
        }

        // moment_id goes in unquoted, and the paging values fill PAGE, so page 1 of 10 gives
        // "PAGE":[1,10]. Each question comes with its author's nickname, avatar and is_expert,
        // plus its image URLs, newest id first.
        String s = String.format("{\"Question[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"like_num\",\"status\"],\"@condition\":{\"moment_id\":%s,\"PAGE\":[%d,%d],\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"nickname\",\"avatar\",\"is_expert\"],\"@condition\":{\"MAPTOPARENT\":1}},\"QuestionImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}}}}", moment_id, nextPage, pageSize);
        // The reply goes to the base class's mHandler, which parses it with getType.
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, s, mHandler);
    }

    private void showPopup() {
        ListHolder display = new ListHolder();
        final Context context = getContext();
        final RequestManager imageLoader = getImgLoader();
        // The popup adapter's callback returns the context and image loader captured above, not
        // live lookups on this fragment.
        BaseListAdapter adapter = new PopupAdapter(new BaseListAdapter.Callback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public RequestManager getImgLoader() {
                return imageLoader;
            }
        });

        EntityPopup entityPopup = new EntityPopup();
        entityPopup.setTitle("修改");
        // The order of addItem fixes the positions: the first item is 0 and the second is 1, and
        // the click listener below checks those numbers.
        adapter.addItem(entityPopup);

        EntityPopup entityPopup2 = new EntityPopup();
        entityPopup2.setTitle("删除");
        adapter.addItem(entityPopup2);


        DialogPlus.newDialog(getContext()).setContentHolder(display).setCancelable(true).setGravity(Gravity.BOTTOM).setAdapter(adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                // Position 0 opens the edit page with the tapped question and a flag that makes
                // ModifyCommentContet send an expert-question edit, then closes this screen.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entityComment", entityComment);
                    bundle.putSerializable("flag", "expertQuestionDetailFragment");
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.MODIFY_CONTENT, bundle);
                    getActivity().finish();
                } else if (position == 1) {
                    // Position 1 asks for confirmation before deleting the question.
                    showExitDialog();
                }
            }
        }).setExpanded(false).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setOverlayBackgroundResource(R.color.black_alpha_64).create().show();

    }
}
