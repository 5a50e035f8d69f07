/*
 * Shows image folders as rows of thumbnail, name and image count, filling one FolderViewHolder per
 * row from an ImageFolder. Thumbnails are drawn by the ImageLoader given through setImageLoader,
 * using the folder's album path.
 */
package com.dramerix.module.catchimage.media.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerix.module.catchimage.AppResources;
import com.dramerix.module.catchimage.LoadMoreAdapter;
import com.dramerix.module.catchimage.media.bean.ImageFolder;
import com.dramerix.module.catchimage.media.loader.ImageLoader;

public class FolderAdapter extends LoadMoreAdapter<ImageFolder> {

    private ImageLoader imageLoader;

    public FolderAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(AppResources.layout.item_list_folder, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, ImageFolder data, int position) {
        FolderViewHolder vh = (FolderViewHolder) holder;
        vh.nameView.setText(data.getName());
        // The count is the folder's list size in parentheses, so a folder with 12 images shows
        // (12); it is read at bind time and changes only when the row is rebound.
        vh.countView.setText(String.format("(%s)", data.getImages().size()));
        // Until setImageLoader is called, rows are bound without loading a thumbnail.
        if (imageLoader != null)
            imageLoader.displayImage(vh.thumbnail, data.getAlbumPath());
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private static class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        TextView nameView;

        TextView countView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            // View ids come from item_list_folder, the layout inflated in createItemViewHolder.
            this.thumbnail = (ImageView) itemView.findViewById(AppResources.id.iv_folder);
            this.nameView = (TextView) itemView.findViewById(AppResources.id.tv_folder_name);
            this.countView = (TextView) itemView.findViewById(AppResources.id.tv_size);
        }
    }
}
