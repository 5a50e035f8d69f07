/*
 * A four-column grid that holds an ordered list of local image paths plus one trailing add cell.
 * Tapping the add cell opens SelectImageActivity, and picked paths not already listed are
 * appended. Image cells show a thumbnail and open ImagePreviewActivity on tap. They remove
 * themselves on delete and start a drag on long press. ItemDragCallback reports moves and swipes
 * through onItemMoved and onItemSwiped. Adapter position i equals index i in paths, with the add
 * cell at paths.size(), so each change edits paths first and then notifies the adapter with the
 * same indexes.
 */
package com.dramerix.module.catchimage.media;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.interf.ImageItemInterface;
import com.dramerix.app.zheguanjia.ui.ImagePreviewActivity;
import com.dramerix.module.catchimage.AppResources;
import com.dramerix.module.catchimage.ImageLoader;

import java.util.ArrayList;

/**
 * 已选图片：缩略图网格，末尾一格“添加”打开选图页，选回的图片接在后面；每张图可删除、点开预览，
 * 长按后拖动可调整顺序。getPaths() 按显示顺序返回本地路径。
 */
public class PicturesPreviewer extends RecyclerView implements ItemDragCallback.ItemMoveListener {
    private static final int SPAN_COUNT = 4;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    /**
     * The only data the adapter reads; position i shows paths.get(i) for every i below its size.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private PreviewAdapter adapter;
    private ItemTouchHelper touchHelper;
    private RequestManager requestManager;

    public PicturesPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter = new PreviewAdapter();
        setAdapter(adapter);
        // The callback reports back to this view; the helper is kept so that a long click can
        // start a drag.
        touchHelper = new ItemTouchHelper(new ItemDragCallback(this));
        touchHelper.attachToRecyclerView(this);
    }

    /**
     * 已选图片的本地路径，按显示顺序；没有图片时为空数组
     */
    public String[] getPaths() {
        // Returns a new array; it is empty when nothing is selected.
        return paths.toArray(new String[paths.size()]);
    }

    private void openPicker() {
        SelectImageActivity.show(getContext(), new SelectImageActivity.Callback() {
            @Override
            public void onSelected(String[] picked) {
                // New paths go after the existing ones, so the insert range starts where the add
                // cell stood and that cell moves to the end. contains also drops duplicates within
                // the picked batch. For example, 2 existing plus 3 picked, one already present,
                // inserts 2 items at position 2.
                int start = paths.size();
                for (String path : picked) {
                    if (!paths.contains(path)) {
                        paths.add(path);
                    }
                }
                // If every pick was already present, the count is 0.
                adapter.notifyItemRangeInserted(start, paths.size() - start);
            }
        });
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // The add cell stays last.
        if (fromPosition >= paths.size() || toPosition >= paths.size()) {
            return false;
        }
        // Removing and then inserting at the target keeps the other paths in order. For example,
        // [a, b, c] moved from 0 to 2 gives [b, c, a], which matches notifyItemMoved(0, 2).
        paths.add(toPosition, paths.remove(fromPosition));
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        removePicture(position);
    }

    private void removePicture(int position) {
        // Ignores -1, which getAdapterPosition returns when the holder has no position, and the
        // add cell's index.
        if (position >= 0 && position < paths.size()) {
            paths.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    private RequestManager getRequestManager() {
        if (requestManager == null) {
            // Created on first use and then reused for every thumbnail.
            requestManager = Glide.with(getContext());
        }
        return requestManager;
    }

    private class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // The extra item is the add cell, so an empty selection still shows one cell.
            return paths.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < paths.size() ? TYPE_IMAGE : TYPE_ADD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_ADD) {
                View view = inflater.inflate(AppResources.layout.item_list_preview_add, parent, false);
                // The listener is set once when the cell is created; binding does nothing for this
                // type.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPicker();
                    }
                });
                return new AddViewHolder(view);
            }
            return new ImageViewHolder(inflater.inflate(AppResources.layout.item_list_preview_image, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The add cell has no data to bind.
            if (holder instanceof ImageViewHolder) {
                ImageLoader.load(getRequestManager(), ((ImageViewHolder) holder).image, paths.get(position));
            }
        }
    }

    private static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder implements ImageItemInterface,
            ItemDragCallback.ItemStateListener {
        final ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(AppResources.id.iv_image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(v);
                }
            });
            image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A drag starts only through this long press.
                    touchHelper.startDrag(ImageViewHolder.this);
                    return true;
                }
            });
            itemView.findViewById(AppResources.id.iv_delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClick(v);
                }
            });
        }

        @Override
        public void onDeleteClick(View v) {
            removePicture(getAdapterPosition());
        }

        @Override
        public void onImageClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0 && position < paths.size()) {
                // Passes the tapped index together with a snapshot of all paths in their current
                // order.
                ImagePreviewActivity.showImagePrivew(getContext(), position, getPaths());
            }
        }

        @Override
        public void onItemSelected() {
            // Picked up for dragging: lifted a little.
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
        }

        @Override
        public void onItemCleared() {
            // Restores normal size when the drag ends, undoing onItemSelected.
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
        }
    }
}
