/*
 * Shows an article page in a WebView. initBundle reads the base address, id and title. initWidget
 * sets the action bar title and readies the WebView with JavaScript on. initData then loads base
 * plus id. Back presses step back through the page history before leaving, and the WebView is
 * destroyed along with the fragment.
 */
package com.dramerix.app.zheguanjia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseFragment;

/**
 * 文章详情网页（新闻、耕种技术、维护、品种）：加载 url + id，标题设为 name
 */
public class HeiPiGanZheFragment extends BaseFragment {

    private WebView mWebView;
    /** 网页的基础地址，以 "/" 结尾；未知类型的搜索结果不带它 */
    private String url;
    private String id;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hei_pi_gan_zhe;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            url = bundle.getString("url");
            id = bundle.getString("id");
            name = bundle.getString("name");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Without a name the page keeps its fixed title.
        if (!TextUtils.isEmpty(name)) {
            ((BaseActivity) getActivity()).setActionBarTitle(name);
        }
        mWebView = (WebView) root.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a url nothing is loaded and the WebView stays blank.
        if (url != null) {
            // Plain concatenation: a url of "a/" with id "12" loads "a/12".
            mWebView.loadUrl(url + id);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back walks the page history first; the screen closes only at the first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Nulled so that onBackPressed, which checks for null, does nothing after the view is
            // destroyed.
            mWebView = null;
        }
        super.onDestroy();
    }
}
