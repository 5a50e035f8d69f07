/*
 * Shows a paged list of the experts the user follows, and a tap on one opens that expert's
 * introduction page. requestData sends a query for one page of UserExpert rows plus a count to
 * mHandler. The reply is read as EntityPage<EntityContact>, and ContactAdapter draws each row.
 */
package com.dramerix.app.zheguanjia.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.adapter.ContactAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.base.EntityContact;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class MyFocusOnListFragment extends BaseListFragment<EntityContact> {

    EntityPage<EntityContact> resultBean;



    @Override
    protected BaseListAdapter getListAdapter() {
        return new ContactAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        EntityContact entityContact = (EntityContact) parent.getAdapter().getItem(position);
        if (entityContact != null && !"".equals(entityContact)){
            Bundle bundle = new Bundle();
            // The whole contact object is passed under "item" as the argument bundle of the
            // EXPERTS_INTRODUCE page.
            bundle.putSerializable("item",entityContact);
            UIHelper.showSimpleBack(getContext(), SimpleBackPage.EXPERTS_INTRODUCE,bundle);
        }

    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntityContact>>() {
        }.getType();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // No id from UserInfo is formatted into this query, because the user filter is the literal
        // "#uid" condition; only the paging values vary, e.g. nextPage 2 and pageSize 20 give
        // "PAGE":[2,20].
        String postData = String.format("{\"UserExpert[result]\":{\"@condition\":{\"#uid\":\"uid\",\"PAGE\":[%d,%d]},\"UserExpert\":{\"@condition\":{\"#uid\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}}}}", nextPage, pageSize);
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, postData, mHandler);

    }
}
