/*
 * RecyclerView adapter that shows a list of data items, with an optional header row before them
 * and an optional footer row after them, chosen by mode at construction. The positions
 * RecyclerView uses (layout positions) differ from indexes into items by one whenever a header is
 * present. The private toDataPosition and toLayoutPosition convert between them for every mutator
 * and for binding. The footer renders the current load state as text and a progress bar, a
 * ViewTypeDelegate creates and binds the header, and subclasses handle data rows through
 * createItemViewHolder and bindItem. Item clicks travel from shared handlers, through the holder
 * stored as the view's tag, to the registered listeners.
 */
package com.dramerix.module.catchimage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    // 头部View
    protected View headerView;
    // 不包含头部和底部的数据集
    protected List<T> items = new ArrayList<>();

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * One of the STATE_ constants; only the footer reads it, when it is bound. It starts as
     * STATE_HIDDEN.
     */
    protected int state;
    /**
     * Fixed for the adapter's lifetime; one of the MODE_ constants, deciding whether a header row,
     * a footer row, both or neither are counted. Any other value behaves like MODE_NONE.
     */
    public final int mode;
    public static final int STATE_NOT_MORE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NETWORK_ERROR = 3;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_REFRESHING = 6;
    public static final int STATE_LOAD_ERROR = 7;
    public static final int STATE_LOADING_MORE = 8;

    public static final int MODE_NONE = 0;
    public static final int MODE_HEADER = 1;
    public static final int MODE_FOOTER = 2;
    public static final int MODE_BOTH = 3;

    /**
     * These are the only view types getItemViewType returns; the negative values keep header and footer apart
     * from the item type 0.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = -2;

    /**
     * Created once in initHandlers and shared by every data row. They forward to the listener
     * fields, which are read at click time, so listeners can be set or replaced after the views
     * exist.
     */
    private ItemClickHandler clickHandler;
    private OnItemClickListener clickListener;
    private ItemLongClickHandler longClickHandler;
    private OnItemLongClickListener longClickListener;
    private ViewTypeDelegate viewTypeDelegate;

    public LoadMoreAdapter(Context context, int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.state = STATE_HIDDEN;
        initHandlers();
    }

    /**
     * Converts a layout position to an items index by subtracting 1 when a header occupies row 0;
     * in MODE_BOTH, layout row 3 is items index 2. Footer-only and no-header modes leave the
     * position unchanged.
     */
    private int toDataPosition(int position) {
        if (mode == MODE_HEADER || mode == MODE_BOTH) {
            position = position - 1;
        }

        return position;
    }

    /**
     * The reverse of toDataPosition: the layout position of a data index.
     */
    private int toLayoutPosition(int dataPosition) {
        // For example, with MODE_HEADER, data index 0 sits at layout row 1.
        return mode == MODE_HEADER || mode == MODE_BOTH ? dataPosition + 1 : dataPosition;
    }

    private void initHandlers() {
        clickHandler = new ItemClickHandler() {
            @Override
            public void handleItemClick(int position, long itemId) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, itemId);
                }
            }
        };


        longClickHandler = new ItemLongClickHandler() {
            @Override
            public boolean handleItemLongClick(int position, long itemId) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position, itemId);
                    // Returning true marks the long press as consumed, so no click follows it.
                    // Without a listener it returns false and the view falls back to its default
                    // handling.
                    return true;
                }

                return false;
            }
        };

    }

    /**
     * 添加一组数据到数据集中，更新RV
     */
    public final void addAll(List<T> data) {
        if (data != null) {
            items.addAll(data);
            // The new block starts at the old size. With 3 items and 2 added under MODE_HEADER,
            // items.size() - data.size() is 3, which maps to layout row 4, and 2 rows are
            // announced.
            notifyItemRangeInserted(toLayoutPosition(items.size() - data.size()), data.size());
        }
    }

    /**
     * 指定位置插入一条数据
     *
     * @param index
     *            必须传布局位置
     */
    public final void insert(int index, T item) {
        if (item != null) {
            // index is a layout position. It is converted before insertion, but the notification
            // uses it unchanged; a null item is ignored.
            items.add(toDataPosition(index), item);
            notifyItemInserted(index);
        }
    }

    /**
     * 添加一条数据，刷新数据集
     */
    public final void add(T data) {
        if (data != null) {
            items.add(data);
            // The new last item sits at index size - 1, which is converted to its layout row for
            // the insert notification.
            notifyItemInserted(toLayoutPosition(items.size() - 1));
        }
    }

    /**
     * 清空数据集
     */
    public final void clear() {
        items.clear();
        // Rebinds every row, header and footer included, because the whole list is dropped at
        // once.
        notifyDataSetChanged();
    }

    /**
     * 获得数据集的size
     */
    public int getDataSize() {
        return items.size();
    }

    /**
     * 获得头部的View
     */
    public final View getHeaderView() {
        return headerView;
    }

    /**
     * 通过指定位置获得数据, 必须传递布局位置
     */
    public final T getItem(int position) {
        // position is a layout position. In a header mode, row 0 maps to index -1 and
        // ArrayList.get throws IndexOutOfBoundsException.
        return items.get(toDataPosition(position));
    }

    /**
     * 获得所有items
     *
     */
    public final List<T> getItems() {
        // Returns the backing list itself, so changes made through it bypass the notify calls.
        return items;
    }

    /**
     * 获得当前状态
     */
    public int getState() {
        return state;
    }

    /**
     * 指定位置删除一条数据
     */
    public final void removeAt(int position) {
        // position is a layout position; the guard compares it with getItemCount, which counts the
        // header and footer rows as well as the data.
        if (getItemCount() > position) {
            items.remove(toDataPosition(position));
            notifyItemRemoved(position);
        }
    }

    /**
     * 删除一条数据
     */
    public final void remove(T item) {
        if (items.contains(item)) {
            // The index is read before removal so that the removed row's layout position can still
            // be computed. equals decides the match, and only the first equal item is removed.
            int index = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(toLayoutPosition(index));
        }
    }

    /**
     * 替换指定位置的数据并刷新该条目, 必须传递布局位置
     */
    public void set(int position, T item) {
        if (item != null) {
            // position is a layout position: it is converted for the list but passed unchanged to
            // notifyItemChanged; null items are ignored.
            items.set(toDataPosition(position), item);
            notifyItemChanged(position);
        }
    }

    /**
     * 用新数据刷新Adapter
     */
    public final void replaceAll(List<T> data) {
        if (data != null) {
            // clear notifies a full change, and addAll then notifies the inserted range; a null
            // list keeps the current data.
            clear();
            addAll(data);
        }
    }

    /**
     * 设置头部View
     */
    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * 设置监听，非头部，非尾部的条目（即数据集）
     *
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * 设置监听，非头部，非尾部的条目（即数据集）
     *
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * 设置头部条目的创建和绑定
     */
    public final void setViewTypeDelegate(ViewTypeDelegate viewTypeDelegate) {
        this.viewTypeDelegate = viewTypeDelegate;
    }

    public void setState(int state, boolean isForceUpdate) {
        // The state is stored either way; without isForceUpdate, the footer shows it only when it
        // is next bound. The forced refresh targets the last row, which is the footer in
        // MODE_FOOTER and MODE_BOTH.
        this.state = state;
        if (isForceUpdate) {
            refreshItem(getItemCount() - 1);
        }

    }

    /**
     * 指定布局位置刷新条目
     */
    public void refreshItem(int position) {
        // Positions at or past getItemCount are ignored.
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }

    }

    /**
     * 必须复写
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 必须复写
     */
    protected abstract void bindItem(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        int count;
        // Adds one row for each header or footer: 10 items give 11 rows in MODE_HEADER or
        // MODE_FOOTER and 12 in MODE_BOTH.
        switch (mode) {
            case MODE_FOOTER:
                count = items.size() + 1;
                break;
            case MODE_HEADER:
                count = items.size() + 1;
                break;
            case MODE_BOTH:
                count = items.size() + 2;
                break;
            case MODE_NONE:
            default:
                count = items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first. With MODE_BOTH and no data, row 0 is the header and row 1
        // the footer; with MODE_FOOTER and no data, row 0 is the footer.
        if (position == 0 && (mode == MODE_HEADER || mode == MODE_BOTH)) {
            return TYPE_HEADER;
        } else if (position + 1 == getItemCount() && (mode == MODE_FOOTER || mode == MODE_BOTH)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The manager is checked once, at attach. Only a GridLayoutManager gets a span lookup
        // here; staggered grids are handled in onViewAttachedToWindow.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Replaces any span lookup already set on the manager.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 头部和底部占满一行
                    return (LoadMoreAdapter.this.getItemViewType(position) == TYPE_HEADER || LoadMoreAdapter.this.getItemViewType(position)
                            == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_FOOTER:
                final FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // Visibility is reset first because a recycled footer holder may have been hidden
                // by STATE_HIDDEN. An unknown state keeps whatever text and progress bar the
                // holder last showed.
                footerHolder.itemView.setVisibility(View.VISIBLE);

                switch (state) {
                    case STATE_NOT_MORE:
                        footerHolder.textView.setText(context.getResources().getString(AppResources.string.state_not_more));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    case STATE_LOADING_MORE:
                    case STATE_LOADING:
                        footerHolder.textView.setText(context.getResources()
                                .getString(AppResources.string.state_loading));
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        break;

                    case STATE_NETWORK_ERROR:
                        footerHolder.textView.setText(context.getResources()
                                .getString(AppResources.string.state_network_error));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    case STATE_HIDDEN:
                        footerHolder.itemView.setVisibility(View.GONE);
                        break;

                    case STATE_REFRESHING:
                        footerHolder.textView.setText(context.getResources()
                                .getString(AppResources.string.state_refreshing));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    case STATE_LOAD_ERROR:
                        footerHolder.textView.setText(context.getResources().getString(AppResources.string.state_load_error));
                        footerHolder.progressBar.setVisibility(View.GONE);
                        break;

                    default:

                }
                break;

            case TYPE_HEADER:
                if (viewTypeDelegate != null) {
                    // The delegate receives the layout position, which is 0 for the header.
                    viewTypeDelegate.bindViewHolder(holder, position);
                }
                break;

            case TYPE_ITEM:
            default:
                // Data rows get the items entry and the converted data index, not the layout
                // position.
                bindItem(holder, getItems().get(toDataPosition(position)),
                        toDataPosition(position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_FOOTER:
                // Footer holders are built here from the module's footer layout; subclasses are
                // never asked for them.
                return new FooterViewHolder(inflater.inflate(AppResources.layout.recycler_footer_view, parent, false));

            case TYPE_HEADER:
                if (viewTypeDelegate != null) {
                    // A header mode without a delegate fails here, when the header row is first
                    // created.
                    return viewTypeDelegate.createViewHolder(parent);
                } else {
                    throw new IllegalArgumentException("you have to impl the interface when using this viewType");
                }

            case TYPE_ITEM:
            default:
                // Every other view type, including any custom type a subclass returns, goes to
                // createItemViewHolder. The holder is stored as its own view's tag, which the
                // shared click handlers read; a null holder is returned without listeners.
                holder = createItemViewHolder(parent, viewType);
                if (holder != null) {
                    holder.itemView.setTag(holder);
                    holder.itemView.setOnLongClickListener(longClickHandler);
                    holder.itemView.setOnClickListener(clickHandler);
                }

        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so full span is set on each holder as it attaches.
        // The header is at row 0; the footer is at row items.size() in MODE_FOOTER and at
        // items.size() + 1 in MODE_BOTH.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (mode == MODE_HEADER) {
                sglp.setFullSpan(holder.getLayoutPosition() == 0);
            } else if (mode == MODE_FOOTER) {
                sglp.setFullSpan(holder.getLayoutPosition() == items.size());
            } else if (mode == MODE_BOTH && (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == items
                    .size() + 1)) {
                sglp.setFullSpan(true);
            }

        }
    }

    /**
     * Holds the footer's text and progress bar, which onBindViewHolder fills from state.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(AppResources.id.pb_footer);
            textView = (TextView) itemView.findViewById(AppResources.id.tv_footer);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Required whenever mode includes a header: createViewHolder builds the header row and
     * bindViewHolder fills it.
     */
    public interface ViewTypeDelegate {
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

        void bindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public abstract static class ItemClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This relies on the tag set in onCreateViewHolder, and a view without it fails here. The
            // position passed on includes the header row, so look data up with getItem, not items.get.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter update has
            // not been laid out yet, and that value is passed on as is.
            handleItemClick(holder.getAdapterPosition(), holder.getItemId());
        }

        /**
         * handle simple click
         *
         * @param position 布局位置
         */
        public abstract void handleItemClick(int position, long itemId);
    }

    public abstract static class ItemLongClickHandler implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // Uses the same tag lookup as ItemClickHandler; the position includes any header row.
            return handleItemLongClick(holder.getAdapterPosition(), holder.getItemId());
        }

        /**
         * handle long click
         *
         * @param position 布局位置
         * @return 是否消费这个点击事件
         */
        public abstract boolean handleItemLongClick(int position, long itemId);
    }

    /**
     * Receives the holder's adapter position, shifted by any header, and its getItemId value.
     */
    public interface OnItemClickListener {
        /**
         * simple click event
         *
         * @param position 布局位置
         */
        public void onItemClick(int position, long itemId);
    }


    public interface OnItemLongClickListener {
        /**
         * long click event
         *
         * @param position 布局位置
         */
        public void onItemLongClick(int position, long itemId);
    }
}
