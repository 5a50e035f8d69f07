/*
 * Binds comment entries to layout_item_comment rows: nickname with a guest fallback, network
 * avatar, expert badge, content and creation time. The constructor checks whether the list
 * callback also implements CommentActionCallback. If it does, a tap on the avatar passes the bound
 * comment to onIconClick; if not, the tap does nothing.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntityComment;
import com.dramerix.app.zheguanjia.widget.CircleImageView;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

public class CommentsAdapter extends BaseListAdapter<EntityComment> {
    private int type = 1;
    private CommentActionCallback commentActionCallback;
    private OnImageClickListener imageClickListener;

    /**
     * Actions a host can receive for a comment; onIconClick is the only one this adapter calls.
     */
    public interface CommentActionCallback {
        void onIconClick(EntityComment comment);
        void addSubComment(EntityComment comment);
        void reportComment(EntityComment comment);
        void shareComment(EntityComment comment);
    }
    private abstract class OnImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the item position from the iv_face tag and the image index from the
            // txt_content tag, parsing each back from its text form.
            onClick(v, Integer.parseInt(v.getTag(R.id.iv_face).toString()),
                    Integer.parseInt(v.getTag(R.id.txt_content).toString()));
        }
        public abstract void onClick(View v, int position, int childPosition);
    }


    public CommentsAdapter(Callback callback) {
        super(callback);
        if(callback instanceof CommentActionCallback){
            this.commentActionCallback = (CommentActionCallback)callback;
        }
        this.type = 1;
    }

    @Override
    protected int getLayoutId(int position, EntityComment item) {
        return R.layout.layout_item_comment;
    }
    @Override
    protected void convert(ViewHolder vh, final EntityComment item, int position) {
        String nickname = item.getNickname();
        // Null and empty nicknames both fall back to the fixed guest label.
        if("".equals(nickname)||nickname==null){
            vh.setText(R.id.txt_content,"游客XXX");
        }else{
            vh.setText(R.id.txt_content,item.getNickname());
        }
        vh.setImageForNet(R.id.iv_face, item.getAvatar(),R.drawable.widget_dface);
        
        ImageView imageView = (ImageView) vh.getView(R.id.image_comment);

        String isExpert=item.getIs_expert();
        // The badge shows only for the exact value "1"; null, empty or any other value hides it.
        // Both branches set visibility so a recycled row does not keep a stale badge.
        if(isExpert!=null&&!"".equals(isExpert)&&isExpert.equals("1")){
            vh.getView(R.id.expert_tag).setVisibility(View.VISIBLE);
        }else{
            vh.getView(R.id.expert_tag).setVisibility(View.GONE);
        }
        CircleImageView iface = (CircleImageView) vh.getView(R.id.iv_face);
        // The listener captures this row's item, so rebinding a recycled view replaces it with the
        // new item.
        iface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commentActionCallback != null){
                    commentActionCallback.onIconClick(item);
                }
            }
        });

        vh.setText(R.id.txt_msg, item.getContent());

        vh.setText(R.id.txt_time, item.getCreated_at());
    }
}
