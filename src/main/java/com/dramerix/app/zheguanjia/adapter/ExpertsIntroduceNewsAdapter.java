/*
 * Binds expert posts to item_list_my_question_news rows with author, avatar, comment count, text,
 * creation time, image thumbnails and an optional video. Thumbnails carry their row position and
 * image index as tags. The imageClickListener, built once by initListener in the constructor,
 * reads those tags and opens the gallery on that post's raw image URLs at the tapped index. An
 * avatar tap reaches onIconClick when the list callback also implements CommentActionCallback.
 * Because list rows are recycled, convert clears the thumbnail container and sets visibility in
 * both branches for the images and the video.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.ExpertsReportNew;
import com.dramerix.app.zheguanjia.fragment.video.PlayVideoFragment;
import com.dramerix.app.zheguanjia.widget.CircleImageView;
import com.dramerix.app.zheguanjia.widget.FlowLayout;
import com.dramerix.app.zheguanjia.widget.ViewHolder;
import com.dramerix.module.catchimage.media.ImageGalleryActivity;

import g.a.a.b.DisplayUtil;

import java.util.List;

public class ExpertsIntroduceNewsAdapter extends BaseListAdapter<ExpertsReportNew> {
    private int type = 1;
    private CommentActionCallback commentActionCallback;
    private OnImageClickListener imageClickListener;

    /**
     * Actions a host may handle; onIconClick is the one this adapter calls.
     */
    public interface CommentActionCallback {
        void onIconClick(ExpertsReportNew news);
        void addSubComment(ExpertsReportNew news);
        void reportComment(ExpertsReportNew news);
        void shareComment(ExpertsReportNew news);
    }
    private abstract class OnImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tags hold the row position under iv_face and the image index under txt_content,
            // both stored as Integers in convert.
            onClick(v, Integer.parseInt(v.getTag(R.id.iv_face).toString()),
                    Integer.parseInt(v.getTag(R.id.txt_content).toString()));
        }
        public abstract void onClick(View v, int position, int childPosition);
    }


    public ExpertsIntroduceNewsAdapter(Callback callback) {
        super(callback);
        if(callback instanceof CommentActionCallback){
            this.commentActionCallback = (CommentActionCallback)callback;
        }
        this.type = 1;
        // convert attaches imageClickListener to the thumbnails, so the listener has to exist
        // before the first bind.
        initListener();
    }
    private void initListener() {
        imageClickListener = new OnImageClickListener() {
            @Override
            public void onClick(View v, int position, int childPosition) {
                // Fetches the post by position when the tap happens. For example, the third
                // thumbnail of row 5 gives position 5 and childPosition 2, which opens row 5's
                // images at index 2, using the URLs without the query convert adds.
                ExpertsReportNew news = getItem(position);
                List<String> contentImages = news.getImages();
                String[] imgUrls = new String[contentImages.size()];
                contentImages.toArray(imgUrls);
                ImageGalleryActivity.show(mCallback.getContext(), imgUrls, childPosition);
            }
        };
    }
    @Override
    protected int getLayoutId(int position, ExpertsReportNew item) {
        return R.layout.item_list_my_question_news;
    }
    @Override
    protected void convert(ViewHolder vh, final ExpertsReportNew item, int position) {

        vh.setText(R.id.txt_content, item.getNickname());
        vh.setImageForNet(R.id.iv_face, item.getAvatar(),R.drawable.widget_dface);
        
        ImageView imageView = (ImageView) vh.getView(R.id.image_comment);
        // Parsing normalizes the count text, so "007" shows as "7"; a null or non-numeric value
        // throws NumberFormatException while the row binds.
        vh.setText(R.id.comment_num,""+Integer.parseInt(item.get__COUNT()) );
        CircleImageView iface = (CircleImageView) vh.getView(R.id.iv_face);
        iface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commentActionCallback != null){
                    commentActionCallback.onIconClick(item);
                }
            }
        });

        vh.setText(R.id.txt_msg, item.getContent());

        // Shows the creation time as the row's timestamp.
        vh.setText(R.id.txt_time, item.getCreated_at());

        List<String> contentImages = item.getImages();
        FlowLayout flowViewContent = (FlowLayout) vh.getView(R.id.fl_image);
        // Drops thumbnails left by the previous post in this recycled row; without this, they
        // would accumulate.
        flowViewContent.removeAllViews();
        if( contentImages != null && contentImages.size() > 0){
            flowViewContent.setVisibility(View.VISIBLE);
            // Each thumbnail is a 64dp square, and one LayoutParams object is shared by all of
            // them.
            int width = (int)DisplayUtil.dp2px(mCallback.getContext().getResources(), 64);
            LinearLayout.LayoutParams param = new
                    LinearLayout.LayoutParams(width,width);

            for(int i = 0 ; i < contentImages.size(); i++){
                ImageView iv = new ImageView(mCallback.getContext());
                iv.setLayoutParams(param);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // tags carry the image index and the item position for the click listener
                iv.setTag(R.id.txt_content, i);
                iv.setTag(R.id.iv_face, position);
                iv.setOnClickListener(imageClickListener);
                String url = contentImages.get(i);
                // Checked on the bare URL before the suffix is added, because the suffixed string
                // ends in "imageslim". For example, ".../b.PNG" gives true, and a null URL gives
                // false.
                boolean isPng = url != null && url.toLowerCase().endsWith("png");
                // Appends a fixed image-processing query that applies only to the thumbnail
                // request.
                url += "?imageView2/2/w/200/h/200/q/75|imageslim";
                DrawableTypeRequest continueLoad = getImgLoader().load(url)
                        .centerCrop()
                        .placeholder(R.color.gray)
                        .error(R.drawable.ic_default_image_error);
                if(isPng){
                    // PNGs are disk-cached in source form; other images keep the loader's default
                    // strategy.
                    continueLoad = continueLoad.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                }
                continueLoad.into(iv);
                flowViewContent.addView(iv);
            }
        }else{
            flowViewContent.setVisibility(View.GONE);
        }


        String videoUrl=item.getVideo();
        ImageView video_img = (ImageView) vh.getView(R.id.video_img);
        RelativeLayout video_play_rl = (RelativeLayout) vh.getView(R.id.video_play_rl);
        // The video section appears only for a non-null, non-empty video URL.
        if(videoUrl != null&&!"".equals(videoUrl)) {
            video_img.setVisibility(View.VISIBLE);
            vh.setImageForNet(R.id.video_img, item.getVideo_img(),R.drawable.widget_dface);
            ImageView video_play = (ImageView) vh.getView(R.id.video_play);
            video_play_rl.setVisibility(View.VISIBLE);
            video_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayVideoFragment.show(mCallback.getContext(),item.getVideo());
                }
            });

        }  else {
            // Both views are hidden explicitly so a recycled row does not keep another post's
            // preview.
            video_img.setVisibility(View.GONE);
            video_play_rl.setVisibility(View.GONE);
        }
    }
}
