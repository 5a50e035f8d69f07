/*
 * Shows a paged list of supply-and-demand posts for one catalog type, with a search box added as a
 * list header. initWidget reads the numeric type from the bundle and sets this fragment as the
 * click listener of the header's search button. onClick stores the trimmed search word and
 * refreshes. requestData picks one of four fixed JSON queries, depending on whether a search word
 * is set and whether the type is 0, and sends it through RemoteApi.commonResource with mHandler.
 * Rows open SupplyDemantDetailActivity the same way the category list does.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.SupplyDemandAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.interf.OnPageSelectListener;
import com.dramerix.app.zheguanjia.ui.SupplyDemantDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class SupplyDemandFragment extends BaseListFragment<EntitySupplyDemand> implements OnPageSelectListener {
    /**
     * Catalog type read from the bundle. A value of 0 sends no "type" condition, and any other
     * value is sent as "type".
     */
    int id;
    EntityPage<EntitySupplyDemand> resultBean;
    private EditText search_ed;
    private TextView tx_search_btn;
    private View headView;
    /**
     * Last search word. It outlives the text box, which is cleared after each search, so later
     * refreshes keep filtering by it until a search with an empty box resets it.
     */
    String searchWord = "";

    @Override
    protected BaseListAdapter getListAdapter() {
        return new SupplyDemandAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntitySupplyDemand>>() {
        }.getType();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
         // BUNDLE_KEY_CATALOG must hold an integer string; otherwise, including null,
         // Integer.parseInt throws NumberFormatException.
         id = Integer.parseInt(mBundle.getString("BUNDLE_KEY_CATALOG"));

        headView = LayoutInflater.from(getContext()).inflate(R.layout.search_base, null);
        // Added with no data object, so a tap on the header gives a null item, which onItemClick
        // ignores.
        mListView.addHeaderView(headView);
        search_ed = (EditText) headView.findViewById(R.id.search_ed);
        tx_search_btn = (TextView) headView.findViewById(R.id.tx_search_btn);
        // The search button goes through this fragment's onClick, which checks the view id.
        tx_search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tx_search_btn){
            // The word is copied into searchWord before the box is cleared, because requestData
            // reads the field and not the box.
            searchWord =  search_ed.getText().toString().trim();
            onRefreshing();
            search_ed.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle =  new Bundle();
        EntitySupplyDemand item = (EntitySupplyDemand) parent.getAdapter().getItem(position);
        // A header row or a missing item leaves nothing to open.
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
        if(this.searchWord!=null&&!this.searchWord.isEmpty()){
            // the search word is encoded as a JSON string so it cannot alter the query
            String quotedWord = new Gson().toJson(searchWord);
            if(this.id == 0){
            // Example: searchWord "tea" and id 0 give
            // {"PAGE":[nextPage,pageSize],"title[~]":"tea","status":1,...}. The multi-line column
            // list only adds whitespace inside the JSON.
            s = String.format( "{\"Supply[result]\":{\"@column\": [\n" +
                    "\t\t\t\"created_at(created_at|formatDate)\",\n" +
                    "\t\t\t\"updated_at(updated_at|formatDate)\",\n" +
                    "\t\t\t\"id\" ,\n" +
                    "\t\t\t\t\t\"title\" ,\n" +
                    "\t\t\t\t\t\"provice\",\n" +
                    "\t\t\t\t\t\"city\",\n" +
                    "\t\t\t\t\t\"country\",\n" +
                    "\t\t\t\t\t\"address\",\n" +
                    "\t\t\t\t\t\"time_start\",\n" +
                    "\t\t\t\t\t\"time_end(time_end|formateDateTime:Y)\",\n" +
                    "\t\t\t\t\t\"concat_name\",\n" +
                    "\t\t\t\t\t\"price\",\n" +
                    "\t\t\t\t\t\"content\",\n" +
                    "\t\t\t\t\t\"status\",\n" +
                    "\t\t\t\t\t\"reject_reason\",\n" +
                    "\t\t\t\t\t\"user_id\",\n" +
                    "\t\t\t\t\t\"mobile\",\n" +
                    "\t\t\t\t\t\"type\"\n" +
                    "\t\t" +
                            ",\"like_num\"],\"@condition\":{\"PAGE\":[%d,%d],\"title[~]\":%s,\"status\":%s,\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}", nextPage, pageSize, quotedWord, "1");
            }else{
                // Example: id 2 with "tea" gives
                // {"type":2,"PAGE":[...],"title[~]":"tea","status":1,...}; the id is inserted
                // without quotes.
                s = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"type\":%s,\"PAGE\":[%d,%d],\"title[~]\":%s,\"status\":%s,\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}", id + "", nextPage, pageSize, quotedWord, "1");
            }

        }else {
            if(this.id== 0){
            // No search and id 0: paging and status are the only conditions, and this variant also
            // lists nickname and avatar among the Supply columns.
            s = String.format( "{\"Supply[result]\":{\"@column\": [\n" +
                    "\t\t\t\"created_at(created_at|formatDate)\",\n" +
                    "\t\t\t\"updated_at(updated_at|formatDate)\",\n" +
                    "\t\t\t\"id\" ,\n" +
                    "\t\t\t\t\t\"title\" ,\n" +
                    "\t\t\t\t\t\"provice\",\n" +
                    "\t\t\t\t\t\"city\",\n" +
                    "\t\t\t\t\t\"country\",\n" +
                    "\t\t\t\t\t\"address\",\n" +
                    "\t\t\t\t\t\"time_start\",\n" +
                    "\t\t\t\t\t\"time_end(time_end|formateDateTime:Y)\",\n" +
                    "\t\t\t\t\t\"concat_name\",\n" +
                    "\t\t\t\t\t\"price\",\n" +
                    "\t\t\t\t\t\"content\",\n" +
                    "\t\t\t\t\t\"status\",\n" +
                    "\t\t\t\t\t\"reject_reason\",\n" +
                    "\t\t\t\t\t\"user_id\",\n" +
                    "\t\t\t\t\t\"mobile\",\n" +
                    "\t\t\t\t\t\"type\"\n" +
                    "\t\t" +
                    ",\"like_num\",\"nickname\",\"avatar\"],\"@condition\":{\"PAGE\":[%d,%d],\"status\":%s,\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}", nextPage, pageSize , "1");
            }else{
                // No search and a non-zero id: for example, id 2 gives
                // {"type":2,"PAGE":[...],"status":1,...}.
                s = String.format("{\"Supply[result]\":{\"@column\":[\"created_at(created_at|formatDate)\",\"updated_at(updated_at|formatDate)\",\"id\",\"title\",\"like_num\",\"provice\",\"city\",\"country\",\"address\",\"time_start\",\"time_end(time_end|formateDateTime:Y)\",\"concat_name\",\"price\",\"content\",\"status\",\"reject_reason\",\"user_id\",\"mobile\",\"type\"],\"@condition\":{\"type\":%s,\"PAGE\":[%d,%d],\"status\":%s,\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"User\":{\"@column\":[\"user_id\",\"nickname\",\"avatar\"],\"@condition\":{\"MAPTOPARENT\":1}},\"SupplyFavorite\":{\"@condition\":{\"#user_id\":\"uid\",\"MAPTOPARENT\":2,\"COUNT\":\"id\",\"NORESULT\":1}},\"SupplyImg[images]\":{\"@column\":[\"url\"],\"@condition\":{\"MAPTOFUNC\": \"mapArrayColumn:url\"}}}}", id + "" , nextPage, pageSize , "1");
            }
        }

        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, s, mHandler);
    }

    @Override
    public void onPageSelect(){
        // The refresh still uses the stored searchWord, which is not reset here.
        onRefreshing();
    }

}
