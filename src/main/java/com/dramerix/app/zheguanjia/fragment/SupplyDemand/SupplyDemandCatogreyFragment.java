/*
 * Shows a paged list of supply-and-demand posts for one category, with a ShopFilter strip whose
 * category, district and order values narrow the list. initWidget reads the opened category and a
 * page of categories from the fragment bundle and passes both to the filter. Each refresh runs
 * requestData, which picks one of six fixed JSON query strings from the filter state and the
 * opened category. It sends that query through RemoteApi.commonResource with mHandler. A click on
 * the search button and page selection both start a refresh, and tapping a row opens the detail
 * screen for that post.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.SupplyDemandAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyCategory;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.interf.OnPageSelectListener;
import com.dramerix.app.zheguanjia.ui.SupplyDemantDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.ShopFilter;

import java.lang.reflect.Type;

public class SupplyDemandCatogreyFragment extends BaseListFragment<EntitySupplyDemand> implements OnPageSelectListener {
    int id;
    /**
     * Page of categories passed in under "entitySupplyCategory"; this class only forwards it to
     * shopFilter.initWidget.
     */
    EntityPage<EntitySupplyCategory> entitySupplyCategoryEntityPage;
     String searchWord = "";


    /**
     * Filled in by SupplyDemandCatogreyFragment_ViewBinding from R.id.catogrey_filter; initWidget
     * and requestData both read it, so it must be bound before either runs.
     */
    @BindView(R.id.catogrey_filter)
    ShopFilter shopFilter;
    /**
     * Category this screen was opened for. Its name sets the action bar title and drives the
     * all-category check, and its id becomes supply_category_id. requestData may overwrite name,
     * so that change carries into later refreshes.
     */
    EntitySupplyCategory item;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply_demand_catogrey_list;
    }

    @Override
    protected BaseListAdapter getListAdapter() {
        return new SupplyDemandAdapter(this);
    }

    /**
     * Type token for a page of EntitySupplyDemand, the shape of the result the queries in
     * requestData ask for.
     */
    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntitySupplyDemand>>() {
        }.getType();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The bundle must carry a non-null "item", because its name is read on the next line.
        this.item =  (EntitySupplyCategory) getBundleSerializable("item");
        // the "全部" (all) category filters on no category id
        if(item.name.equals("全部")){
            item.id = "";
        }
        // The filter receives this page together with the starting category name worked out below.
        entitySupplyCategoryEntityPage =  (EntityPage<EntitySupplyCategory>) getBundleSerializable("entitySupplyCategory");
         String shopCatogory ;
         if(item!=null){
             shopCatogory = item.name;
         }else {
             shopCatogory = "全部";
         }

         shopFilter.initWidget(this,shopCatogory, entitySupplyCategoryEntityPage);


    }

    @Override
    public void onClick(View v) {
        // Only the search button reacts; requestData reads the filter's current values afresh, so
        // nothing needs storing here.
        if(v.getId()==R.id.tx_search_btn){
            onRefreshing();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle =  new Bundle();
        // Rows come from the adapter by position, and a null row is ignored. The post travels
        // under "item" inside a bundle stored as the "args" intent extra.
        EntitySupplyDemand item = (EntitySupplyDemand) parent.getAdapter().getItem(position);
        if (item == null || "".equals(item))
            return;
        bundle.putSerializable("item", item);

        Intent intent = new Intent(getContext(), SupplyDemantDetailActivity.class);
        intent.putExtra("args", bundle);
        UIHelper.startActivity(getContext(), intent);


    }



    @Override
    protected void  requestData(){
        super.requestData();
        String s ;
        // "全部" picked in the filter clears its category id: list every category, as an opening "全部" does
        if ("全部".equals(shopFilter.getCurCategory())) {
            item.name = "全部";
        }
        // Empty district: both the title and the category condition come from the opened item.
        if(shopFilter.getCurDistrict().equals("")){
            ((BaseActivity) getActivity()).setActionBarTitle(this.item.name);
            if(shopFilter.getCurOrder().equals("")){
                // No order value and category "全部": status and paging are the only conditions.
                if(this.item.name.equals("全部")){
                 s=  String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\",\"supply_category_id\"],\"@condition\":{\"PAGE\":[%d,%d],\"status\":1,\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"SupplyCategory[category]\":{\"@column\":[\"id\",\"name\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:name\"}}}}",nextPage,pageSize);
                }else {
                    // Example: item.id "3" gives
                    // {"supply_category_id":3,"PAGE":[nextPage,pageSize],...}. The id is inserted
                    // without quotes, so it is sent as a bare JSON value.
                    s = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\",\"supply_category_id\"],\"@condition\":{\"supply_category_id\":%s,\"PAGE\":[%d,%d],\"status\":1,\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"SupplyCategory[category]\":{\"@column\":[\"id\",\"name\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:name\"}}}}", item.id  + "",nextPage,pageSize);
                    }
                }else {
                if(this.item.name.equals("全部")){
                     // The order value goes under "type", unquoted like the ids. For example,
                     // order "2" with "全部" gives {"type":2,"PAGE":[...],...} with no category
                     // condition.
                     s = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\",\"supply_category_id\"],\"@condition\":{\"type\":%s,\"PAGE\":[%d,%d],\"status\":1,\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"SupplyCategory[category]\":{\"@column\":[\"id\",\"name\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:name\"}}}}", shopFilter.getCurOrder(),nextPage,pageSize);
                    }else {
                    // Both conditions apply: order "2" and item.id "3" give
                    // {"type":2,"supply_category_id":3,...}. The arguments must stay in this order
                    // to fill the two %s slots correctly.
                    s = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\",\"supply_category_id\"],\"@condition\":{\"type\":%s,\"supply_category_id\":%s,\"PAGE\":[%d,%d],\"status\":1,\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"SupplyCategory[category]\":{\"@column\":[\"id\",\"name\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:name\"}}}}", shopFilter.getCurOrder(),item.id  + "",nextPage,pageSize);
                }
            }
        }else {

            ((BaseActivity) getActivity()).setActionBarTitle(this.shopFilter.getCurCategory());
            // A non-empty district value takes the place of the opened category as
            // supply_category_id; item.id is not used anywhere in this branch.
            if(shopFilter.getCurOrder().equals("")){
                s = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\",\"supply_category_id\"],\"@condition\":{\"supply_category_id\":%s,\"PAGE\":[%d,%d],\"status\":1,\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"SupplyCategory[category]\":{\"@column\":[\"id\",\"name\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:name\"}}}}",  shopFilter.getCurDistrict() + "",nextPage,pageSize);
            }else {
                // For example, order "2" and district "5" give
                // {"type":2,"supply_category_id":5,...}.
                s = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\",\"supply_category_id\"],\"@condition\":{\"type\":%s,\"supply_category_id\":%s,\"PAGE\":[%d,%d],\"status\":1,\"ORDER\":{\"order\":\"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:url\"}},\"SupplyCategory[category]\":{\"@column\":[\"id\",\"name\"],\"@condition\":{\"MAPTOFUNC\":\"mapArrayColumn:name\"}}}}", shopFilter.getCurOrder()  , shopFilter.getCurDistrict() + "",nextPage,pageSize);
            }

        }

        // nextPage and pageSize are inherited paging fields, and mHandler receives the response.
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, s, mHandler);
    }
    @Override
    public void onPageSelect(){
        // Reloads the list through onRefreshing, using the filter's current values.
        onRefreshing();
    }
}
