/*
 * Shows a grid of breeds for one breed category and opens a breed's detail page when a cell is
 * tapped. initData reads the category from the "item" argument, starts the request in getData and
 * sets the parse type. The response callback builds the adapter, so the grid is filled only once
 * data arrives. There is no paging: all breeds of the category come in one request.
 */
package com.dramerix.app.zheguanjia.fragment.Home.variety_introduce;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.networkbench.com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.VarietyGridViewAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.base.BaseGridViewAdapter;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.bean.EntityVariety;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.VarietyIntroductionBean;
import com.dramerix.app.zheguanjia.util.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VarietyGridFragment extends BaseFragment implements BaseGridViewAdapter.Callback, AdapterView.OnItemClickListener {

    Type type;
    /**
     * Replaced by the parsed list in the callback; the adapter is built on that same list.
     */
    private List<EntityVariety> mList;
    int id;
    @BindView(R.id.grid_view)
    GridView gridView;


    /**
     * The return value is mList as it stands when the call returns, which is the new empty list
     * unless the handler has already run; initData ignores it.
     */
    private List<EntityVariety> getData() {
        mList = new ArrayList<EntityVariety>();
        // The id is sent as a one-element array for breed_category_id, with no PAGE condition.
        String resource = String.format("{\"Breed[result]\":{\"@condition\":{\"breed_category_id\":[%d],\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}}}",id);
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, resource, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // Parsed with the type field set in initData, which is read when the response
                // arrives. A failed request has no list to parse, and the grid stays empty.
                if (error == null) {
                    EntityPage<EntityVariety> resultBean = AppContext.createGson().fromJson(response, type);
                    mList = resultBean.getList();
                    gridView.setAdapter(new VarietyGridViewAdapter(getContext(), mList));
                }
            }
        });
        return mList;
    }

    @Override
    protected void initData() {
        super.initData();
        // The argument is the serialized category row passed on a tap in the category list; its id
        // must be numeric text for parseInt.
        VarietyIntroductionBean varietyIntroductionBean=(VarietyIntroductionBean)getBundleSerializable("item");
        id=Integer.parseInt(varietyIntroductionBean.getId());
        getData();
        // The listener goes on the grid itself, so it holds whichever adapter the response sets
        // later.
        gridView.setOnItemClickListener(this);
        type = new TypeToken<EntityPage<EntityVariety>>() {
        }.getType();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grid_view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        EntityVariety entityVariety = (EntityVariety) parent.getAdapter().getItem(position);
        // The detail page gets the breed base url, the breed id and its name.
        bundle.putString("url", "http://web.example/zgj/breed/");
        bundle.putString("id", entityVariety.getId());
        bundle.putString("name", entityVariety.getName());
        UIHelper.showSimpleBack(getContext(), SimpleBackPage.BLACK_GAN_ZHE, bundle);
    }
}
