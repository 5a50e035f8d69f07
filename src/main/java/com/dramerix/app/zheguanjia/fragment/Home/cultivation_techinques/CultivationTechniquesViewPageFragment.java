/*
 * Pager of cultivation categories. initData asks the remote resource API for the first 10
 * categories, ordered descending by order then id, and adds one CultivationTechniquesFragment tab
 * per category, passing its id under BUNDLE_KEY_CATALOG. Tabs exist only after the response
 * arrives, since onSetupTabAdapter adds none, and a null or empty page leaves the pager empty.
 * update re-notifies the adapter so the pager redraws.
 */
package com.dramerix.app.zheguanjia.fragment.Home.cultivation_techinques;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseViewPagerFragment;
import com.dramerix.app.zheguanjia.bean.EntityDemandList;
import com.dramerix.app.zheguanjia.bean.EntityPage;

import java.lang.reflect.Type;

public class CultivationTechniquesViewPageFragment extends BaseViewPagerFragment {
    Type type;

    private Bundle getBundle(String catalog) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }

    @Override
    public void initData() {
        // The TypeToken keeps the generic argument of EntityPage<EntityDemandList> so Gson can
        // build the list items.
        type = new TypeToken<EntityPage<EntityDemandList>>() {
        }.getType();
        String format = String.format("{\"GrowCategory[result]\":{\"@condition\":{\"PAGE\":[1,10],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}");
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, format, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String responseString) {
                Gson gson = AppContext.createGson();
                EntityPage<EntityDemandList> resultBean = gson.fromJson(responseString, type);
                if (resultBean != null && resultBean.getList().size() > 0) {
                    for (EntityDemandList demandBean : resultBean.getList()) {
                        String name = demandBean.getName();
                        mTabsAdapter.addTab(name, name, CultivationTechniquesFragment.class,
                                getBundle(demandBean.getId()));
                    }
                    // Needed after the adds so the pager shows the new tabs.
                    mTabsAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

    }

    /**
     * 更新数据
     */
    public void update() {
        mTabsAdapter.notifyDataSetChanged();
    }
}
