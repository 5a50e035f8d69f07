/*
 * Builds the tab pager for demand categories from a fixed JSON list, with one DemandFragment tab
 * per entry. Tabs are added in initData rather than in onSetupTabAdapter, which is left empty.
 */
package com.dramerix.app.zheguanjia.fragment.demand;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.base.BaseViewPagerFragment;
import com.dramerix.app.zheguanjia.bean.EntityDemandList;
import com.dramerix.app.zheguanjia.bean.EntityPage;

import java.lang.reflect.Type;

public class DemandViewPageFragment extends BaseViewPagerFragment {
	Type type;

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

	}

	/**
	 * Each tab's fragment receives its category id under the key BUNDLE_KEY_CATALOG.
	 */
	private Bundle getBundle(String catalog) {
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_CATALOG", catalog);
		return bundle;
	}

	@Override
	public void initData() {
		type = new TypeToken<EntityPage<EntityDemandList>>(){}.getType();
		String json = "{\"count\":\"12\",\"list\":[{\"id\":\"1\",\"name\":\"标题1\"},{\"id\":\"2\",\"name\":\"标题2\"},{\"id\":\"3\",\"name\":\"标题3\"},{\"id\":\"4\",\"name\":\"标题4\"}]}";

		EntityPage<EntityDemandList> resultBean = AppContext.createGson().fromJson(json, type);

		// Tabs are added only when parsing produced a page with at least one entry; otherwise the
		// pager is left as it was. The four sample entries give four tabs, each titled and tagged
		// by its name.
		if (resultBean != null && resultBean.getList().size() > 0) {
			for (EntityDemandList entityDemandList : resultBean.getList()) {
				mTabsAdapter.addTab(entityDemandList.getName(),
						entityDemandList.getName(), DemandFragment.class,
						getBundle(entityDemandList.getId()));
			}
			mTabsAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Only redraws the pager from its current tabs and adds none.
	 */
	public void update() {
		mTabsAdapter.notifyDataSetChanged();
	}
}
