/*
 * Shows one maintenance category as a paged list of news-style rows, with a search box in the list
 * header. initWidget reads the category id from the arguments, and requestData builds a JSON query
 * from that id, the base class's nextPage and pageSize and the current searchWord, then sends it
 * with mHandler. A search tap stores the word and refreshes, so later pages keep the same filter
 * until another search replaces it. Tapping a row opens its detail page through UIHelper.
 */
package com.dramerix.app.zheguanjia.fragment.Home.hege;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.NewsAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityNew;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

/**
 * 维护
 */

public class HedgeFragment extends BaseListFragment<EntityNew>  implements View.OnClickListener{
    EntityPage<EntityNew> resultBean;
    private TextView tx_search_btn;
    private EditText search_ed;
    private View headView;
    int id;
    String searchWord = "";

    @Override
    protected BaseListAdapter getListAdapter() {
        // Returns a new NewsAdapter bound to this fragment on every call.
        return new NewsAdapter(this);
    }

    @Override
    protected Type getType() {
        // Gives the full generic type, so the page JSON can be parsed into EntityPage<EntityNew>
        // and not lose the element type as a raw class would.
        return new TypeToken<EntityPage<EntityNew>>() {
        }.getType();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hedge_list;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Inflated without a parent and added as a list header, so it scrolls with the rows; the
        // search views are found inside this header, not in the fragment layout.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.search_base, null);
        mListView.addHeaderView(headView);

       // The catalog argument is the category id as text; a missing or non-numeric value makes
       // parseInt throw here.
       id = Integer.parseInt(mBundle.getString("BUNDLE_KEY_CATALOG"));

        search_ed = (EditText) headView.findViewById(R.id.search_ed);
        tx_search_btn =  (TextView) headView.findViewById(R.id.tx_search_btn);
        tx_search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tx_search_btn:
                // The word is stored before the field is cleared, so it survives the setText below
                // and is used by every request until the next tap; searching with an empty box
                // drops the filter.
                searchWord = search_ed.getText().toString().trim();
                onRefreshing();
                search_ed.setText("");
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        EntityNew entityNew = (EntityNew) parent.getAdapter().getItem(position);
        // A tap on the search header gives a null item, because the header was added without data,
        // so this returns before any bundle is built.
        if (entityNew == null || "".equals(entityNew)) {
            return;
        }
        // The detail page gets this base url plus the row's id and title.
        bundle.putString("url", "http://web.example/zgj/maintenance/");

        bundle.putString("id", entityNew.getId());
        bundle.putString("name", entityNew.getTitle());
        UIHelper.showSimpleBack(getContext(), SimpleBackPage.BLACK_GAN_ZHE, bundle);
    }

    protected void requestData() {
        super.requestData();
        String resource = null;
        // Only a non-empty word adds the title[~] condition. Backslashes are doubled before quotes
        // are escaped: the input a\" becomes a\\\", while the reverse order would give a\\\\" and
        // leave a bare quote that ends the JSON string early.
        if (searchWord != null && !searchWord.isEmpty()) {
            // the search word goes into the query as an escaped JSON string
            String escapedWord = searchWord.replace("\\", "\\\\").replace("\"", "\\\"");
            resource = String.format("{\"Maintenance[result]\":{\"@condition\":{\"maintenance_category_id\":%d,\"PAGE\":[%d,%d],\"title[~]\":\"%s\",\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}", id, nextPage, pageSize, escapedWord);
        } else {
            resource = String.format("{\"Maintenance[result]\":{\"@condition\":{\"maintenance_category_id\":%d,\"PAGE\":[%d,%d],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}", id, nextPage, pageSize);
        }
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, resource, mHandler);
    }


}
