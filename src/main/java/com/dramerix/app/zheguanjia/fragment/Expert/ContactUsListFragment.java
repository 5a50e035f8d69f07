/*
 * Shows a paged list of contacts for a single expert tag, and ContactUsViewPageFragment uses it as
 * one tab page. The tag id comes in the arguments under "type" and is read in initWidget.
 * requestData splices it into the query it sends through RemoteApi, and the reply goes to the
 * inherited mHandler, which parses it with the Gson type from getType. Tapping a row opens the
 * EXPERTS_INTRODUCE page with that row's entity under "item".
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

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

public class ContactUsListFragment extends BaseListFragment<EntityContact>{
    EntityPage<EntityContact> resultBean;
    String id;
    String title;

    @Override
    protected BaseListAdapter getListAdapter() {
        return new ContactAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntityContact>>() {
        }.getType();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The key "type" matches what ContactUsViewPageFragment.getBundle writes, which is the
        // tag's id.
        id = (String) getBundleSerializable("type");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // The row is taken from the adapter, so it is the entity shown at that position.
        EntityContact entityContact = (EntityContact) parent.getAdapter().getItem(position);
        if (entityContact != null && !"".equals(entityContact)){
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", entityContact);
            UIHelper.showSimpleBack(getContext(), SimpleBackPage.EXPERTS_INTRODUCE,bundle);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // id is inserted unquoted through %s, and nextPage and pageSize fill PAGE, so page 2 with
        // size 10 gives "PAGE":[2,10]. Rows are sorted by order, then id, both descending.
        String s = String.format("{\"Expert[result]\":{\"@condition\":{\"expert_tag_id\":%s,\"PAGE\":[%d,%d],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"UserExpert\":{\"@condition\":{\"#uid\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}}}}", id, nextPage, pageSize);
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, s, mHandler);
    }

}
