/*
 * Shows one news category as a paged list inside a scrolling header layout. The category id comes
 * from the arguments, and requestData asks the server for that category's news page by page,
 * newest first. A tap on a row opens its detail page, and selecting this fragment's pager page
 * triggers a refresh.
 */
package com.dramerix.app.zheguanjia.fragment.Home.home_news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.adapter.NewsAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityNew;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.interf.OnPageSelectListener;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.headerviewpage.HeaderScrollHelper;

import java.lang.reflect.Type;

public class HomeNewsFragment extends BaseListFragment<EntityNew> implements HeaderScrollHelper.ScrollableContainer, OnPageSelectListener {

    EntityPage<EntityNew> resultBean;
    int id;

    @Override
    protected BaseListAdapter getListAdapter() {
        return new NewsAdapter(this);
    }

    @Override
    public View getScrollableView() {
        // Handed to HeaderScrollHelper so the header scrolling can follow this list's position.
        return mListView;
    }

    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<EntityNew>>() {
        }.getType();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        // The catalog argument must be numeric text; otherwise parseInt throws here.
        id = Integer.parseInt(mBundle.getString("BUNDLE_KEY_CATALOG"));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        EntityNew entityNew = (EntityNew) parent.getAdapter().getItem(position);
        // A null item returns early without opening anything.
        if (entityNew == null || "".equals(entityNew)) {
            return;
        }
        // Opens the same detail page as maintenance rows, but under the news base url, with the
        // row's id and title.
        bundle.putString("url", "http://web.example/zgj/news/");

        bundle.putString("id", entityNew.getId());
        bundle.putString("name", entityNew.getTitle());
        UIHelper.showSimpleBack(getContext(), SimpleBackPage.BLACK_GAN_ZHE, bundle);
    }


    protected void requestData() {
        super.requestData();
        // nextPage and pageSize come from the base class; unlike the maintenance list, there is no
        // search filter here.
        String resource = String.format("{\"News[result]\":{\"@condition\":{\"news_category_id\":%d,\"PAGE\":[%d,%d],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}", id, nextPage, pageSize);
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, resource, mHandler);
    }


    @Override
    public void onPageSelect() {
        // Each selection of this page reloads the list through onRefreshing.
        onRefreshing();
    }


}
