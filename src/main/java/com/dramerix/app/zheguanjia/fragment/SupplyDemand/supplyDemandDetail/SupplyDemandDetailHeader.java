/*
 * Header view of the post detail list. It shows the post's pictures in a banner, its text fields,
 * price, type icon, like count and review status, and it handles taps on the phone line and the
 * like button. update stores the entity and the fragment, which the phone and like handlers,
 * banner clicks and getImgLoader read later. A tap on like changes the flag and the count locally
 * at once and then sends the request, and a failed request reverts both. Pager callbacks switch
 * the shared refresh layout off while a swipe is in progress.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.EntityBanner;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.widget.CircleImageView;
import com.dramerix.app.zheguanjia.widget.SuperRefreshLayout;
import com.dramerix.app.zheguanjia.widget.ViewHolder;
import com.dramerix.module.catchimage.media.ImageGalleryActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class SupplyDemandDetailHeader extends RelativeLayout implements OnBannerListener, ViewPager.OnPageChangeListener, View.OnClickListener, ViewHolder.Callback {

    private ScheduledExecutorService mSchedule;
    private ViewPager vp_picture;
    private int mCurrentItem = 0;
    /**
     * Set by the fragment. The pager callbacks toggle it, so it must be set before they fire.
     */
    private SuperRefreshLayout refreshLayout;
    EntitySupplyDemand entitySupplyDemand;
    /**
     * Fragment passed to update. It supplies the image loader through getImgLoader.
     */
    private BaseFragment fragment;
    Banner banner;
    /**
     * Like count shown in txt_like_num, parsed from the entity in update and changed locally on
     * each tap. When the entity's like number is null or empty, it keeps its previous value, which
     * is 0 at first.
     */
    int count;
    /**
     * True while the user has not liked the post, so the next tap likes it. It is set from the
     * favourite count in update and flipped on each tap.
     */
    private boolean isFocus_on = false;

    public SupplyDemandDetailHeader(Context context) {
        super(context);

        init(context);
    }

    @BindView(R.id.like_num_rl)
    RelativeLayout like_num_rl;
    @BindView(R.id.txt_like_num)
    TextView txt_like_num;
    @BindView(R.id.txt_address)
    public TextView txt_address;
    @BindView(R.id.user_icon)
    public CircleImageView user_icon;
    @BindView(R.id.user_name)
    public TextView user_name;
    @BindView(R.id.txt_title)
    public TextView txt_title;
    @BindView(R.id.txt_phone)
    public TextView txt_phone;
    @BindView(R.id.txt_time)
    public TextView txt_time;
    @BindView(R.id.txt_contact)
    public TextView txt_contact;
    @BindView(R.id.supply_time)
    public TextView supply_time;
    @BindView(R.id.tv_desc)
    public TextView tv_desc;
    @BindView(R.id.txt_price)
    public TextView txt_price;
    @BindView(R.id.reject_reason)
    public TextView reject_reason;
    @BindView(R.id.comment)
    public TextView comment;

    private void init(Context context) {
        // Inflates into this view itself, so the bound ids are found among its children. Binding
        // has to follow inflation, or the required views are missing.
        LayoutInflater.from(context).inflate(R.layout.supply_demand_detail_header, this, true);
        ButterKnife.bind(this);

        // The title is registered too, but onClick has no case for it, so tapping it does nothing.
        txt_title.setOnClickListener(this);
        txt_phone.setOnClickListener(this);
        like_num_rl.setOnClickListener(this);

    }

    /**
     * Inflation constructor, with the same setup as the context-only one.
     */
    public SupplyDemandDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setRefreshLayout(SuperRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }


    public void update(EntitySupplyDemand entity, BaseFragment fragment) {
        this.fragment = fragment;
        entitySupplyDemand = entity;

        List<String> banners = new ArrayList<>();

        // Assumes getImages is not null. An empty list is replaced by one placeholder picture, so
        // the banner always has something to show.
        if (entity.getImages().size() == 0) {
            banners.add("http://images.example/201708081203437455.jpg");
        } else {
            banners = entity.getImages();
        }

        // Looked up by id because the banner has no bound field. Each update restarts it with the
        // new list.
        banner = (Banner) findViewById(R.id.banner);

        banner.setImages(banners) //设置图片地址
                .setImageLoader(new GlideImageLoader())//设置图片加载类
                .setOnBannerListener(this) //设置点击事件
                .start();

        // Fields are filled through a ViewHolder over this view, with widget_dface passed as the
        // avatar's default drawable.
        ViewHolder holder = new ViewHolder(this, this);
        holder.setText(R.id.txt_title, entity.getTitle());
        holder.setText(R.id.txt_address, "地址：" + entity.getAddress());
        holder.setText(R.id.user_name, entity.getNickname());
        holder.setText(R.id.supply_time, "发布于：" + entity.getCreated_at());
        holder.setImageForNet(R.id.user_icon, entity.getAvatar(), R.drawable.widget_dface);
        holder.setText(R.id.txt_phone, "联系电话：" + entity.getMobile());
        holder.setText(R.id.txt_time, "有效期至：" + entity.getTime_end());
        holder.setText(R.id.txt_contact, "联系人：" + entity.getConcat_name());
        // The price is compared as text. Exactly "0.00" shows negotiable (面议). Anything else, even
        // "0", gets the yuan unit, so "12.50" becomes "价格：12.50元".
        if ("0.00".equals(entity.getPrice())) {
            holder.setText(R.id.txt_price, "价格：面议");
        } else {
            holder.setText(R.id.txt_price, "价格：" + entity.getPrice() + "元");
        }
        holder.setText(R.id.tv_desc, entity.getContent());
        // Type "1" gets the supply icon, and every other value gets the demand icon.
        if (entity.getType().equals("1")) {
            holder.setImage(R.id.supply_type, R.drawable.supply_icon1);
        } else {
            holder.setImage(R.id.supply_type, R.drawable.demand_icon1);
        }
        //点赞数量不为空时取其数值
        if (entity.getLike_num() != null && !"".equals(entity.getLike_num())){
            // A value that is not a plain integer, such as "12.0", throws NumberFormatException
            // here.
            count = Integer.parseInt(entity.getLike_num());
        }
        holder.setText(R.id.txt_like_num, entity.getLike_num());

        //收藏数为0表示还没点过赞
        if (Integer.parseInt(entity.getSupplyFavorite__COUNT()) == 0) {
            isFocus_on = true;
        } else {
            isFocus_on = false;
        }

        // Status "1" keeps the comment view. Any other status hides it, and status "2" also shows
        // the reason for rejection.
        if (!entity.getStatus().equals("1")) {
            comment.setVisibility(GONE);
            if (entity.getStatus().equals("2")) {
                reject_reason.setVisibility(VISIBLE);
                holder.setText(R.id.reject_reason, "拒绝通过原因：" + entity.getReject_reason());
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The gallery opens at the tapped picture. The placeholder shown for an empty list never
        // opens it.
        if (entitySupplyDemand != null) {
            List<String> list = entitySupplyDemand.getImages();
            if (list.size() > 0) {
                String[] imgUrlArray = list.toArray(new String[list.size()]);
                ImageGalleryActivity.show(getContext(), imgUrlArray, position);
            }
        }
    }

    public void initData(RequestManager imageLoader, List<EntityBanner> adsEntity) {

    }

    /**
     * Returns null until update has supplied a fragment.
     */
    public RequestManager getImgLoader() {
        if (fragment != null) {
            return fragment.getImgLoader();
        } else {
            return null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the page and switches refresh back on once a page is selected.
        mCurrentItem = position;
        refreshLayout.setEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Refresh is enabled only while the pager is idle, so a horizontal swipe does not start a
        // pull-to-refresh.
        refreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
    }

    @Override
    public LayoutInflater getInflate() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_phone:
                if (txt_phone.getText() != null && !txt_phone.getText().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number dialled comes from the entity's mobile field, not from the label
                    // text.
                    Uri data = Uri.parse("tel:" + entitySupplyDemand.getMobile());
                    intent.setData(data);
                    // Without the CALL_PHONE permission the tap does nothing: no call is made and
                    // no permission is requested.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getContext().startActivity(intent);
                }
                break;
            case R.id.like_num_rl:
                //如果登陆点赞，否则去登陆
                if (UserInfo.getInstance().id == null || "".equals(UserInfo.getInstance().id)) {
                    Intent intent = new Intent(getContext(),LoginActivity.class);
                    intent.putExtra("isNeedFinish", true);
                    getContext().startActivity(intent);
                } else {
                    //如果没点过，点赞，反之取消赞
                    if (isFocus_on) {
                        sendLikeRequest();
                        isFocus_on = false;
                        count += 1;
                        txt_like_num.setText(count + "");
                    } else {
                        isFocus_on = true;
                        sendLikeRequest();
                        count -= 1;
                        txt_like_num.setText(count + "");
                    }

                }
                break;
        }
    }

    /**
     * Like and unlike send the same request, with the post id both in the path and in the "id"
     * parameter.
     */
    private void sendLikeRequest() {
        RequestParams params = new RequestParams();
        String id = entitySupplyDemand.getId();
        params.add("id", id);
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_SUPPLY_ADD_LIKE + id, params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String rawData) {
                if (error == null) {
                    // Success and failure both show the server message. A failure undoes the
                    // local toggle of the liked flag and the count.
                    BaseApplication.showToast(getMsg());
                } else {
                    BaseApplication.showToast(getMsg());
                    // A failed like leaves isFocus_on false and the count at 6. The flag flips
                    // back to true and 1 is subtracted, giving 5.
                    isFocus_on = !isFocus_on;
                    count += isFocus_on ? -1 : 1;
                    txt_like_num.setText(count + "");
                }
            }
        });
    }
}
