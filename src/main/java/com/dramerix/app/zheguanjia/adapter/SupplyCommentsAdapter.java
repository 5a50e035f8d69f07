/*
 * Binds supply comments into rows showing the commenter's nickname and avatar, the text and the
 * creation time. Avatar taps go to the CommentActionCallback when the callback given to the
 * constructor implements it. The image flow area is emptied on each bind, so a recycled row shows
 * no thumbnails.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntitySupplyComment;
import com.dramerix.app.zheguanjia.widget.CircleImageView;
import com.dramerix.app.zheguanjia.widget.FlowLayout;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

public class SupplyCommentsAdapter extends BaseListAdapter<EntitySupplyComment> {
  private CommentActionCallback commentActionCallback;
  private OnImageClickListener imageClickListener;
  private int type = 1;

  public SupplyCommentsAdapter(BaseListAdapter.Callback callback) {
    super(callback);
    // The cast is guarded, so a plain Callback leaves commentActionCallback null and avatar taps
    // are ignored.
    if (callback instanceof CommentActionCallback) {
      this.commentActionCallback = (CommentActionCallback) callback;
    }
    type = 1;
  }

  @Override
  protected void convert(ViewHolder holder, final EntitySupplyComment item, int position) {

    holder.setText(R.id.txt_content, item.getNickname());
    holder.setImageForNet(R.id.iv_face, item.getAvatar(), R.drawable.widget_dface);

    ImageView imageView_comment = (ImageView) holder.getView(R.id.image_comment);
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
    holder.setText(R.id.txt_time, item.getCreated_at());

    FlowLayout mLayout = (FlowLayout) holder.getView(R.id.fl_image);
    // Cleared on every bind so that children from an earlier binding of this recycled row never
    // remain.
    mLayout.removeAllViews();
  }

  @Override
  protected int getLayoutId(int position, EntitySupplyComment item) {
    return R.layout.layout_item_comment;
  }

  /**
   * Implemented by the adapter's Callback; only onIconClick is invoked from this adapter's
   * bindings.
   */
  public interface CommentActionCallback {
    /********* 顶楼评论，子楼评论 回调函数 ********/
    void onIconClick(EntitySupplyComment item);

    void reportComment(EntitySupplyComment item);

    void addSubComment(EntitySupplyComment item);

    void shareComment(EntitySupplyComment item);
  }

  /**
   * Turns a plain click into a row position and an image index, parsed from the view's iv_face and
   * txt_content tags, which must hold integer strings.
   */
  private abstract class OnImageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      onClick(v, Integer.parseInt(v.getTag(R.id.iv_face).toString()),
          Integer.parseInt(v.getTag(R.id.txt_content).toString()));
    }

    public abstract void onClick(View v, int position, int currentitem);
  }
}
