/*
 * Base for paged lists. onRefreshing resets to page 1 and calls requestData, which shows the
 * loading states; the subclass then sends its request with mHandler. A reply without error is
 * parsed by Gson using getType and passed to setListData, while a failed reply goes to
 * onRequestError. nextPage moves forward only in setListData, so after a failure the next attempt
 * asks for the same page. mIsRefresh marks that the next successful page replaces the rows instead
 * of being appended.
 */
package com.dramerix.app.zheguanjia.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramerix.app.zheguanjia.AppContext;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.bean.EntityPage;
import com.dramerix.app.zheguanjia.ui.empty.EmptyLayout;
import com.dramerix.app.zheguanjia.widget.ListFooterView;
import com.dramerix.app.zheguanjia.widget.SuperRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 分页列表碎片基类：下拉刷新、滑到底部加载下一页，回复按 getType() 解析为一页数据
 */
public abstract class BaseListFragment<T> extends BaseFragment implements
        AdapterView.OnItemClickListener, SuperRefreshLayout.SuperRefreshLayoutListener {

    protected ListView mListView;
    protected SuperRefreshLayout mRefreshLayout;
    protected EmptyLayout mErrorLayout;
    protected BaseListAdapter<T> mAdapter;
    protected ListFooterView mFooterView;

    /** The 1-based page fetched next, and the size of a page: "PAGE":[nextPage,pageSize]. */
    protected int nextPage = 1;
    protected int pageSize = 20;
    /**
     * This stays true from onRefreshing until the first page of that refresh arrives, then turns
     * false so later pages are appended.
     */
    private boolean mIsRefresh = true;

    protected ResponseHandle mHandler = new ResponseHandle() {
        @Override
        protected void onResponse(Error error, String response) {
            if (error == null) {
                // getType must describe EntityPage with a concrete element type, because T is
                // erased at runtime and Gson cannot recover it. A reply of "null" yields a null
                // page, which setListData treats as an empty one.
                EntityPage<T> page = AppContext.createGson().fromJson(response, getType());
                setListData(page);
            } else {
                onRequestError();
            }
        }

        @Override
        public void onFinish() {
            // onFinish ends the refresh indicator on both the success and the error path.
            mRefreshLayout.onLoadComplete();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    protected abstract BaseListAdapter<T> getListAdapter();

    protected abstract Type getType();

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mListView = (ListView) root.findViewById(R.id.listView);
        mRefreshLayout = (SuperRefreshLayout) root.findViewById(R.id.superRefreshLayout);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
        mListView.setOnItemClickListener(this);
        mFooterView = new ListFooterView(getContext());
        // The footer is added as not selectable and shows loading, no more, or error below the
        // rows.
        mListView.addFooterView(mFooterView, null, false);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the network-error state retries on a tap. Tapping the loading or no-data
                // state does nothing.
                if (mErrorLayout.getErrorState() == EmptyLayout.NETWORK_ERROR) {
                    onRefreshing();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mAdapter = getListAdapter();
        mListView.setAdapter(mAdapter);
        // The adapter is set before the first load, so setListData always has an adapter to clear
        // and fill.
        onRefreshing();
    }

    /**
     * Subclasses send the query for page nextPage to mHandler after calling this.
     */
    protected void requestData() {
        // The full-screen loading view appears only when a refresh starts on an empty list.
        // Otherwise the current rows stay visible and only the footer shows loading.
        if (mIsRefresh && mAdapter.getCount() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        mFooterView.setFooterType(ListFooterView.TYPE_LOADING);
    }

    /**
     * The first page replaces the rows, later pages are appended. A page shorter than pageSize is
     * the last one.
     */
    protected void setListData(EntityPage<T> page) {
        // A null page counts as an empty list. hasMore is then false and the list ends.
        List<T> list = page == null ? null : page.getList();
        if (mIsRefresh) {
            mAdapter.clear();
            mIsRefresh = false;
        }
        mAdapter.addItems(list);
        nextPage++;
        // With pageSize 20, a page of 20 rows keeps loading enabled and asks for page nextPage
        // next. A page of 7 rows sets the footer to no more.
        boolean hasMore = list != null && list.size() >= pageSize;
        mRefreshLayout.setCanLoadMore(hasMore);
        mFooterView.setFooterType(hasMore ? ListFooterView.TYPE_LOADING : ListFooterView.TYPE_NO_MORE);
        // If a refresh returns no rows, the no-data view covers the list.
        mErrorLayout.setErrorType(mAdapter.getCount() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        mRefreshLayout.onLoadComplete();
    }

    protected void onRequestError() {
        // When rows are already shown, the error appears only in the footer. Load-more is turned
        // off, so a pull-to-refresh becomes the way to retry.
        if (mAdapter.getCount() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        mFooterView.setFooterType(ListFooterView.TYPE_NET_ERROR);
        mRefreshLayout.setCanLoadMore(false);
    }

    /**
     * Reloads from the first page.
     */
    @Override
    public void onRefreshing() {
        // Rows are not cleared here. The old list stays on screen until the first page arrives and
        // setListData replaces it.
        nextPage = 1;
        mIsRefresh = true;
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setCanLoadMore(true);
        requestData();
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
