/*
 * Shows one community post as the header of its detail screen: init() inflates the post layout
 * into this LinearLayout, binds the fields and fills placeholder content, and update() later fills
 * in the author, text, like and comment counts, image thumbnails and an optional video. Click
 * handlers set in update() drive three actions on the post: toggling a like, reporting it with a
 * reason picked from a bottom dialog, and opening a share panel. Like and report each send a
 * request through RemoteApi and toast the server's message. The like state lives in isGood and
 * num, which update() and the like handler share; the handler also writes it back into the item.
 * update() must receive a non-null fragment before images or the gallery can load, because the
 * image loader and the gallery's context both come from it.
 */
package com.dramerix.app.zheguanjia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.PopupAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.CommunicateNew;
import com.dramerix.app.zheguanjia.bean.EntityPopup;
import com.dramerix.app.zheguanjia.fragment.video.PlayVideoFragment;
import com.dramerix.app.zheguanjia.ui.CommunicateDetailActivity;
import com.dramerix.module.catchimage.media.ImageGalleryActivity;

import com.bumptech.glide.RequestBuilder;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import g.a.a.b.DisplayUtil;

import java.util.List;

/**
 * Acts as its own ViewHolder.Callback, so the ViewHolder built in update() looks up views inside
 * this header and loads images through getImgLoader().
 */
public class CommnicateDetailHeader extends LinearLayout implements ViewHolder.Callback,View.OnClickListener {
    @BindView(R.id.iv_face)
    CircleImageView circleImageView_icon;
    @BindView(R.id.txt_content)
    TextView user_name;
    @BindView(R.id.txt_msg)
    TextView txt_msg;
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.good_num_ll)
    LinearLayout good_num_ll;
    @BindView(R.id.good_num)
    TextView good_num;
    @BindView(R.id.image_tip_off_ll)
    LinearLayout image_tip_off_ll;
    /**
     * Set by update(); it supplies the image loader, the Context for thumbnails and the Context
     * for the gallery.
     */
    private BaseFragment fragment;
    private SuperRefreshLayout refreshLayout;
    /**
     * Created in init() before any item exists; it reads communicateNew only when clicked, so it
     * always uses the item most recently passed to update().
     */
    private OnImageClickListener imageClickListener;
    CommunicateNew communicateNew;
    /**
     * Whether the current user has liked the post. It is seeded from getMomentLike__COUNT() in
     * update() and flipped on each tap of the like area.
     */
    Boolean isGood=false;
    Context context;
    /**
     * Like count shown in good_num. It keeps its previous value, 0 at first, when update() gets a
     * null like_num.
     */
    int num;
    public CommnicateDetailHeader(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public CommnicateDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }
    @Override
    public LayoutInflater getInflate() {
        return null;
    }

    /**
     * Returns null until update() has stored a fragment, so image loading in update() depends on
     * that assignment coming first.
     */
    @Override
    public RequestManager getImgLoader() {
        if (fragment != null)
            return fragment.getImgLoader();
        return null;
    }
    public void setRefreshLayout(SuperRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Views are inflated with attachToRoot true before ButterKnife.bind, so the bound fields
     * resolve to children of this header; the texts and image set here only show until update()
     * runs.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_list_communicate_news, this, true);
        initListener();
        ButterKnife.bind(this);
        user_name.setText("");
        txt_msg.setText("");
        circleImageView_icon.setImageResource(R.drawable.xidada);
        txt_time.setText("2017年7月14日");
        // This registers the header's own onClick, which does nothing; update() later sets a
        // reporting listener on the view with this id.
        image_tip_off_ll.setOnClickListener(this);
    }

    /**
     * Every callback casts context to CommunicateDetailActivity, so sharing only works when the
     * header was created with that activity. Cancelling shows the same failure toast as an error.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(((CommunicateDetailActivity)context), " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(((CommunicateDetailActivity)context), " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(((CommunicateDetailActivity)context), " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }
    };
    /**
     * Can be called again with a new item; the fragment, the item and the like state are replaced,
     * and old thumbnails are removed before new ones are added.
     */
    public void update(final CommunicateNew item, final BaseFragment fragment) {
        this.fragment = fragment;
        communicateNew =item;
        ViewHolder holder = new ViewHolder(this, this);
        holder.setText(R.id.txt_content, item.getNickname());
        holder.setText(R.id.good_num, item.getLike_num());
        holder.getView(R.id.image_tip_off_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(item);
            }
        });
        if(item.getLike_num()!=null){
            // Throws NumberFormatException if like_num is not a plain integer string.
            num=Integer.parseInt(item.getLike_num());
        }
        holder.setText(R.id.comment_num, item.get__COUNT());
        holder.setText(R.id.txt_time,item.getCreated_at());
        holder.setImageForNet(R.id.iv_face, item.getAvatar(),R.drawable.widget_dface);
        holder.getView(R.id.iv_face).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A value of "0" means the user has not liked the post, and any other value means they
        // have. A null count throws here.
        if((item.getMomentLike__COUNT()).equals("0")){
            isGood=false;
        }else{
            isGood=true;
        }


        // Updates the UI before the server answers, and sends the same request whether liking or
        // unliking. Example: like_num "5" and not liked; a tap makes isGood true and num 6, shows
        // "6" and stores "6" and "1" in the item; a second tap returns to 5 and "0".
        holder.getView(R.id.good_num_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isGood){
                    isGood=false;
                    num--;
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            good_num.setText(num+"");
                        }
                    });
                    sendLikeRequest(item);
                }else{
                    isGood=true;
                    num++;
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            good_num.setText(num+"");
                        }
                    });
                    sendLikeRequest(item);
                }
                // update() reads the item again after a comment is sent: keep it in step
                item.setLike_num(num+"");
                item.setMomentLike__COUNT(isGood?"1":"0");
            }
        });
        holder.getView(R.id.share_num).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShare();
            }
        });
        holder.setText(R.id.txt_msg, item.getContent());

        final List<String> images = item.getImages();

        FlowLayout fl_image = holder.getView(R.id.fl_image);
        // Clearing first keeps repeated update() calls from stacking duplicate thumbnails.
        fl_image.removeAllViews();
        if (images != null && images.size() > 0) {
            fl_image.setVisibility(View.VISIBLE);
            // All thumbnails share one 64 dp square LayoutParams, converted to pixels with the
            // fragment's resources.
            LinearLayout.LayoutParams params = new LayoutParams((int) DisplayUtil.dp2px(fragment.getContext().getResources(), 64), (int) DisplayUtil.dp2px(fragment.getContext().getResources(), 64));

            for (int i = 0; i < images.size(); i++) {
                ImageView ivImage = new ImageView(fragment.getContext());
                ivImage.setLayoutParams(params);
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The txt_content tag holds the image index, and the iv_face tag is always 0.
                // OnImageClickListener parses both back out on click.
                ivImage.setTag(R.id.txt_content, i);
                ivImage.setTag(R.id.iv_face, 0);
                ivImage.setOnClickListener(imageClickListener);

                String url = images.get(i);
                // The suffix only changes the thumbnail request; the gallery is later opened with
                // the unmodified URLs from the item.
                url = url + "?imageView2/2/w/200/h/200/q/75|imageslim";

                RequestBuilder<Drawable> builder = getImgLoader().load(url)
                        .centerCrop()
                        .placeholder(R.color.gray)
                        .error(R.drawable.ic_default_image_error);

                // The check runs on the URL without the suffix and is lowercased, so ".PNG" also
                // matches.
                if (images.get(i).toLowerCase().endsWith("png")) {
                    builder = builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                }
                builder.into(ivImage);
                fl_image.addView(ivImage);
            }
        } else {
            fl_image.setVisibility(View.GONE);
        }
        String video=item.getVideo();
        // The video views are shown only for a non-empty URL; otherwise their visibility is left
        // as the layout sets it.
        if(video!=null&&!"".equals(video)){
            ImageView video_img=holder.getView(R.id.video_img);
            video_img.setVisibility(View.VISIBLE);
            holder.setImageForNet(R.id.video_img, item.getVideo_img(),R.drawable.widget_dface);
            ImageView ibplay= holder.getView(R.id.video_play);
            RelativeLayout video_play_rl=holder.getView(R.id.video_play_rl);
            video_play_rl.setVisibility(View.VISIBLE);
            ibplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayVideoFragment.show(context, item.getVideo());
                }
            });
        }
    }
    /**
     * Offers five fixed report reasons. The chosen entry's title is sent as the reason text, and
     * the dialog closes after the request starts.
     */
    private void showPopup(final CommunicateNew communicateNew){
        final ListHolder options = new ListHolder();
        final Context context=this.getContext();
        final RequestManager imageLoader=this.getImgLoader();
        // The adapter gets the loader and Context captured when the popup opens, not ones looked
        // up later.
        BaseListAdapter<EntityPopup> popupAdapter=new PopupAdapter(new BaseListAdapter.Callback() {
            @Override
            public RequestManager getImgLoader() {
                return imageLoader;
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
        EntityPopup entityPopup0=new EntityPopup();
        entityPopup0.setTitle("营销诈骗");
        popupAdapter.addItem(entityPopup0);
        EntityPopup entityPopup1=new EntityPopup();
        entityPopup1.setTitle("虚假信息");
        popupAdapter.addItem(entityPopup1);
        EntityPopup entityPopup2=new EntityPopup();
        entityPopup2.setTitle("色情淫秽");
        popupAdapter.addItem(entityPopup2);
        EntityPopup entityPopup3=new EntityPopup();
        entityPopup3.setTitle("地域攻击");
        popupAdapter.addItem(entityPopup3);
        EntityPopup entityPopup4=new EntityPopup();
        entityPopup4.setTitle("其他理由");
        popupAdapter.addItem(entityPopup4);
        DialogPlus
                .newDialog(getContext())
                .setContentHolder(options)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(popupAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object data, View itemView, int position) {
                        // data is the EntityPopup that was added to popupAdapter at the clicked
                        // position.
                        EntityPopup entityPopup=(EntityPopup)data;
                        String reason=entityPopup.getTitle();
                        sendTipOffRequest(communicateNew,reason);
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(R.color.black_alpha_64)
                .create()
                .show();

    }
    /**
     * The post id goes both into the endpoint path and into the "id" parameter. Success and error
     * show the same getMsg() toast, and the response body is not read.
     */
    private void sendLikeRequest(CommunicateNew communicate){
        RequestParams params=new RequestParams();
        String id=communicate.getId();
        params.add("id",id);
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_like_COMMUNICATE+id,params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                if(error==null){
                    BaseApplication.showToast(getMsg());
                }else{
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }
    /**
     * Same request pattern as sendLikeRequest, with the reason added as a parameter.
     */
    private void sendTipOffRequest(CommunicateNew communicate,String reason){
        RequestParams params=new RequestParams();
        String id=communicate.getId();
        params.add("id",id);
        params.add("reason",reason);
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_TIPOFF_COMMUNICATE+id,params, new ResponseHandle() {
            @Override
            protected void onResponse(Error error, String response) {
                if(error==null){
                    BaseApplication.showToast(getMsg());
                }else{
                    BaseApplication.showToast(getMsg());
                }
            }
        });
    }
    /**
     * Opens a share panel offering QQ, WeChat and WeChat Moments with a web link card that has a
     * title, the app icon and a description. Results are reported through umShareListener, and the
     * cast needs context to be CommunicateDetailActivity.
     */
    private void sendShare(){
        UMWeb web = new UMWeb("http://app.example/download.php");
        web.setTitle("蔗丰收");
        web.setThumb(new UMImage(getContext(), R.drawable.app_icon));
        web.setDescription("有问题直接问专家");
        new ShareAction((CommunicateDetailActivity)context).withMedia(web)
                .setDisplayList( SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText("hello")
                .setCallback(umShareListener)
                .open();
    }
    /**
     * Handles clicks on image_tip_off_ll registered in init(); it is empty, so reporting starts
     * only from the listener set in update().
     */
    @Override
    public void onClick(View v) {

    }

    private void initListener() {
        imageClickListener = new OnImageClickListener() {
            @Override
            public void onClick(View v, int position, int idx) {
                // The gallery receives the original image URLs and opens at the clicked image's
                // index.
                List<String> images = communicateNew.getImages();
                String[] imageUrls = images.toArray(new String[images.size()]);
                ImageGalleryActivity.show(fragment.getContext(), imageUrls, idx);
            }
        };
    }

    // Reads the position (iv_face tag) and the image index (txt_content tag) from the clicked view
    private abstract class OnImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tags are parsed from their toString() form, so a view without both integer tags
            // makes this throw; update() sets both on every thumbnail.
            onClick(v, Integer.parseInt(v.getTag(R.id.iv_face).toString()), Integer.parseInt(v.getTag(R.id.txt_content).toString()));
        }

        public abstract void onClick(View v, int position, int idx);
    }
}
