/*
 * Builds the tabs of a pager from a remote list of maintenance categories. initData asks for the
 * first page of ten categories, newest first. The response then adds one HedgeFragment tab per
 * category, titled with its name and given its id under BUNDLE_KEY_CATALOG.
 */
package com.dramerix.app.zheguanjia.fragment.Home.hege;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseViewPagerFragment;
import com.dramerix.app.zheguanjia.bean.EntityDemandList;
import com.dramerix.app.zheguanjia.bean.EntityPage;

import java.lang.reflect.Type;

public class HedgeViewPageFragment extends BaseViewPagerFragment {

    Type type;

    /**
     * HedgeFragment parses this value with Integer.parseInt, so it must be a numeric id string.
     */
    private Bundle getBundle(String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_CATALOG", tabName);
        return bundle;
    }

    /**
     * Left empty because the tabs are added later, when the category response arrives.
     */
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

    }

    @Override
    public void initData() {
        type = new TypeToken<EntityPage<EntityDemandList>>() {
        }.getType();

        String resource = String.format("{\"MaintenanceCategory[result]\":{\"@condition\":{\"PAGE\":[1,10],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}");
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, resource, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                EntityPage<EntityDemandList> resultBean = AppContext.createGson().fromJson(response, type);
                // With a null page or an empty list no tab is added and the pager stays empty.
                if (resultBean != null && resultBean.getList().size() > 0) {
                    for (EntityDemandList entityDemandList : resultBean.getList()) {
                        mTabsAdapter.addTab(entityDemandList.getName(), entityDemandList.getName(), HedgeFragment.class, getBundle(entityDemandList.getId()));
                    }
                    // Called once after the loop, so the pager refreshes once for all new tabs.
                    mTabsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void update() {
        mTabsAdapter.notifyDataSetChanged();
    }

}
