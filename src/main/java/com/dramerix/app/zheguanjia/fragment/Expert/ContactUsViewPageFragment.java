/*
 * Builds a tab pager whose tabs are created at run time from the server's list of expert tags.
 * onSetupTabAdapter adds nothing, so the pager starts empty. initData sends one query for the
 * ExpertTag rows plus the first ten Expert rows. On the UI thread it parses the reply into
 * EntityPage<EntityDemandList> and adds one ContactUsListFragment tab per entry, each carrying
 * that entry's id.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseViewPagerFragment;
import com.dramerix.app.zheguanjia.bean.EntityDemandList;
import com.dramerix.app.zheguanjia.bean.EntityPage;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class ContactUsViewPageFragment extends BaseViewPagerFragment {
    @BindView(R.id.tv_title) TextView tv_title;
    /**
     * This is the Gson target type, built in initData and read in the response callback.
     */
    Type type;
    ResponseHandle mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.contact_viewpage_fragment;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tv_title.setText("联系专家");
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

    }

    @Override
    public void initData() {
        // The activity is captured before the request so the callback can use runOnUiThread and
        // change the adapter on the UI thread, whichever thread delivers the reply.
        final Activity activity = getActivity();
        type = new TypeToken<EntityPage<EntityDemandList>>() {
        }.getType();

        // The format call has no arguments, so the string is sent as written. The Expert condition
        // points by path at the first ExpertTag entry's id in the same query.
        String s = String.format("{\"ExpertTag[result]\":{\"@condition\":{\"ORDER\":{\"order\": \"DESC\",\"id\":\"DESC\"}}},\"Expert[]\":{\"@column\":[\"id\",\"name\",\"title\",\"expert_tag_id\",\"like_num\"],\"@condition\":{\"expert_tag_id\":\"&ExpertTag.list.0.id\",\"PAGE\":[1,10]}}}");
        RemoteApi.commonResource(RemoteApi.REMOTE_API_RESOURCE, s, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, final String responseString) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EntityPage<EntityDemandList> resultBean = AppContext.createGson().fromJson(responseString, type);
                        // An unparsable or empty reply gives a null or empty page, and then no
                        // tabs are added.
                        if (resultBean!=null && resultBean.getList().size()>0){
                            List<EntityDemandList> list = resultBean.getList();
                            EntityDemandList entityDemandList ;
                            for (Iterator iter = list.iterator(); iter.hasNext();) {
                                entityDemandList = (EntityDemandList) iter.next();
                                // The entry's name serves as both the tab's tag and its title.
                                mTabsAdapter.addTab(entityDemandList.getName(), entityDemandList.getName(), ContactUsListFragment.class, getBundle(entityDemandList));
                            }
                            // A single notify after the loop refreshes the pager once for all the
                            // added tabs.
                            mTabsAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /* 构建页面需要传递的参数 */
    private Bundle getBundle(EntityDemandList bean) {
        // ContactUsListFragment.initWidget reads the id stored under "type" back as its tag id.
        Bundle args = new Bundle();
        args.putSerializable("type", bean.getId());
        return args;
    }

    public void update(){
        // Refreshes the pager from the adapter's current tabs without fetching anything again.
        mTabsAdapter.notifyDataSetChanged();
    }
}
