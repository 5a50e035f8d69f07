/*
 * Binds ExpertsReportNew items into question rows: expert name, avatar, count, text and time, a
 * flow of 64dp image thumbnails, and an optional video thumbnail with a play button. Tapping the
 * avatar goes to an optional CommentActionCallback. Tapping a thumbnail opens a gallery of that
 * row's images at the tapped index, and tapping play opens the video. One shared image listener
 * serves every thumbnail and recovers the row and the index from tags set on each ImageView during
 * binding.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.view.View;
import android.view.ViewGroup;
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

public class MyQuestionAdapter extends BaseListAdapter<ExpertsReportNew> {
  private CommentActionCallback commentActionCallback;
  private OnImageClickListener imageClickListener;
  private int type = 1;

  public MyQuestionAdapter(BaseListAdapter.Callback callback) {
    super(callback);
    // Only a callback that also implements CommentActionCallback receives avatar clicks; otherwise
    // the field stays null and the click handler does nothing.
    if (callback instanceof CommentActionCallback) {
      this.commentActionCallback = (CommentActionCallback) callback;
    }
    type = 1;
    initListener();
  }

  private void initListener() {
    // Built once in the constructor and shared by all thumbnails; it reads the row's images at
    // click time. Example: the third image in row 5 carries tags 2 and 5, so the gallery opens
    // item 5's images at index 2.
    imageClickListener = new OnImageClickListener() {
      @Override
      public void onClick(View v, int position, int currentitem) {
        List<String> images = getItem(position).getImages();
        String[] imgs = images.toArray(new String[images.size()]);
        ImageGalleryActivity.show(mCallback.getContext(), imgs, currentitem);
      }
    };
  }

  @Override
  protected void convert(ViewHolder holder, final ExpertsReportNew item, int position) {
    holder.setText(R.id.txt_content, item.getExpert_nickname());
    holder.setImageForNet(R.id.iv_face, item.getExpert_avatar(), R.drawable.widget_dface);

    ImageView imageView_comment = (ImageView) holder.getView(R.id.image_comment);
    holder.setText(R.id.comment_num, item.get__COUNT());
    CircleImageView iv_face = (CircleImageView) holder.getView(R.id.iv_face);
    iv_face.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (commentActionCallback != null) {
          commentActionCallback.onIconClick(item);
        }
      }
    });

    holder.setText(R.id.txt_msg, item.getContent());
    holder.setText(R.id.txt_time, item.getUpdated_at());

    /*设置图片*/
    final List<String> commentImages = item.getImages();
    FlowLayout mLayout = (FlowLayout) holder.getView(R.id.fl_image);
    // Rows are recycled, so thumbnails from a previous item are cleared before new ones are added;
    // with no images the layout is hidden instead.
    mLayout.removeAllViews();
    if (commentImages != null && commentImages.size() > 0) {
      mLayout.setVisibility(View.VISIBLE);
      // Each thumbnail is a 64dp square converted to pixels for the current screen, and one
      // LayoutParams instance is shared by every thumbnail in the row.
      int size = (int) DisplayUtil.dp2px(mCallback.getContext().getResources(), 64.0F);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
      for (int i = 0; i < commentImages.size(); i++) {
        ImageView iv = new ImageView(mCallback.getContext());
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Two view ids serve only as tag keys: txt_content holds the image index and iv_face holds
        // the row position, matching what OnImageClickListener parses back.
        iv.setTag(R.id.txt_content, Integer.valueOf(i)); //存放第i个image
        iv.setTag(R.id.iv_face, Integer.valueOf(position)); //存放data的position
        iv.setOnClickListener(imageClickListener);

        String url = commentImages.get(i);
        DrawableTypeRequest builder =
            getImgLoader().load(url).centerCrop().placeholder(R.color.gray).error(R.drawable.ic_default_image_error);

        // URLs ending in png, in any letter case, are cached on disk as the downloaded source
        // rather than as the transformed result; other URLs keep Glide's default strategy.
        if (url.toLowerCase().endsWith("png")) {
          builder = builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        }
        builder.into(iv);
        mLayout.addView(iv);
      }
    } else {
      mLayout.setVisibility(View.GONE);
    }
    /*设置video图片*/

    String video = item.getVideo();
    ImageView video_img = (ImageView) holder.getView(R.id.video_img);
    RelativeLayout video_play_rl = (RelativeLayout) holder.getView(R.id.video_play_rl);

    // A null or empty video hides both the thumbnail and the play overlay, so a recycled row that
    // showed a video does not keep it.
    if (video != null && !"".equals(video)) {
      video_img.setVisibility(View.VISIBLE);
      holder.setImageForNet(R.id.video_img, item.getVideo_img(), R.drawable.widget_dface);

      ImageView video_play = (ImageView) holder.getView(R.id.video_play);
      video_play_rl.setVisibility(View.VISIBLE);
      video_play.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PlayVideoFragment.show(mCallback.getContext(), item.getVideo());
        }
      });
    } else {
      video_img.setVisibility(View.GONE);
      video_play_rl.setVisibility(View.GONE);
    }

  }

  @Override
  protected int getLayoutId(int position, ExpertsReportNew item) {
    return R.layout.item_list_my_question_news;
  }

  public interface CommentActionCallback {
    /********* 顶楼评论，子楼评论 回调函数 ********/
    void onIconClick(ExpertsReportNew item);

    void reportComment(ExpertsReportNew item);

    void addSubComment(ExpertsReportNew item);

    void shareComment(ExpertsReportNew item);
  }

  /**
   * Adapts the plain click to the three-argument form; both tags must hold integer strings or
   * parseInt throws.
   */
  private abstract class OnImageClickListener implements View.OnClickListener {

    public abstract void onClick(View v, int position, int currentitem);

    @Override
    public void onClick(View v) {
      onClick(v, Integer.parseInt(v.getTag(R.id.iv_face).toString()),
          Integer.parseInt(v.getTag(R.id.txt_content).toString()));
    }
  }
}
