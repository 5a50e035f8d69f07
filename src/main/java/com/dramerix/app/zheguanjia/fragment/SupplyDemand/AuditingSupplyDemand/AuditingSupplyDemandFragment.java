/*
 * Shows a searchable, paged list of supply and demand entries for one category, and sends a tapped
 * entry to one of two detail screens by its status. initWidget reads the category from the
 * arguments and adds a search bar as the list's header row; the search button stores the trimmed
 * word and refreshes. requestData then builds a JSON query from the category, the word and the
 * current page, and hands it to RemoteApi with the shared handler, with results read as the page
 * type from getType.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.MySupplyDemandAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.SupplyDemantDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import org.json.JSONObject;

import java.lang.reflect.Type;

public class AuditingSupplyDemandFragment extends BaseListFragment<EntitySupplyDemand>{
    EntityPage<EntitySupplyDemand> resultBean;
    private EditText search_ed;
    private TextView tx_search_btn;
    private View headView;
    /**
     * Starts empty so the first load is unfiltered; it keeps its value across page loads until the
     * next search.
     */
    String searchWord="";
    int id,user_id;//id 为分类：0 全部，1 供应信息，2 求购信息
    @Override
    protected BaseListAdapter getListAdapter() {
        return new MySupplyDemandAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntitySupplyDemand>>() {}.getType();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // The catalog arrives as a string; a missing or non-numeric value makes parseInt throw, so
        // the tab setup must always supply digits.
        id = Integer.parseInt(mBundle.getString("BUNDLE_KEY_CATALOG"));
        headView = LayoutInflater.from(getContext()).inflate(R.layout.search_base,null);
        // Adding it as a header makes the list wrap its adapter, so the header row yields a null
        // item in onItemClick.
        mListView.addHeaderView(headView);
        search_ed = headView.findViewById(R.id.search_ed);
        tx_search_btn =  headView.findViewById(R.id.tx_search_btn);
        tx_search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tx_search_btn){//搜索
            // The word is stored before refreshing because requestData reads this field, not the
            // text box; clearing the box afterwards leaves the filter active, and an empty search
            // removes it.
            searchWord = search_ed.getText().toString().trim();
            onRefreshing();
            search_ed.setText("");
        }
    }

    /**
     * 列表单击方法
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle mbundle = new Bundle();
        EntitySupplyDemand item = (EntitySupplyDemand) parent.getAdapter().getItem(position);
        // A tap on the search header gives a null item and is ignored.
        if (item == null || "".equals(item)) {
            return;
        } else {
            mbundle.putSerializable("item",item);
        }
        Intent intent = new Intent(getContext(), SupplyDemantDetailActivity.class);
        intent.putExtra("args",mbundle);
        // Status "1" opens the detail activity with the item bundle nested under "args"; any other
        // status opens the auditing detail page with the bundle passed directly.
        if (item.getStatus().equals("1")){
            UIHelper.startActivity(getContext(), intent);
        }else {
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.AUDITING_SUPPLY_DEMAND_DETAIL,mbundle);
        }

    }

    @Override
    protected void requestData() {
        super.requestData();
        String url = "";
        // Four templates cover search or no search crossed with all categories or one; each keeps
        // the same columns, descending id order and the joined user, favourite count and image
        // lists.
        if(searchWord != null && !searchWord.isEmpty()){
            if(id == 0) {
                url = "{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"provice\",\"city\",\"country\",\"address\",\"like_num\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"PAGE\":[%d,%d],\"title[~]\":%s,\"status\":%s,\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}";
                // quote wraps the word in JSON quotes and escapes it, so a word holding quotes or
                // backslashes still yields valid JSON; the category 0 query asks for status [1,0].
                url = String.format(url, nextPage, pageSize, JSONObject.quote(searchWord), "[1,0]");
            }else {
                url = "{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"provice\",\"city\",\"country\",\"address\",\"like_num\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"type\":%s," +
                        "\"PAGE\":[%d,%d],\"title[~]\":%s,\"status\":%s,\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}";
                // The category goes in unquoted, so with id 2, page 1 and size 20 the condition
                // reads "type":2,"PAGE":[1,20]; single-category tabs ask for status [0,1].
                url = String.format(url,id+"", nextPage, pageSize, JSONObject.quote(searchWord), "[0,1]");
            }
        }else {
            if(id == 0) {
                url = "{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"provice\",\"city\",\"country\",\"address\",\"like_num\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"PAGE\":[%d,%d],\"status\":%s,\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}";
                url = String.format(url, nextPage, pageSize, "[1,0]");
            }else {
                url = "{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"provice\",\"city\",\"country\",\"address\",\"like_num\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"type\":%s," +
                        "\"PAGE\":[%d,%d],\"status\":%s,\"ORDER\":{\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}";
                url = String.format(url,id+"", nextPage, pageSize, "[0,1]");
            }

        }
        // Replies go to mHandler, which belongs to the base list class rather than this one.
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, url, mHandler);

    }
}
