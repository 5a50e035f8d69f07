/*
 * Wraps one inflated row view and caches its child views by id, so repeated lookups skip
 * findViewById. getViewHolder reuses the holder stored as the row's tag when the layout id
 * matches; otherwise it inflates a new row through the Callback's inflater and tags the row with
 * the new holder. The setters fetch children through getView, and network images go through
 * ImageLoader with the Callback's RequestManager.
 */
package com.dramerix.app.zheguanjia.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.util.ImageLoader;

/**
 * 通用的行视图持有者：按 id 缓存子视图，并提供设置文字与图片的方法
 */
public class ViewHolder {

    public interface Callback {
        LayoutInflater getInflate();

        RequestManager getImgLoader();
    }

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final Callback mCallback;
    private final View mConvertView;
    /**
     * The layout this row was inflated from; getViewHolder compares it so that a row of another
     * layout is not reused.
     */
    private int mLayoutId;

    public ViewHolder(Callback callback, View convertView) {
        mCallback = callback;
        mConvertView = convertView;
    }

    /**
     * Reuses the holder of a recycled row of the same layout, or inflates a new row.
     */
    public static ViewHolder getViewHolder(Callback callback, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // A recycled row of a different layout falls through, and a fresh row is inflated
            // instead.
            if (holder.mLayoutId == layoutId) {
                return holder;
            }
        }
        // With attachToRoot false, parent only supplies the layout params; the row is not added to
        // it.
        View view = callback.getInflate().inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(callback, view);
        holder.mLayoutId = layoutId;
        // The tag is how a later getViewHolder call finds this holder on the recycled view.
        view.setTag(holder);
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // If the id is absent, null is stored; get then returns null again, so the lookup
            // repeats on each call.
            mViews.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setImage(int viewId, int imgRes) {
        ImageView iv = getView(viewId);
        iv.setImageResource(imgRes);
    }

    public void setImageForNet(int viewId, String imgUrl) {
        setImageForNet(viewId, imgUrl, 0);
    }

    public void setImageForNet(int viewId, String imgUrl, int emptyRes) {
        ImageView iv = getView(viewId);
        ImageLoader.loadImage(mCallback.getImgLoader(), iv, imgUrl, emptyRes);
    }

    /**
     * Can only make the view VISIBLE; there is no way to hide it through this holder.
     */
    public void setVisibility(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
    }
}
