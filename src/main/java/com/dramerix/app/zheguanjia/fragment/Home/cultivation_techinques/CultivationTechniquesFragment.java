/*
 * Paged list of cultivation articles for one category, with a search box in a header row. The
 * category id comes from the BUNDLE_KEY_CATALOG argument set by the pager that creates this tab.
 * requestData builds a query for the next page from that id, adding a title filter when a search
 * word is set, and the base class's mHandler receives the reply. Clicking an article opens a web
 * detail page with its id and title.
 */
package com.dramerix.app.zheguanjia.fragment.Home.cultivation_techinques;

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

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 耕种技术
 */
public class CultivationTechniquesFragment extends BaseListFragment<EntityNew> {
    EntityPage<EntityNew> resultBean;
    private View headView;
    private EditText search_ed;

    private TextView tx_search_btn;

    String searchWord = "";

    int id;

    @Override
    protected BaseListAdapter getListAdapter() {
        return new NewsAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntityNew>>() {
        }.getType();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.search_base, null);
        mListView.addHeaderView(headView);
        // The argument must be a decimal integer string; anything else throws
        // NumberFormatException while the widget is built.
        id = Integer.parseInt(mBundle.getString("BUNDLE_KEY_CATALOG"));
        search_ed = (EditText) headView.findViewById(R.id.search_ed);
        tx_search_btn = (TextView) headView.findViewById(R.id.tx_search_btn);
        tx_search_btn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hedge_list;
    }

    @Override
    protected void requestData() {
        super.requestData();
        String format = "";
        // The filter holds for every later page until the next search click; clicking with an
        // empty box clears searchWord and brings back the plain query.
        if (searchWord != null && !searchWord.isEmpty()) {
            // 搜索词作为 JSON 字符串转义后再拼接
            format = String.format("{\"Grow[result]\":{\"@condition\":{\"grow_category_id\":%d,\"PAGE\":[%d,%d],\"title[~]\":%s,\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}", id, nextPage, pageSize, JSONObject.quote(searchWord));
        } else {
            format = String.format("{\"Grow[result]\":{\"@condition\":{\"grow_category_id\":%d,\"PAGE\":[%d,%d],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}", id, nextPage, pageSize);
        }
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, format, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        Bundle bundle = new Bundle();
        // Because of the header view, parent's adapter wraps the list, and the header's position
        // yields a null item, which the check below skips.
        EntityNew item = (EntityNew) parent.getAdapter().getItem(position);
        if (item != null && !"".equals(item)) {
            // The detail page receives a base address plus the article's id and title in its
            // bundle.
            bundle.putString("url", "http://web.farmapp.example/zgj/grow/");
            bundle.putString("id", item.getId());
            bundle.putString("name", item.getTitle());
            UIHelper.showSimpleBack(getContext(), SimpleBackPage.BLACK_GAN_ZHE, bundle);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_search_btn:
                searchWord = search_ed.getText().toString().trim();
                // requestData reads searchWord during the reload, so the word is stored before
                // onRefreshing and the box is emptied only afterwards.
                onRefreshing();
                search_ed.setText("");
                break;
        }
    }

}
