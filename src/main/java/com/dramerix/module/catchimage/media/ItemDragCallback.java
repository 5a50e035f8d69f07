/*
 * Adapts ItemTouchHelper gestures on a RecyclerView into calls on two small interfaces. Moves and
 * swipes go to the ItemMoveListener given at construction. Selection and release go to the view
 * holder itself when it implements ItemStateListener. Movement flags depend on the layout manager,
 * and during a swipe the row is faded and translated here instead of by the default drawing.
 * Because long-press drag and view swipe are both switched off, ItemTouchHelper starts a gesture
 * only when startDrag or startSwipe is called on it.
 */
package com.dramerix.module.catchimage.media;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Full opacity: clearView resets the row to it, and onChildDraw subtracts the swipe fraction
     * from it.
     */
    public static final float DEFAULT_ALPHA = 1.0F;

    private final ItemMoveListener callback;

    public ItemDragCallback(ItemMoveListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Holders whose getItemViewType() values differ never swap; the listener is not called and the move is
        // refused.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Positions are read at the moment of the move; the listener's boolean result is ignored
        // and the move is always reported as accepted.
        callback.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // onItemSelected is sent for every non-idle state, before the superclass handling.
            if (viewHolder instanceof ItemStateListener) {
                ((ItemStateListener) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the adapter position is passed on; this class does not remove the item from any
        // data itself.
        callback.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores full opacity, since onChildDraw lowers alpha while a swipe is in progress.
        viewHolder.itemView.setAlpha(DEFAULT_ALPHA);

        if (viewHolder instanceof ItemStateListener)
            ((ItemStateListener) viewHolder).onItemCleared();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag up, down, left and right; no swipe
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // drag up and down; swipe start and end
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = DEFAULT_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is applied here because the superclass drawing is skipped for swipes.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * With this false, a long press does not begin a drag even though getMovementFlags allows drag
     * directions.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }


    public interface ItemMoveListener {

        boolean onItemMoved(int fromPosition, int toPosition);

        void onItemSwiped(int position);
    }


    public interface ItemStateListener {

        void onItemSelected();

        void onItemCleared();
    }
}
