/*
 * Adapter base that keeps its rows in a private list. getView asks the subclass for a layout id
 * per row, obtains a holder from ViewHolder.getViewHolder with the convertView, and lets convert
 * fill it. The Callback supplies the Context for the inflater and the image loader, and the
 * adapter passes both on to ViewHolder as its own Callback. Each method that changes the rows
 * calls notifyDataSetChanged.
 */
package com.dramerix.app.zheguanjia.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出每行的布局并填充数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements ViewHolder.Callback {

    protected Callback mCallback;
    protected LayoutInflater mInflater;
    private final List<T> mDatas = new ArrayList<T>();

    public BaseListAdapter(Callback callback) {
        mCallback = callback;
        // callback must not be null. Its context is read only once, here, to build the inflater.
        mInflater = LayoutInflater.from(callback.getContext());
    }

    public interface Callback {
        RequestManager getImgLoader();

        Context getContext();
    }

    protected abstract int getLayoutId(int position, T item);

    protected abstract void convert(ViewHolder vh, T item, int position);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing, so getView can pass a null item
        // on to getLayoutId and convert.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // The layout is chosen per row, so one list can mix row layouts.
        int layoutId = getLayoutId(position, item);
        ViewHolder vh = ViewHolder.getViewHolder(this, convertView, parent, layoutId);
        convert(vh, item, position);
        return vh.getConvertView();
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // A null list adds nothing but still refreshes the view.
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public LayoutInflater getInflate() {
        return mInflater;
    }

    @Override
    public RequestManager getImgLoader() {
        return mCallback.getImgLoader();
    }
}
