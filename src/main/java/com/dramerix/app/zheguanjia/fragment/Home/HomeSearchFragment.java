/*
 * Search screen that hides the action bar and offers its own back and search controls. On a search
 * tap it wraps the trimmed input in a JSON query on article titles, sends it through
 * RemoteApi.commonResource and parses the reply into an EntityPage of EntityNew. A non-empty list
 * replaces the adapter data; otherwise the empty layout shows its no-data state. Tapping a result
 * chooses a base web address from the item's type and opens the detail page with that address, the
 * id and the title.
 */
package com.dramerix.app.zheguanjia.fragment.Home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.SearchNewsAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.EntityNew;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.empty.EmptyLayout;
import com.dramerix.app.zheguanjia.util.UIHelper;

/**
 * 搜索
 */

public class HomeSearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    @BindView(R.id.actionbar_back)
    ImageView actionbar_back;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.tx_search_btn)
    ImageView tx_search_btn;

    /**
     * Trimmed search text taken when the search button is tapped; empty input sends nothing.
     */
    String content;

    @BindView(R.id.listView)
    ListView listView;
    /**
     *  异步加载网络数据显示错误视图
     */
    @BindView(R.id.error_layout)
    EmptyLayout error_layout;

    /**
     * Created with no data in initData and filled only by a successful search.
     */
    private SearchNewsAdapter searchNewsAdapter;

    /**
     * Last parsed search page; each search overwrites it.
     */
    EntityPage<EntityNew> resultBean;

    int id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_search_view;
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();// 隐藏掉整个ActionBar
    }

    @Override
    protected void initData() {
        super.initData();
        // Listeners are attached in initData, after the base class has bound the views.
        actionbar_back.setOnClickListener(this);
        tx_search_btn.setOnClickListener(this);
        searchNewsAdapter = new SearchNewsAdapter(getActivity(),null);
        listView.setAdapter(searchNewsAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                getActivity().finish();
                break;
            case R.id.tx_search_btn:
                content = edit_search.getText().toString().trim();
                if (content!=null && !"".equals(content)) {
                    // 搜索词作为转义后的 JSON 字符串写入查询
                    String str=String.format("{\"SearchArticle[result]\":{\"@condition\":{\"title[~]\": %s}}}",AppContext.createGson().toJson(content));
                    RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, str, new ResponseHandle() {
                        @Override
                        protected void onResponse(Error error, String response) {
                            // A reply that parses to null, or has a null or empty list, falls
                            // through to the no-data view below.
                            resultBean = AppContext.createGson().fromJson(response,new TypeToken<EntityPage<EntityNew>>() {}.getType());
                            if (resultBean != null && resultBean.getList() != null && resultBean.getList().size() > 0) {
                                error_layout.setVisibility(View.GONE);
                                // initDta takes the new list and notifyDataSetChanged redraws the
                                // rows.
                                searchNewsAdapter.initDta(resultBean.getList());
                                searchNewsAdapter.notifyDataSetChanged();
                            }else {
                                // Earlier results are left in the adapter; only the empty layout
                                // is shown above them.
                                error_layout.setVisibility(View.VISIBLE);
                                error_layout.setErrorType(EmptyLayout.NODATA);
                            }
                        }
                    });
                }
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The item comes from the adapter behind the clicked list, so it matches the row shown.
        EntityNew entityNew= (EntityNew) parent.getAdapter().getItem(position);
        if (entityNew != null && !"".equals(entityNew)) {
            // Types "1" to "4" each pick a base web address; any other type adds no "url" key, and
            // the page still opens.
            if (entityNew.getType() != null && entityNew.getType().equals("1")) {
                bundle.putString("url","http://web.example/zgj/news/");
            }else if (entityNew.getType() != null &&  entityNew.getType().equals("3")) {
                bundle.putString("url","http://web.example/zgj/maintenance/");
            }else if (entityNew.getType() != null &&  entityNew.getType().equals("4")) {
                bundle.putString("url","http://web.example/zgj/breed/");
            }else if (entityNew.getType() != null &&  entityNew.getType().equals("2")) {
                bundle.putString("url","http://web.example/zgj/grow/");
            }
            // The id and title go with the address so the detail page can load and label the
            // article.
            bundle.putString("id",entityNew.getId());
            bundle.putString("name",entityNew.getTitle());
            UIHelper.showSimpleBack(getContext(), SimpleBackPage.BLACK_GAN_ZHE,bundle);
        }

    }
}
