/*
 * A paged list of one expert's questions, shown below an expert header. The expert comes from the
 * "item" bundle argument and feeds both the header and the query. Each page request formats the
 * expert id and paging values into a JSON query and posts it to the resource endpoint. Results
 * parse as EntityPage<ExpertsReportNew> through getType. Tapping a row opens the question detail
 * for a logged-in user and the login screen otherwise.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.adapter.ExpertsIntroduceNewsAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.ExpertsReportNew;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.bean.base.EntityContact;
import com.dramerix.app.zheguanjia.ui.ExpertQuestionDetailActivity;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.ExpertsIntroduceHeader;

import java.lang.reflect.Type;

public class ExpertsIntroduceDetailFragment extends BaseListFragment<ExpertsReportNew> {
    private ExpertsIntroduceHeader headView;
    EntityContact item;
    private TextView variety_location;
    private TextView number;


    /**
     * Starts false and is not read anywhere in this class.
     */
    Boolean isFocus = false;

    @Override
    protected BaseListAdapter getListAdapter() {
        return new ExpertsIntroduceNewsAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<ExpertsReportNew>>() {

        }.getType();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // requestData formats item.getId(), so the "item" argument must hold an EntityContact.
        item = (EntityContact) getBundleSerializable("item");
        headView = new ExpertsIntroduceHeader(getActivity(), item);
        // Adding a header makes the ListView wrap its adapter, and positions in onItemClick then
        // count the header row.
        mListView.addHeaderView(headView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // The parent's adapter is the header-wrapping one, so the position lines up with rows. For
        // a header added with only a view, its item is null, and the null check below skips it.
        ExpertsReportNew item = (ExpertsReportNew) parent.getAdapter()
                .getItem(position);
        Bundle bundle = new Bundle();
        // A non-empty user id counts as logged in.
        if (UserInfo.getInstance().id != null && !"".equals(UserInfo.getInstance().id)) {
            if (!"".equals(item) && item != null) {
                bundle.putSerializable("entityComment", item);
                Intent intent = new Intent(getContext(),
                        ExpertQuestionDetailActivity.class);
                intent.putExtra("args", bundle);
                UIHelper.startActivity(getContext(), intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("isNeedFinish", true);
            this.startActivity(intent);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();

        // The query selects questions for one expert with moment_id "0", ordered by id descending,
        // plus user fields, an image URL array and a count. %s puts the expert id in unquoted, so
        // it must be numeric text for valid JSON. For example, id "12", nextPage 1 and pageSize 20
        // give "expert_id":12 and "PAGE":[1,20].
        String json = "{\"Question[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"expert_id\",\"status\",\"nickname\",\"avatar\",\"video\",\"video_img\"],\"@condition\":{\"expert_id\":%s,\"PAGE\":[%d,%d],\"moment_id\":\"0\",\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"QuestionImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"Question\":{\"@condition\":{\"COUNT\":\"id\",\"MAPTOPARENT\":1,\"NORESULT\": 1}}}}";
        String jsonformat = String.format(json,
                item.getId(), nextPage, pageSize);

        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, jsonformat,
                mHandler);

    }

    @Override
    protected void setListData(EntityPage<ExpertsReportNew> page) {
        super.setListData(page);

        // The error layout is hidden after every page that arrives.
        mErrorLayout.setVisibility(View.GONE);

    }

}
