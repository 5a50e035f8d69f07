/*
 * Builds a tab pager whose three tabs, all, supply and demand, each host an
 * AuditingSupplyDemandFragment for one category. The tab list is parsed from a fixed JSON string
 * with the app's Gson, and each tab's id becomes the catalog string that the list fragment turns
 * into its category number.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.base.BaseViewPagerFragment;
import com.dramerix.app.zheguanjia.bean.EntityDemandList;
import com.dramerix.app.zheguanjia.bean.EntityPage;

import java.lang.reflect.Type;

public class AuditingSupplyDemandViewPageFragment extends BaseViewPagerFragment {
    Type type;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_supply_demand;
    }
    /**
     * Left empty; the tabs are added in initData instead.
     */
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

    }
    private Bundle getBundle(String catalog) {
        Bundle mbundle = new Bundle();
        mbundle.putString("BUNDLE_KEY_CATALOG", catalog);
        return mbundle;
    }
    @Override
    public void initData() {
        type = new TypeToken<EntityPage<EntityDemandList>>() {}.getType();
        // Ids stay strings here because the bundle stores the catalog as a string.
        EntityPage<EntityDemandList> resultBean = AppContext.createGson().fromJson("{\"count\":\"3\",\"list\":[{\"id\":\"0\",\"name\":\"全部\"},{\"id\":\"1\",\"name\":\"供应信息\"},{\"id\":\"2\",\"name\":\"求购信息\"}]}",new TypeToken<EntityPage<EntityDemandList>>() {}.getType());
        if(resultBean != null && resultBean.getList().size() > 0) {
            for (EntityDemandList itemData : resultBean.getList()) {
                // The name serves as both the tab title and its tag.
                mTabsAdapter.addTab(itemData.getName(), itemData.getName(), AuditingSupplyDemandFragment.class, getBundle(itemData.getId()));
            }
            mTabsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
    }

    /**
     * Only notifies the tab adapter; it adds and removes no tabs.
     */
    public void update(){
        // viewPage重新加载数据
        mTabsAdapter.notifyDataSetChanged();
    }
}
