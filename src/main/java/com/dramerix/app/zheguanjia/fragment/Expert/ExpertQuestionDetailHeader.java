/*
 * A list-style header view that shows one expert question: its poster, comment count, time, text,
 * avatar, a flow of image thumbnails and an optional video. The layout is inflated and bound once
 * at construction, and update fills it and stores the report and fragment. The thumbnail listener,
 * the video button and the image loader all read that stored state, so update must run before any
 * tap or image load. Thumbnail taps go through OnImageClickListener, which reads each view's tags
 * back as indexes and opens the gallery at the tapped image. showPopup offers a fixed list of
 * report reasons in a bottom dialog and sends the chosen one as a tip-off request.
 */
package com.dramerix.app.zheguanjia.fragment.Expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.loopj.android.http.RequestParams;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.PopupAdapter;
import com.dramerix.app.zheguanjia.api.remote.RemoteApi;
import com.dramerix.app.zheguanjia.api.remote.ResponseHandle;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntityPopup;
import com.dramerix.app.zheguanjia.bean.ExpertsReportNew;
import com.dramerix.app.zheguanjia.fragment.video.PlayVideoFragment;
import com.dramerix.app.zheguanjia.widget.CircleImageView;
import com.dramerix.app.zheguanjia.widget.FlowLayout;
import com.dramerix.app.zheguanjia.widget.SuperRefreshLayout;
import com.dramerix.app.zheguanjia.widget.ViewHolder;
import com.dramerix.module.catchimage.media.ImageGalleryActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import g.a.a.b.DisplayUtil;

import java.util.List;

public class ExpertQuestionDetailHeader extends LinearLayout implements ViewHolder.Callback, View.OnClickListener {

    /**
     * ButterKnife binds these after inflation in init. update writes to the same ids through
     * ViewHolder instead, and txt_content receives the nickname.
     */
    @BindView(R.id.iv_face)
    CircleImageView circleImageView_icon;
    @BindView(R.id.txt_content)
    TextView user_name;
    @BindView(R.id.txt_msg)
    TextView txt_msg;
    @BindView(R.id.txt_time)
    TextView txt_time;
    /**
     * Set by update. It supplies the image loader and the context used for thumbnails, the gallery
     * and video playback.
     */
    private BaseFragment fragment;
    private SuperRefreshLayout refreshLayout;
    private OnImageClickListener imageClickListener;

    public ExpertQuestionDetailHeader(Context context) {
        super(context);
        init(context);
    }

    public ExpertQuestionDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns null until update has stored a fragment. update stores the fragment before loading
     * any image, so its own loads always get a loader.
     */
    @Override
    public RequestManager getImgLoader() {
        if (fragment != null) {
            return fragment.getImgLoader();
        }
        return null;
    }

    @Override
    public LayoutInflater getInflate() {
        return null;
    }

    /**
     * The report from the latest update. The thumbnail listener reads its image list on each tap.
     */
    ExpertsReportNew expertsReportNew;

    /**
     * 获取举报列表项
     */
    private void showPopup(final ExpertsReportNew report) {
        // The reason list is fixed: five titles are added in order, and the tapped item's title is
        // sent as the reason text.
        final ListHolder options = new ListHolder();
        final Context context = getContext();
        // Captured once, so the adapter keeps the loader that was available when the dialog
        // opened. It is null if no fragment has been set yet.
        final RequestManager imageLoader = getImgLoader();

        BaseListAdapter<EntityPopup> baseListAdapter = new PopupAdapter(new BaseListAdapter.Callback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public RequestManager getImgLoader() {
                return imageLoader;
            }
        });

        EntityPopup entityPopup = new EntityPopup();
        entityPopup.setTitle("营销诈骗");
        baseListAdapter.addItem(entityPopup);
        EntityPopup entityPopup1 = new EntityPopup();
        entityPopup1.setTitle("虚假信息");
        baseListAdapter.addItem(entityPopup1);
        EntityPopup entityPopup2 = new EntityPopup();
        entityPopup2.setTitle("色情淫秽");
        baseListAdapter.addItem(entityPopup2);
        EntityPopup entityPopup3 = new EntityPopup();
        entityPopup3.setTitle("地域攻击");
        baseListAdapter.addItem(entityPopup3);
        EntityPopup entityPopup4 = new EntityPopup();
        entityPopup4.setTitle("其他理由");
        baseListAdapter.addItem(entityPopup4);

        // The dialog opens at the bottom with wrap-content height and a transparent overlay.
        // Picking an item sends the report and then dismisses the dialog. Cancelling sends
        // nothing.
        DialogPlus.newDialog(getContext())
                .setContentHolder(options)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(baseListAdapter)
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View itemView, int position) {
                        String title = ((EntityPopup) item).getTitle();
                        sendTipOffRequest(report, title);
                        dialog.dismiss();

                    }

                })
                .setExpanded(false)
                .setContentHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create()
                .show();

    }

    private void init(Context context) {
        // Passing attachToRoot true makes the layout's views children of this LinearLayout. This
        // inflation has to come before ButterKnife.bind so the bound ids can be found.
        LayoutInflater.from(context).inflate(R.layout.item_list_my_question_news, this, true);
        initListener();
        ButterKnife.bind(this);
    }

    private void initListener() {
        imageClickListener = new OnImageClickListener() {
            @Override
            public void onClick(View v, int type, int item) {
                // The gallery gets the whole image list and starts at the tapped index. For
                // example, tapping the third thumbnail passes item 2.
                List<String> imagesUrl = expertsReportNew.getImages();
                String[] urls = imagesUrl.toArray(new String[imagesUrl.size()]);
                ImageGalleryActivity.show(fragment.getContext(), urls,
                        item);
            }
        };
    }

    /**
     * 删除我的动态
     */
    private void sendDeleteRequest(ExpertsReportNew item) {
        RequestParams params = new RequestParams();
        String id = item.getId();
        params.add("id", id);
        // The id goes both in the URL suffix and in the params. Both branches only toast the
        // handler's message, and this view is left unchanged.
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_like_COMMUNICATE
                + id, params, new ResponseHandle() {

            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());

                } else {
                    BaseApplication.showToast(getMsg());
                }

            }

        });
    }

    public void setRefreshLayout(SuperRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 提交举报
     */
    private void sendTipOffRequest(ExpertsReportNew item, String reason) {
        RequestParams params = new RequestParams();
        String id = item.getId();
        params.add("id", id);
        params.add("reason", reason);
        // Posts the report id and reason to the tip-off endpoint, with the id also appended to the
        // URL. Success and failure both just toast the handler's message.
        RemoteApi.commonRequest(RemoteApi.REMOTE_API_TIPOFF_COMMUNICATE
                + id, params, new ResponseHandle() {

            @Override
            protected void onResponse(Error error, String response) {
                if (error == null) {
                    BaseApplication.showToast(getMsg());
                } else {
                    BaseApplication.showToast(getMsg());
                }
            }

        });
    }

    @Override
    public void onClick(View view) {

    }

    public void update(final ExpertsReportNew item, BaseFragment fragment) {

        this.fragment = fragment;
        this.expertsReportNew = item;
        // The ViewHolder wraps this view and uses it as the callback, so setImageForNet gets its
        // loader from getImgLoader.
        ViewHolder holder = new ViewHolder(this, this);
        holder.setText(R.id.txt_content, item.getNickname());
        holder.setText(R.id.comment_num, item.get__COUNT());
        holder.setText(R.id.txt_time, item.getCreated_at());
        holder.setText(R.id.txt_msg, item.getContent());
        holder.setImageForNet(R.id.iv_face, item.getAvatar(), R.drawable.widget_dface);

        CircleImageView iv_face = holder.getView(R.id.iv_face);

        // 图片加载
        List<String> images = item.getImages();
        FlowLayout fl_image = holder.getView(R.id.fl_image);
        // Clearing first means calling update again on the same header replaces the thumbnails
        // instead of adding more.
        fl_image.removeAllViews();
        if (images != null && images.size() > 0) {
            fl_image.setVisibility(View.VISIBLE);
            // One 64dp square LayoutParams is shared by every thumbnail in the loop.
            LayoutParams lp = new LayoutParams(
                    (int) DisplayUtil.dp2px(fragment.getContext().getResources(),
                            64),
                    (int) DisplayUtil.dp2px(fragment.getContext().getResources(),
                            64)
            );
            for (int i = 0; i < images.size(); i++) {
                ImageView iv = new ImageView(fragment.getContext());
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // View ids are used here only as tag keys. The image index is stored under
                // txt_content and a type of 0 under iv_face. OnImageClickListener parses both keys
                // back, so every view given that listener needs both tags.
                iv.setTag(R.id.txt_content, i);
                iv.setTag(R.id.iv_face, 0);
                iv.setOnClickListener(imageClickListener);

                String path = images.get(i);

                // The fixed processing suffix is appended to every path. The PNG check below
                // therefore tests the original path, because the URL ends with the suffix.
                String url = path
                        + "?imageView2/2/w/200/h/200/q/75|imageslim";
                DrawableTypeRequest<String> builder = getImgLoader()
                        .load(url)
                        .centerCrop().placeholder(R.color.gray)
                        .error(R.drawable.ic_default_image_error);
                // Only paths ending in "png" (case-insensitive) get Glide's SOURCE disk cache,
                // which keeps the downloaded data. Other images keep the default strategy.
                if (path.toLowerCase().endsWith("png")) {
                    builder = builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                }
                builder.into(iv);
                fl_image.addView(iv);
            }
        } else {
            fl_image.setVisibility(View.GONE);
        }

        // 视频加载
        String video = item.getVideo();

        // Video views are shown only for a non-empty video URL, and hidden otherwise. A tap on play
        // opens item's video with the stored fragment's context.
        if (video != null && !"".equals(video)) {
            ImageView video_img = holder.getView(R.id.video_img);
            video_img.setVisibility(View.VISIBLE);
            // The video's preview comes from getVideo_img, with the default face drawable as its
            // fallback.
            holder.setImageForNet(R.id.video_img, item.getVideo_img(), R.drawable.widget_dface);
            ImageView vp = holder.getView(R.id.video_play);
            RelativeLayout rl = holder.getView(R.id.video_play_rl);
            rl.setVisibility(View.VISIBLE);
            vp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayVideoFragment.show(fragment.getContext(), item.getVideo());
                }

            });
        } else {
            // Both the preview and the play container are hidden, so a report without video shows
            // neither.
            holder.getView(R.id.video_img).setVisibility(View.GONE);
            holder.getView(R.id.video_play_rl).setVisibility(View.GONE);
        }
    }

    /**
     * Turns a plain click into (view, type, index) by reading the two tags through toString and
     * parseInt. If a tag is missing the click throws instead of reaching the abstract method.
     */
    private abstract class OnImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int type = Integer.parseInt(v.getTag(R.id.iv_face).toString());
            int item = Integer.parseInt(v.getTag(R.id.txt_content).toString());
            onClick(v, type, item);
        }

        public abstract void onClick(View v, int type, int item);

    }
}
