package com.dramerix.module.catchimage.media;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Relays move and swipe gestures to ItemMoveListener and notifies holders that implement
 * ItemStateListener.
 */
public class ItemDragCallback extends android.support.v7.widget.l1.a_2.f_2 {

    public static final float DEFAULT_ALPHA = 1.0F;

    private final ItemMoveListener callback;

    public ItemDragCallback(ItemMoveListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    public boolean A(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        // Holders whose n() values differ never swap; the listener is not called and the move is
        // refused.
        if (viewHolder.n() != target.n()) {
            return false;
        }

        // The return value of onItemMoved is ignored, and true is always returned.
        callback.onItemMoved(viewHolder.l(), target.l());
        return true;
    }


    @Override
    public void C(RecyclerView.d0 viewHolder, int actionState) {
        // 0 is the idle state
        if (actionState != 0) {
            // onItemSelected is sent for every non-idle state, before the superclass handling.
            if (viewHolder instanceof ItemStateListener) {
                ((ItemStateListener) viewHolder).onItemSelected();
            }
        }
        super.C(viewHolder, actionState);
    }

    @Override
    public void D(RecyclerView.d0 viewHolder, int direction) {
        callback.onItemSwiped(viewHolder.l());
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        super.c(recyclerView, viewHolder);

        // Restores full opacity, since w lowers alpha while a swipe is in progress.
        viewHolder.a_5.setAlpha(DEFAULT_ALPHA);

        if (viewHolder instanceof ItemStateListener)
            ((ItemStateListener) viewHolder).onItemCleared();
    }

    @Override
    public int l(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag up, down, left and right; no swipe
            final int dragFlags = 15;
            final int swipeFlags = 0;
            return v(dragFlags, swipeFlags);
        } else {
            // drag up and down; swipe start and end
            final int dragFlags = 3;
            final int swipeFlags = 48;
            return v(dragFlags, swipeFlags);
        }
    }

    @Override
    public void w(Canvas c, RecyclerView recyclerView, RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe state
        if (actionState == 1) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = DEFAULT_ALPHA - Math.abs(dX) / viewHolder.a_5.getWidth();
            // Example: with a width of 200 and dX -50, alpha is 0.75. At |dX| equal to the width,
            // alpha reaches 0.
            viewHolder.a_5.setAlpha(alpha);
            viewHolder.a_5.setTranslationX(dX);
        } else {
            super.w(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean s() {
        return false;
    }

    @Override
    public boolean t() {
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
