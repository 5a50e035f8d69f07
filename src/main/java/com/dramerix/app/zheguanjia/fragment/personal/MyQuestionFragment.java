/*
 * Lists the questions the current user has put to experts, page by page, and opens the question
 * detail screen when one is tapped. requestData posts a Question query for one page, which is read
 * back as EntityPage<ExpertsReportNew> and rendered by MyQuestionAdapter. The detail screen
 * receives the tapped item together with a flag that names this list as its source. The bundle,
 * widget and data overrides only defer to the base class.
 */
package com.dramerix.app.zheguanjia.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.MyQuestionAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.ExpertsReportNew;
import com.dramerix.app.zheguanjia.ui.ExpertQuestionDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class MyQuestionFragment extends BaseListFragment<ExpertsReportNew> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_question_view;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected BaseListAdapter getListAdapter() {
        return new MyQuestionAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        ExpertsReportNew entityComment = (ExpertsReportNew) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        if (entityComment != null && !"".equals(entityComment)) {
            bundle.putSerializable("entityComment", entityComment);
            // This flag separates this list from MyRepulyFragment, which opens the same
            // ExpertQuestionDetailActivity with no flag.
            bundle.putSerializable("flag", "myQuestionFragment");
            Intent intent = new Intent(getContext(), ExpertQuestionDetailActivity.class);
            intent.putExtra("args", bundle); //发送数据
            UIHelper.startActivity(getContext(), intent);
        }

    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<ExpertsReportNew>>() {
        }.getType();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Filters with "#user_id":"uid" so no id is formatted in, keeps top-level questions
        // (moment_id 0) newest first, and brings in asker and expert names and avatars, image urls
        // flattened from QuestionImg, and a total count; nextPage and pageSize fill the PAGE pair
        // in that order, e.g. [1,10].
        String postData =String.format("{\"Question[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"expert_id\",\"status\",\"nickname\",\"avatar\",\"Expert_nickname\",\"Expert_avatar\",\"__COUNT\",\"status\",\"images\",\"video\",\"video_img\"],\"@condition\":{\"#user_id\":\"uid\",\"moment_id\":0,\"PAGE\":[%d,%d],\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname)\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"Expert\":{\"@column\":[\"user_id\",\"name(nickname)\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":2}},\"QuestionImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"Question\":{\"@condition\":{\"COUNT\":\"id\",\"MAPTOPARENT\":1,\"NORESULT\": 1}}}}",nextPage,pageSize);
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, postData, mHandler);

    }



}
