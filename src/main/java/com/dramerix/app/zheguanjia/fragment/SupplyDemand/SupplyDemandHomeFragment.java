/*
 * Lists supply and demand posts with paging and keyword search, under a list header that holds a
 * swipeable category grid and a search box. initWidget inflates the header, adds it to the list
 * and starts the category request; when that returns, the categories are parsed and laid out as
 * grid pages. requestData builds a JSON resource query with the paging values of the base list
 * fragment, adding a title filter whenever searchWord is non-empty, and hands the response to the
 * shared mHandler. Tapping a post opens the detail activity; "发布" opens the publish page only for
 * a logged-in user once categories have loaded.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.GridPagerAdapter;
import com.dramerix.app.zheguanjia.adapter.SupplyDemandAdapter;
import com.dramerix.app.zheguanjia.adapter.SupplyDemandGridItemAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyCategory;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.ui.SupplyDemantDetailActivity;
import com.dramerix.app.zheguanjia.util.ListUtils;
import com.dramerix.app.zheguanjia.util.UIHelper;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SupplyDemandHomeFragment extends BaseListFragment<EntitySupplyDemand> {

    private View headView;
    private ViewPager viewPager;
    private EditText search_ed;
    private CircleIndicator circleIndicator;
    private TextView tx_search_btn;
    /**
     * An empty string means an unfiltered list. The search button sets it, and it stays in effect
     * for later page loads until the next search.
     */
    String searchWord = "";
    /**
     * Each successful category response is appended here.
     */
    private List<EntitySupplyCategory> categoryList = new ArrayList<>();
    /**
     * Parsed category page, reused as bundle extras for category taps and publishing. It is null
     * until the category request succeeds.
     */
    EntityPage<EntitySupplyCategory> entitySupplyCategoryEntityPage;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    private void initCategoryGrid() {
        // Each sub-list returned by ListUtils.split becomes one GridView page in the pager.
        List<List<EntitySupplyCategory>> pagers = ListUtils.split(categoryList, 10);
        List<View> views = new ArrayList<>();

        for (List<EntitySupplyCategory> part : pagers) {
            SupplyDemandGridItemAdapter adapter = new SupplyDemandGridItemAdapter(getActivity(), part);
            GridView gridView = (GridView) getActivity().getLayoutInflater().inflate(R.layout.supply_title_gridview, null, false);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // A grid tap sends the tapped category under "item" and the whole category
                    // page under "entitySupplyCategory".
                    bundle.putSerializable("item", (EntitySupplyCategory) parent.getAdapter().getItem(position));
                    bundle.putSerializable("entitySupplyCategory", entitySupplyCategoryEntityPage);
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.SUPPLY_CATOGREY, bundle);
                }
            });
            views.add(gridView);
        }
        viewPager.setAdapter(new GridPagerAdapter(views));
        // The dot indicator is attached only when there are two or more pages. With a single page
        // it stays unbound.
        if (pagers.size() >= 2){
            circleIndicator.setViewPager(viewPager);
        }
    }

    private void initCategoryData() {
        // String.format gets no arguments here, so the literal is used unchanged. It asks for id,
        // name, img and order, sorted by order and then by id, both descending.
        String requestUrl = String.format("{\"SupplyCategory[result]\":{\"@column\":[\"id\",\"name\",\"img\",\"order\"],\"@condition\":{\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}}}}");
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, requestUrl, new ResponseHandle() {
            @Override
            protected void onResponse(Error e, String response) {
                if (e == null) {
                    // If Gson yields null, the grid stays empty and the publish button does
                    // nothing.
                    entitySupplyCategoryEntityPage = AppContext.createGson().fromJson(response, new TypeToken<EntityPage<EntitySupplyCategory>>() {
                    }.getType());
                    if(null!=entitySupplyCategoryEntityPage){
                        // If the request succeeds again, the new categories are appended and the
                        // grid is rebuilt from the combined list.
                        categoryList.addAll(entitySupplyCategoryEntityPage.getList());
                        initCategoryGrid();
                    }

                }

            }
        });
    }

    @Override
    protected BaseListAdapter<EntitySupplyDemand> getListAdapter() {
        return new SupplyDemandAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntitySupplyDemand>>() {
        }.getType();
    }

    @Override
    protected void initData() {
        super.initData();
        // tv_title and tv_right come from the ButterKnife binding and are used here to set the
        // title and show the publish button.
        tv_title.setText("供求信息");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");

    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);


        // The header is inflated without a parent, and the search box lives in it. After
        // addHeaderView, list position 0 is the header, not a post.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.supply_demand_header_view, null);
        viewPager = (ViewPager) headView.findViewById(R.id.vp_grid_items);
        circleIndicator = (CircleIndicator) headView.findViewById(R.id.indicator);
        mListView.addHeaderView(headView);
        // The request is asynchronous, so the grid is filled later in its callback.
        initCategoryData();
        search_ed = (EditText) headView.findViewById(R.id.search_ed);
        tx_search_btn = (TextView) headView.findViewById(R.id.tx_search_btn);
        // The search button sits in the separately inflated header, which the generated binding
        // does not touch, so its listener is set by hand.
        tx_search_btn.setOnClickListener(this);
    }

    @OnClick({R.id.tv_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_search_btn:
                // The word is stored before onRefreshing so the reload can use it. Clearing the
                // box afterwards leaves searchWord set, so later pages keep the filter.
                searchWord = search_ed.getText().toString().trim();
                onRefreshing();
                search_ed.setText("");
                break;
            case R.id.tv_right:
                // A null or empty user id counts as logged out. The login screen is then started
                // with isNeedFinish set to true.
                if (null == UserInfo.getInstance().id || "".equals(UserInfo.getInstance().id)) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    intentLogin.putExtra("isNeedFinish", true);
                    startActivity(intentLogin);
                } else {
                    // Publishing needs the category page, so a tap before it loads is ignored.
                    if (null != entitySupplyCategoryEntityPage) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category", entitySupplyCategoryEntityPage);
                        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.ADD_SUPPLY_DEMAND, bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header added, parent.getAdapter() is the header-wrapping adapter. For the header
        // row, getItem returns the header's data, which is null after addHeaderView(View), so the
        // null check skips that row.
        super.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        EntitySupplyDemand item = (EntitySupplyDemand) parent.getAdapter().getItem(position);
        if (null != item) {
            if (!"".equals(item)) {
                // The detail activity receives the post under "item", inside a bundle stored as
                // the "args" extra.
                bundle.putSerializable("item", item);
                Intent intent = new Intent(getContext(), SupplyDemantDetailActivity.class);
                intent.putExtra("args", bundle);
                UIHelper.startActivity(getContext(), intent);
            }
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        String requestUrl = "";
        // The search query filters title[~] by the quoted word and passes status as the string
        // "1". It sorts by order and then by id, and omits supply_category_id. The plain query
        // uses status 1, sorts only by id, and includes supply_category_id. For example, nextPage
        // 2 and pageSize 20 yield "PAGE":[2,20].
        if (null != searchWord && !searchWord.isEmpty()) {
            // 搜索词作为 JSON 字符串转义后再拼入查询
            requestUrl = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"PAGE\":[%d,%d],\"title[~]\":%s,\"status\":%s,\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}",
                    nextPage, pageSize, JSONObject.quote(searchWord), "1");
        } else {
            requestUrl = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\",\"supply_category_id\"],\"@condition\":{\"PAGE\":[%d,%d],\"status\":1,\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}}}}",
                    nextPage, pageSize);
        }

        // mHandler comes from the base list fragment, which parses the response with getType().
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, requestUrl, mHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply_demand_home;
    }
}
