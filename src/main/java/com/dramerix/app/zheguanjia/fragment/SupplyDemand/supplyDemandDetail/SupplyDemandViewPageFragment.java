/*
 * Hosts a tabbed pager of supply and demand lists under a title bar whose right-hand button
 * publishes a new entry. initData parses a fixed JSON list of three categories (ids 0, 1 and 2)
 * and adds one SupplyDemandFragment tab per category, giving each tab its category id as
 * arguments. The publish button sends users without a login id to LoginActivity and everyone else
 * to the add page. Reselecting the tab forwards onPageSelect to the visible child page.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.base.BaseViewPagerFragment;
import com.dramerix.app.zheguanjia.bean.EntityDemandList;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.SupplyDemandFragment;
import com.dramerix.app.zheguanjia.interf.OnPageSelectListener;
import com.dramerix.app.zheguanjia.interf.OnTabReselectListener;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

/**
 * 供应需求二级
 */

public class SupplyDemandViewPageFragment extends BaseViewPagerFragment implements View.OnClickListener,OnTabReselectListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply_demand;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tv_title.setText("供求信息");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
    }

    /**
     * Gson type for the category page, assigned in initData just before parsing.
     */
    Type type;

    @Override
    public void initData() {
        String json="{\"count\":\"3\",\"list\":[{\"id\":\"0\",\"name\":\"全部\"},{\"id\":\"1\",\"name\":\"供应信息\"},{\"id\":\"2\",\"name\":\"求购信息\"}]}";

        type = new TypeToken<EntityPage<EntityDemandList>>() {}.getType();
        EntityPage<EntityDemandList> entityPage = AppContext.createGson().fromJson(json,type);
        // Tabs are added only when the parsed page has entries; each entry becomes a tab titled
        // and tagged with its name, e.g. the entry with id "1" gives a tab whose arguments carry
        // catalog "1".
        if(entityPage!=null && entityPage.getList().size()>0){
            for(EntityDemandList entityDemandList : entityPage.getList()){
                mTabsAdapter.addTab(entityDemandList.getName(), entityDemandList.getName(),
                        SupplyDemandFragment.class, getBundle(entityDemandList.getId()));
            }
            // Tells the pager adapter that the tab set changed, so the tabs just added are shown.
            mTabsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds nothing here; the tabs are created from the parsed list in initData.
     */
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

    }

    /**
     * Wraps a category id under "BUNDLE_KEY_CATALOG" as the arguments of one SupplyDemandFragment
     * tab.
     */
    private Bundle getBundle(String catalog) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }

    @Override
    @OnClick({R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // A null or empty user id counts as not logged in, so the login screen opens with
                // isNeedFinish set to true.
                if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);;
                    intent.putExtra("isNeedFinish", true);
                    startActivity(intent);
                } else {
                    UIHelper.showSimpleBack(getActivity(), SimpleBackPage.ADD_SUPPLY_DEMAND);
                }
                break;
                default:
                    break;
        }
    }

    @Override
    public void onTabReselect() {
        try {
            // Looks up the child fragment at the pager's current index and calls onPageSelect if
            // it implements OnPageSelectListener; a NullPointerException along the way is ignored,
            // so the reselect then does nothing.
            int index = mViewPager.getCurrentItem();
            Fragment fragment = getChildFragmentManager().getFragments().get(index);
            if (fragment != null && fragment instanceof OnPageSelectListener) {
                ((OnPageSelectListener) fragment).onPageSelect();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Re-notifies the pager adapter so it redraws its current tabs.
     */
    public void update() {
        mTabsAdapter.notifyDataSetChanged();
    }
}
