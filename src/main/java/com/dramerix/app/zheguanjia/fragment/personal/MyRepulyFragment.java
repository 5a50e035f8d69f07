/*
 * Lists the questions addressed to the current user as an expert, page by page, so the expert can
 * open each one. It follows the same list pipeline as MyQuestionFragment: requestData posts a
 * Question query to mHandler, getType gives EntityPage<ExpertsReportNew>, and
 * ExpertRepulyQuestionAdapter renders the rows. It differs from MyQuestionFragment in two ways.
 * The query filters on the expert_id stored in UserInfo instead of the signed-in user, and the
 * detail intent carries only the item, with no flag.
 */
package com.dramerix.app.zheguanjia.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.ExpertRepulyQuestionAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.ExpertsReportNew;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.ExpertQuestionDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class MyRepulyFragment extends BaseListFragment<ExpertsReportNew> implements BaseListAdapter.Callback {


    @Override
    protected int getLayoutId() {
        //我的回复
        return R.layout.fragment_my_repuly_view;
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
        // Passes this fragment as the adapter's callback, which is why the class implements
        // BaseListAdapter.Callback.
        return new ExpertRepulyQuestionAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        ExpertsReportNew entityComment = (ExpertsReportNew) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        if (entityComment != null && !"".equals(entityComment)) {
            // No "flag" entry is added, so ExpertQuestionDetailActivity gets only the question,
            // unlike the call made from MyQuestionFragment.
            bundle.putSerializable("entityComment", entityComment);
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

        // A null value becomes "0" below, so a non-expert gets a query for expert 0 rather than
        // the literal null.
        String expert_id = UserInfo.getInstance().expert_id;
        // The arguments follow the placeholder order, with the %s expert id first and then the two
        // %d paging values; e.g. expert_id "12", nextPage 1 and pageSize 10 give "expert_id":12
        // and "PAGE":[1,10], and the id goes in unquoted, so a numeric id is sent as a JSON
        // number.
        String postData = String.format("{\"Question[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"content\",\"moment_id\",\"user_id\",\"nickname\",\"avatar\",\"expert_id\",\"status\",\"video\",\"video_img\"],\"@condition\":{\"expert_id\":%s,\"moment_id\":0,\"PAGE\":[%d,%d],\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname)\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"Expert\":{\"@column\":[\"user_id\",\"name(nickname)\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":2}},\"QuestionImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"Question\":{\"@condition\":{\"COUNT\":\"id\",\"MAPTOPARENT\":1,\"NORESULT\": 1}}}}", expert_id==null?"0":expert_id, nextPage, pageSize);
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, postData, mHandler);

    }



}
