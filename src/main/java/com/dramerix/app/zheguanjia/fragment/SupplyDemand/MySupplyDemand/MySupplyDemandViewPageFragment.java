/*
 * Hosts the tabs of 我的供需. Three tabs (全部, 供应信息, 求购信息) are built from a fixed JSON list. Each tab
 * gets a MySupplyDemandFragment whose bundle carries the tab id under BUNDLE_KEY_CATALOG.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.MySupplyDemand;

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

/**
 * 我的供需
 */
public class MySupplyDemandViewPageFragment extends BaseViewPagerFragment {
	Type type;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_supply_demand;
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

	}

	@Override
	public void initData() {
		type = new TypeToken<EntityPage<EntityDemandList>>() {
		}.getType();
		// Ids "0", "1" and "2" become the catalog value of each tab; "0" means no type filter in
		// MySupplyDemandFragment.
		String json = "{\"count\":\"3\",\"list\":[{\"id\":\"0\",\"name\":\"全部\"},{\"id\":\"1\",\"name\":\"供应信息\"},{\"id\":\"2\",\"name\":\"求购信息\"}]}";
		Type type = new TypeToken<EntityPage<EntityDemandList>>() {

		}.getType();
		EntityPage<EntityDemandList> entityPage = AppContext.createGson().fromJson(json, type);
		if (entityPage != null&&entityPage.getList().size()>0) {
			for (EntityDemandList entityDemandList : entityPage.getList()) {
				// The tab name serves both as its tag and as its title.
				mTabsAdapter.addTab(entityDemandList.getName(), entityDemandList.getName(),
						MySupplyDemandFragment.class, getBundle(entityDemandList.getId()));
			}
			mTabsAdapter.notifyDataSetChanged();
		}

	}


	/**
	 * Only redraws the tabs already added; no new data is loaded.
	 */
	public void update() {
		mTabsAdapter.notifyDataSetChanged();
	}

	private Bundle getBundle(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_CATALOG", id);
		return bundle;
	}
}
