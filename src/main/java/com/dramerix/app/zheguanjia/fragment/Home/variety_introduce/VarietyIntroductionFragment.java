/*
 * Lists breed categories in pages with a search box in the list header, and opens a category's
 * breed grid on tap. initWidget builds the header and finds its views, initData creates the
 * adapter and wires the search button, and requestData sends a category query that also asks for a
 * breed count per category. A tapped row whose count is zero shows a toast instead of opening the
 * grid.
 */
package com.dramerix.app.zheguanjia.fragment.Home.variety_introduce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.VarietyIntroductionAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.base.BaseListFragment;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.VarietyIntroductionBean;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;

public class VarietyIntroductionFragment extends BaseListFragment<VarietyIntroductionBean> implements View.OnClickListener{
    /**
     * Created in initData and returned by getListAdapter; it is null until initData runs.
     */
    private VarietyIntroductionAdapter varietyIntroductionAdapter;

    private TextView tx_search_btn;
    private EditText search_ed;
    private View headView;
    String searchWord="";

    @Override
    protected BaseListAdapter getListAdapter() {
        // Returns the one shared adapter instead of a new one per call.
        return varietyIntroductionAdapter;
    }

    @Override
    protected int getLayoutId() {
        // Reuses the maintenance list layout, which holds the list the search header is added to.
        return R.layout.fragment_hedge_list;
    }


    @Override
    protected Type getType() {
        return new TypeToken<EntityPage<VarietyIntroductionBean>>() {
        }.getType();
    }

    @Override
    public void initData() {
        // Set before super.initData, so getListAdapter already has an adapter if the base class
        // asks for it there; the button wiring needs initWidget to have already found
        // tx_search_btn.
        varietyIntroductionAdapter = new VarietyIntroductionAdapter(this);
        tx_search_btn.setOnClickListener(this);
        super.initData();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        headView = LayoutInflater.from(getContext()).inflate(R.layout.search_base, null);
        mListView.addHeaderView(headView);
        search_ed = (EditText) headView.findViewById(R.id.search_ed);
        tx_search_btn = (TextView) headView.findViewById(R.id.tx_search_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_search_btn:
                // As in the maintenance list, the word is kept after the box is cleared and
                // filters every later page; an empty box drops the filter.
                searchWord = search_ed.getText().toString().trim();
                onRefreshing();
                search_ed.setText("");
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        VarietyIntroductionBean varietyIntroductionBean = (VarietyIntroductionBean) parent.getAdapter().getItem(position);
        // A tap on the search header gives null, because the header carries no data.
        if (varietyIntroductionBean == null || "".equals(varietyIntroductionBean)) {
            return;
        }
        // __COUNT is compared as text: only a row whose count is exactly "0" gets the toast, and
        // any other value opens the grid with the whole row passed as "item".
        if (!varietyIntroductionBean.get__COUNT().equals("0")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", varietyIntroductionBean);
            UIHelper.showSimpleBack(getContext(), SimpleBackPage.VARIETY_GRID, bundle);
        } else {
            Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void requestData() {
        super.requestData();
        String resource = null;
        // Only a non-empty word adds the name[~] condition, with backslashes doubled before quotes
        // so the input say "hi" is sent as say \"hi\"; the Breed[COUNT] block is the same in both
        // branches.
        if (searchWord != null && !searchWord.isEmpty()) {
            // the search word goes into the query as an escaped JSON string
            String escapedWord = searchWord.replace("\\", "\\\\").replace("\"", "\\\"");
            resource = String.format("{\"BreedCategory[result]\":{\"@condition\":{\"PAGE\":[%d,%d],\"name[~]\":\"%s\",\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"Breed[COUNT]\":{\"@condition\":{\"NORESULT\":1,\"MAPTOPARENT\":1,\"COUNT\":1}}}}", nextPage, pageSize, escapedWord);
        } else {
            resource = String.format("{\"BreedCategory[result]\":{\"@condition\":{\"PAGE\":[%d,%d],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}},\"Breed[COUNT]\":{\"@condition\":{\"NORESULT\":1,\"MAPTOPARENT\":1,\"COUNT\":1}}}}", nextPage, pageSize);
        }

        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, resource, mHandler);
    }

}
