/*
 * Home screen header with three entries, each opening a page through UIHelper.showSimpleBack. The
 * header inflates its own layout, and handles every click itself in onClick.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.util.UIHelper;

public class HomeHeader extends RelativeLayout implements View.OnClickListener {
    private LinearLayout variety_introduction;
    private LinearLayout cultivation_techniques;
    private LinearLayout hedge;

    private SuperRefreshLayout refreshLayout;

    public HomeHeader(Context context) {
        super(context);
        init(context);
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is attached to this view, so the three entries are looked up on the header
        // itself, with this as their click listener.
        LayoutInflater.from(context).inflate(R.layout.header_view, this, true);
        variety_introduction = (LinearLayout) findViewById(R.id.variety_introduction);
        cultivation_techniques = (LinearLayout) findViewById(R.id.cultivation_techniques);
        hedge = (LinearLayout) findViewById(R.id.hedge);
        variety_introduction.setOnClickListener(this);
        cultivation_techniques.setOnClickListener(this);
        hedge.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Maps each entry id to one page: variety_introduction to VARIETY, cultivation_techniques
        // to DEMAND_VIEWPAGE and hedge to HEDGE. Any other id does nothing.
        switch (view.getId()) {

            case R.id.variety_introduction:
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.VARIETY);
                break;
            case R.id.cultivation_techniques:
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.DEMAND_VIEWPAGE);
                break;
            case R.id.hedge:
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.HEDGE);
                break;
            default:
                break;
        }
    }

    public void setRefreshLayout(SuperRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
