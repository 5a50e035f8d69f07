/*
 * Shows a grid in which an Image whose id is 0 stands for a camera cell, and every other Image is
 * drawn as a thumbnail with its selection state. getItemViewType, createItemViewHolder and
 * bindItem all branch on that id rule. The holder cast in bindItem holds only while the three
 * agree.
 */
package com.dramerix.module.catchimage.media.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramerix.module.catchimage.AppResources;
import com.dramerix.module.catchimage.LoadMoreAdapter;
import com.dramerix.module.catchimage.media.bean.Image;
import com.dramerix.module.catchimage.media.loader.ImageLoader;

public class ImageAdapter extends LoadMoreAdapter<Image> {

    private ImageLoader imageLoader;

    public ImageAdapter(Context context, ImageLoader imageLoader) {
        super(context, 0);
        this.imageLoader = imageLoader;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new CameraViewHolder(this.inflater.inflate(AppResources.layout.item_list_cam, parent, false));
        else return new ImageViewHolder(this.inflater.inflate(AppResources.layout.item_list_image, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Image data, int position) {
        // Camera cells have nothing to bind, so only images with a non-zero id reach the
        // ImageViewHolder cast.
        if (data.getId() != 0) {
            ImageViewHolder vh = (ImageViewHolder) holder;
            vh.selectBox.setSelected(data.isSelect());
            // The selection box and the mask both follow isSelect: the mask shows only while the
            // image is selected and is removed from layout otherwise.
            vh.maskView.setVisibility(data.isSelect() ? View.VISIBLE : View.GONE);
            imageLoader.displayImage(vh.thumbnail, data.getPath());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 inflates item_list_cam and type 1 inflates item_list_image in
        // createItemViewHolder.
        if (getItem(position).getId() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        CameraViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectBox;
        View maskView;

        ImageViewHolder(View itemView) {
            super(itemView);

            this.thumbnail = (ImageView) itemView.findViewById(AppResources.id.iv_image);
            this.selectBox = (ImageView) itemView.findViewById(AppResources.id.cb_selected);
            this.maskView = itemView.findViewById(AppResources.id.lay_mask);
        }
    }
}
