/*
 * Lists the signed-in user's own exchange posts as a paged list and lets the user open one or
 * start a new post. The base list fragment drives loading: requestData builds a JSON query for one
 * page of Moment rows filtered by the current user id and posts it through RemoteApi to mHandler.
 * getType names the page type that the reply is read into, and CommunicateNewsAdapter renders the
 * rows. Tapping a row opens CommunicateDetailActivity with that item. The action bar's right
 * button opens a chooser between a video post and an image post, and each choice requires a login
 * first.
 */
package com.dramerix.app.zheguanjia.fragment.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.CommunicateNewsAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.CommunicateNew;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.CommunicateDetailActivity;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.DialogHelp;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class MyCommunicateFragment extends BaseListFragment<CommunicateNew> implements BaseListAdapter.Callback {

    /**
     * Reassigned from UserInfo on every requestData call, so it holds the id that was current when
     * the latest page was requested.
     */
    String user_id;
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;
    @BindView(R.id.tv_title)
    TextView tv_title;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_communicate_view;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
    }

    /**
     * Hides the layout's own title bar and uses the host activity's right action-bar button,
     * labelled "发布", instead; the casts require a BaseActivity host and throw ClassCastException
     * under any other activity.
     */
    @Override
    protected void initData() {
        super.initData();
        tv_title.setText("交流");
        title_rl.setVisibility(View.GONE);
        ((BaseActivity)getActivity()).ShowRightButton(true);
        ((BaseActivity)getActivity()).setActionBarRightTitle("发布");
    }

    @Override
    protected BaseListAdapter getListAdapter() {
        // Passes this fragment as the adapter's callback, which is why the class implements
        // BaseListAdapter.Callback.
        return new CommunicateNewsAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        CommunicateNew entityComment = (CommunicateNew) parent.getAdapter().getItem(position);

        Bundle bundle = new Bundle();
        if (entityComment != null && !"".equals(entityComment)) {
            // The "flag" entry marks this list as the source of the item; MyQuestionFragment uses
            // the same key with its own value when it opens its detail screen.
            bundle.putSerializable("flag", "myCommunicateFragment");
            bundle.putSerializable("entityComment", entityComment);
            Intent intent = new Intent(getContext(), CommunicateDetailActivity.class);
            // The item and flag travel together inside one nested bundle under the single extra
            // "args", not as separate intent extras.
            intent.putExtra("args", bundle); //发送数据
            UIHelper.startActivity(getContext(), intent);
        }
    }

    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();
        showDialog();
    }

    private void showDialog() {
        // Array order fixes the meaning of which in the listener below: index 0 is the video entry
        // and index 1 is the image entry.
        final String[] stringArr = new String[]{"视屏", "图片"};

        final Dialog mDialog = DialogHelp.getSelectDialog(getActivity(), stringArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        // The login test is repeated in each case: a null or empty user id opens
                        // LoginActivity with isNeedFinish set, and the publish page opens only
                        // once an id exists.
                        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("isNeedFinish", true);
                            startActivity(intent);
                        } else {
                            //视屏
                            UIHelper.showSimpleBack(getContext(), SimpleBackPage.ISSUE_COMMUNICATE_VIDEO);
                        }
                        break;
                    case 1:
                        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("isNeedFinish", true);
                            startActivity(intent);
                        } else {
                            //图片
                            UIHelper.showSimpleBack(getContext(), SimpleBackPage.ISSUE_COMMUNICATE);
                        }
                        break;
                }
            }
        })
                .setCancelable(false)
                .create();
        mDialog.show();
    }


    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass captures the full generic type
        // EntityPage<CommunicateNew>, which a plain Class object cannot express because of
        // erasure.
        return new TypeToken<EntityPage<CommunicateNew>>() {
        }.getType();
    }

    @Override
    protected void requestData() {
        super.requestData();
        user_id = UserInfo.getInstance().id;
        //请求我的交流数据
        String postData = String.format("{\"Moment[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"expert_id\",\"nickname\",\"avatar\",\"like_num\",\"video\",\"video_img\"],\"@condition\":{\"PAGE\":[%d,%d],\"moment_id\":\"0\",\"ORDER\":{\"id\":\"DESC\"},\"user_id\": %s},\"MomentLike\":{\"@condition\":{\"user_id\":\"#uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"MomentImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"User\":{\"@column\":[\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"Moment\":{\"@condition\":{\"COUNT\":\"id\",\"MAPTOPARENT\":1,\"NORESULT\": 1}}}}", nextPage, pageSize, user_id);

        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, postData, mHandler);
    }
}
