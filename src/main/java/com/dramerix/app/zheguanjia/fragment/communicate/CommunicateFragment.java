/*
 * Shows the top-level feed of posts with a search box as the list header and a publish button in
 * the title bar. requestData builds a paged query and adds a content filter while searchWord is
 * non-empty; a search stores the word and then refreshes. Tapping a post opens
 * CommunicateDetailActivity with the post under "entityComment", and publishing offers a video or
 * a picture page. Both need a non-empty user id; without one, LoginActivity opens instead.
 * Reselecting the tab reloads the feed.
 */
package com.dramerix.app.zheguanjia.fragment.communicate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.CommunicateNewsAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.CommunicateNew;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.interf.OnTabReselectListener;
import com.dramerix.app.zheguanjia.ui.CommunicateDetailActivity;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.DialogHelp;
import com.dramerix.app.zheguanjia.util.UIHelper;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 交流一级
 */

public class CommunicateFragment extends BaseListFragment<CommunicateNew> implements BaseListAdapter.Callback, OnTabReselectListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    private EditText search_ed;
    private TextView tx_search_btn;
    private View headView;
    /**
     * Current search filter, where empty means no filter. It stays set across refreshes and paging
     * until the next search replaces it.
     */
    String searchWord="";
    @Override
    protected BaseListAdapter getListAdapter() {
        return new CommunicateNewsAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<CommunicateNew>>() {}.getType();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title.setText("交流");
        tv_right.setText("发布");
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tv_right.setVisibility(View.VISIBLE);
        // The search layout becomes the list's header row, so it scrolls with the posts and takes
        // the first list position.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.search_base, null);
        mListView.addHeaderView(headView);

        search_ed = (EditText) headView.findViewById(R.id.search_ed);
        tx_search_btn = (TextView) headView.findViewById(R.id.tx_search_btn);
        // The search button and the publish button are both handled by this fragment's onClick,
        // which switches on the view id.
        tx_search_btn.setOnClickListener(this);

        tv_right.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Reads through the list's own adapter, which accounts for the header; the header row
        // yields null, so it opens nothing.
        CommunicateNew entityComment = (CommunicateNew) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        // Not logged in (null or empty id): the login screen opens instead of the post.
        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);;
            intent.putExtra("isNeedFinish", true);
            startActivity(intent);
        } else {
            if (entityComment != null && !"".equals(entityComment)) {
                bundle.putSerializable("entityComment", entityComment);
                Intent mIntent = new Intent(getContext(), CommunicateDetailActivity.class);
                // The bundle travels inside the intent under "args" rather than as direct extras.
                mIntent.putExtra("args", bundle);
                UIHelper.startActivity(getContext(), mIntent);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_communicate_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_search_btn:
                // The trimmed word is stored before the refresh so that requestData sees it; the
                // box is cleared afterwards, but the filter stays. An empty box clears the filter
                // and reloads the full feed.
                searchWord = search_ed.getText().toString().trim();
                onRefreshing();
                search_ed.setText("");
                break;
            case R.id.tv_right:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // Index 0 opens the video publish page and index 1 the picture page, each behind the same
        // login check; the dialog is not cancelable, so the back key does not close it.
        DialogHelp.getSelectDialog(getActivity(), new String[]{"拍摄小视频", "图片"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //视频
                        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);;
                            intent.putExtra("isNeedFinish", true);
                            startActivity(intent);
                        } else {
                            UIHelper.showSimpleBack(getContext(), SimpleBackPage.ISSUE_COMMUNICATE_VIDEO);
                        }
                        break;
                    case 1: //图片
                        if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);;
                            intent.putExtra("isNeedFinish", true);
                            startActivity(intent);
                        } else {
                            UIHelper.showSimpleBack(getContext(), SimpleBackPage.ISSUE_COMMUNICATE);
                        }

                        break;
                }
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void onTabReselect() {
        // Reselecting the tab reloads the feed with the current search word.
        onRefreshing();
    }

    @Override
    protected void requestData() {
        super.requestData();

        String resource;
        // A null or empty searchWord takes the unfiltered query.
        if (searchWord != null && !searchWord.isEmpty()) {
            // Same query as the unfiltered one plus a content[~] condition; the arguments fill in
            // page number, page size and the word in that order, e.g. nextPage 2, pageSize 20 and
            // word 水稻 give "PAGE":[2,20] and "content[~]":"水稻".
            String json = "{\"Moment[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"expert_id\",\"nickname\",\"avatar\",\"like_num\",\"video\",\"video_img\"],\"@condition\":{\"PAGE\":[%d,%d],\"moment_id\":\"0\",\"content[~]\":%s,\"ORDER\":{\"id\":\"DESC\"}},\"MomentLike\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"MomentImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"User\":{\"@column\":[\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"Moment\":{\"@condition\":{\"COUNT\":\"id\",\"MAPTOPARENT\":1,\"NORESULT\": 1}}}}";
            // the search word is written as a quoted, escaped JSON string
            resource = String.format(json, nextPage, pageSize, JSONObject.quote(searchWord));
        } else {
            // Rows are limited to moment_id "0", newest id first, with image urls and the author's
            // nickname and avatar included.
            String json = "{\"Moment[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"expert_id\",\"nickname\",\"avatar\",\"like_num\",\"video\",\"video_img\"],\"@condition\":{\"PAGE\":[%d,%d],\"moment_id\":\"0\",\"ORDER\":{\"id\":\"DESC\"}},\"MomentLike\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"MomentImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"User\":{\"@column\":[\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"Moment\":{\"@condition\":{\"COUNT\":\"id\",\"MAPTOPARENT\":1,\"NORESULT\": 1}}}}";
            resource = String.format(json, nextPage, pageSize);
        }
        // Both branches send the built query to the same resource endpoint, with mHandler
        // receiving the result.
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, resource, mHandler);
    }
}
