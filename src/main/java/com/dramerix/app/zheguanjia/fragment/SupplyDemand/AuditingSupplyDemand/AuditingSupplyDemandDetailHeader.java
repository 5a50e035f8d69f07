/*
 * Shows one supply/demand record for review and submits the audit decision. Construction inflates
 * the layout, binds views, fills a spinner from R.array.auditing_type and wires the click
 * listeners; update() then stores the record and host fragment, starts the image banner and fills
 * the text fields. The spinner listener keeps status and toggles refle_rl. The audit button posts
 * status, the trimmed text of et_title and the record id, and on success finishes the hosting
 * activity. update() must run before the button or title is tapped, since both read the stored
 * record.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.AuditingSupplyDemand;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.EntityBanner;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail.GlideImageLoader;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.app.zheguanjia.widget.CircleImageView;
import com.dramerix.app.zheguanjia.widget.SuperRefreshLayout;
import com.dramerix.app.zheguanjia.widget.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class AuditingSupplyDemandDetailHeader extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, OnBannerListener, ViewHolder.Callback {
    @BindView(R.id.txt_title)
    public TextView txt_title;
    @BindView(R.id.txt_address)
    public TextView txt_address;
    @BindView(R.id.user_icon)
    public CircleImageView user_icon;
    @BindView(R.id.user_name)
    public TextView user_name;
    @BindView(R.id.txt_price)
    public TextView txt_price;
    @BindView(R.id.txt_phone)
    public TextView txt_phone;
    @BindView(R.id.txt_time)
    public TextView txt_time;
    @BindView(R.id.txt_contact)
    public TextView txt_contact;
    @BindView(R.id.tv_desc)
    public TextView tv_desc;
    @BindView(R.id.supply_time)
    public TextView supply_time;
    @BindView(R.id.et_title)
    public EditText et_title;
    @BindView(R.id.auditing_btn)
    public Button auditing_btn;
    @BindView(R.id.comment)
    public TextView comment;
    @BindView(R.id.spinner_type)
    Spinner spinner_type;
    private ViewPager vp_picture;

    private int mCurrentItem = 0; // 当前页下标
    /**
     * Host fragment set by update(); getImgLoader delegates to it.
     */
    private BaseFragment fragment;
    private ScheduledExecutorService mSchedule;
    private SuperRefreshLayout refreshLayout;
    Banner banner;
    ArrayAdapter typeAdapter;
    /**
     * Audit status sent with the request: the spinner item id plus one.
     */
    int status;
    String reason;
    String id;
    EntitySupplyDemand entitySupplyDemand;
    @BindView(R.id.refle_rl)
    RelativeLayout refle_rl;

    public AuditingSupplyDemandDetailHeader(Context context) {
        super(context);
        init(context);
    }

    public AuditingSupplyDemandDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.auditing_supply_demand_detail_header, this, true);
        ButterKnife.bind(this);
        txt_title.setOnClickListener(this);
        // Spinner rows use the custom item layout, while the open dropdown uses the platform's
        // simple dropdown layout.
        typeAdapter = ArrayAdapter.createFromResource(getContext(), R.array.auditing_type, R.layout.custom_spiner_text_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_type.setAdapter(typeAdapter);
        spinner_type.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
        // status stays 0 until the spinner reports a selection.
        spinner_type.setSelection(0);
        // init registers this header's onClick on txt_title and on auditing_btn.
        auditing_btn.setOnClickListener(this);
    }

    @Override
    public void OnBannerClick(int position) {

    }


    // 审核提交数据
    private void sendRequest() {
        // Builds the form from status held by the spinner listener, the edit text and the record
        // stored by update(); before update() entitySupplyDemand is null and this throws. The id
        // is sent both as a parameter and appended to the endpoint path.
        RequestParams params = new RequestParams();
        params.put("status", status);
        reason = et_title.getText().toString().trim();
        if (null != reason) {
            params.put("reason", reason);
        }
        id = entitySupplyDemand.getId();
        params.put("id", id);
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_AUDITING_SUPPLY + id, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                // Only an error-free response closes the screen, by casting this view's context to
                // BaseActivity, so the header must sit inside a BaseActivity. The toast with
                // getMsg() appears in both cases.
                if (error == null) {
                    ((BaseActivity) AuditingSupplyDemandDetailHeader.this.getContext()).finish();
                }
                BaseApplication.showToast(getMsg());
            }
        });
    }

    public void initData(RequestManager imgLoader, List<EntityBanner> imgs) {
    }


    @Override
    public RequestManager getImgLoader() {
        // Null until update() has supplied a host fragment.
        return fragment != null ? fragment.getImgLoader() : null;
    }

    @Override
    public LayoutInflater getInflate() {
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auditing_btn:
                sendRequest();
                break;
            case R.id.txt_title:
                // A title tap passes the stored record under "entitySupplyDemand" to the
                // RESET_MY_SUPPLY page.
                Bundle bundle = new Bundle();
                bundle.putSerializable("entitySupplyDemand", entitySupplyDemand);
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.RESET_MY_SUPPLY, bundle);
                break;
            case R.id.txt_address:
                Log.d("TAG", "onClick: ");
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 滑动停止时刷新控件才可用
        refreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
        // Every page selection re-enables refresh, whatever the current scroll state.
        refreshLayout.setEnabled(true);
    }

    public void setRefreshLayout(SuperRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Needs getImages() and getType() to be non-null. An empty image list is replaced by a
     * one-entry list with a fixed URL, so the banner never starts empty. A non-empty list is
     * passed to the banner as is.
     */
    public void update(EntitySupplyDemand entitySupplyDemand, BaseFragment baseFragment) {
        fragment = baseFragment;
        this.entitySupplyDemand = entitySupplyDemand;
        List<String> banners = new ArrayList<>();
        if (entitySupplyDemand.getImages().size() == 0) {
            banners.add("http://cdn.example/201708081203437455.jpg");
        } else {
            banners = entitySupplyDemand.getImages();
        }
        banner = (Banner) findViewById(R.id.banner);
        //设置图片加载器
        banner.setImages(banners).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
        // This header is passed as both arguments. It implements ViewHolder.Callback, and its
        // getImgLoader answers from the host fragment.
        ViewHolder viewHolder = new ViewHolder(this, this);
        viewHolder.setText(R.id.txt_title, entitySupplyDemand.getTitle());
        viewHolder.setText(R.id.txt_address, "地址：" + entitySupplyDemand.getAddress());
        viewHolder.setText(R.id.user_name, entitySupplyDemand.getNickname());
        viewHolder.setText(R.id.supply_time, "发布于" + entitySupplyDemand.getCreated_at());
        viewHolder.setImageForNet(R.id.user_icon, entitySupplyDemand.getAvatar(), R.drawable.widget_dface);
        viewHolder.setText(R.id.txt_phone, "联系电话：" + entitySupplyDemand.getMobile());
        viewHolder.setText(R.id.txt_time, "有效期至：" + entitySupplyDemand.getTime_end());
        viewHolder.setText(R.id.txt_contact, "联系人：" + entitySupplyDemand.getConcat_name());
        // The check is an exact string match. "0.00" shows the negotiable-price label, while "0"
        // or "0.0" would print as "价格：0元".
        if ("0.00".equals(entitySupplyDemand.getPrice())) {
            viewHolder.setText(R.id.txt_price, "价格：面议");
        } else {
            viewHolder.setText(R.id.txt_price, "价格：" + entitySupplyDemand.getPrice() + "元");
        }
        viewHolder.setText(R.id.tv_desc, entitySupplyDemand.getContent());
        // Type "1" gets the supply icon. Any other value, for example "2", gets the demand icon.
        if (entitySupplyDemand.getType().equals("1")) {
            viewHolder.setImage(R.id.supply_type, R.drawable.supply_icon1);
        } else {
            viewHolder.setImage(R.id.supply_type, R.drawable.demand_icon1);
        }
    }

    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener    //建立监听类
    {
        //实现选择事件
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // ArrayAdapter.getItemId returns the position. Position 0 gives status 1 and hides
            // refle_rl. Position 1 gives status 2 and shows it. Any other position gives
            // position+1 and hides it.
            status = (int) parent.getAdapter().getItemId(position);
            status = status + 1;
            if ((int) parent.getAdapter().getItemId(position) == 1) {
                refle_rl.setVisibility(View.VISIBLE);
            } else {
                refle_rl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


}
