// Stand-in for android.support.v7.widget.helper.ItemTouchHelper (support library, AAR only), with
// its nested Callback. Drag to reorder: startDrag(holder) picks an item up, the item follows the
// finger, and crossing another item asks the callback's onMove to swap them. onSelectedChanged is
// told when an item is picked up and let go, clearView when it is let go. Swipe and the long-press
// start (isLongPressDragEnabled()) are not done.
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private static final int DIRECTION_FLAG_COUNT = 8;
    private static final int HORIZONTAL_FLAGS = LEFT | RIGHT;
    private static final int VERTICAL_FLAGS = UP | DOWN;

    /** What may move where, and what happens when it does. */
    public abstract static class Callback {
        /** Movement flags from the drag and swipe directions. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (swipeFlags | dragFlags)
                    | (swipeFlags << (ACTION_STATE_SWIPE * DIRECTION_FLAG_COUNT))
                    | (dragFlags << (ACTION_STATE_DRAG * DIRECTION_FLAG_COUNT));
        }

        /** Movement flags of the item (built with makeMovementFlags). */
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** The dragged item crossed target; true if the data was moved. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        /** The item was swiped away in direction. */
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** An item was picked up (actionState != 0) or let go (viewHolder null, state 0). */
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        /** The item is back at rest: undo what onChildDraw did to its view. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
            viewHolder.itemView.setTranslationY(0f);
        }

        /** Draws the active item displaced by (dX, dY). */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        /** Whether items may be swiped. */
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        /** Whether a long press starts a drag. */
        public boolean isLongPressDragEnabled() {
            return true;
        }
    }

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private int mActionState = ACTION_STATE_IDLE;
    private int mActivePointerId = -1;
    private float mInitialTouchX;
    private float mInitialTouchY;
    private float mDx;
    private float mDy;
    private int mSelectedStartLeft;
    private int mSelectedStartTop;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    /** Picks the item up for dragging; call it while the finger is down on the list. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView || dragFlags(viewHolder) == 0) {
            return;
        }
        select(viewHolder, ACTION_STATE_DRAG);
    }

    private int dragFlags(RecyclerView.ViewHolder holder) {
        return (mCallback.getMovementFlags(mRecyclerView, holder) >> (ACTION_STATE_DRAG * DIRECTION_FLAG_COUNT)) & 0xff;
    }

    private void select(RecyclerView.ViewHolder selected, int actionState) {
        if (selected == mSelected && actionState == mActionState) {
            return;
        }
        RecyclerView.ViewHolder previous = mSelected;
        mSelected = selected;
        mActionState = selected != null ? actionState : ACTION_STATE_IDLE;
        mDx = 0f;
        mDy = 0f;
        if (selected != null) {
            mSelectedStartLeft = selected.itemView.getLeft();
            mSelectedStartTop = selected.itemView.getTop();
            ViewParent parent = mRecyclerView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        mCallback.onSelectedChanged(mSelected, mActionState);
        if (previous != null && previous != selected) {
            mCallback.clearView(mRecyclerView, previous);
        }
        mRecyclerView.invalidate();
    }

    private void updateDxDy(MotionEvent e, int index) {
        mDx = e.getX(index) - mInitialTouchX;
        mDy = e.getY(index) - mInitialTouchY;
        int flags = dragFlags(mSelected);
        if ((flags & HORIZONTAL_FLAGS) == 0) {
            mDx = 0f;
        }
        if ((flags & VERTICAL_FLAGS) == 0) {
            mDy = 0f;
        }
    }

    /**
     * Swaps with the item under the finger once the last move has been laid out (layout and adapter
     * positions agree); the dragged item's holder moves with it, so the finger over the dragged item
     * itself asks for nothing.
     */
    private void moveIfNecessary() {
        if (mSelected == null || mActionState != ACTION_STATE_DRAG || mRecyclerView.isLayoutRequested()
                || mSelected.getLayoutPosition() != mSelected.getAdapterPosition()) {
            return;
        }
        float x = mInitialTouchX + mDx;
        float y = mInitialTouchY + mDy + mRecyclerView.getScrollY();
        for (int k = 0; k < mRecyclerView.getChildCount(); k++) {
            View child = mRecyclerView.getChildAt(k);
            if (child.getVisibility() != View.VISIBLE
                    || x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(child);
            if (target == null || target == mSelected || target.getLayoutPosition() != target.getAdapterPosition()) {
                return;
            }
            mCallback.onMove(mRecyclerView, mSelected, target);
            return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = e.getPointerId(0);
                mInitialTouchX = e.getX();
                mInitialTouchY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                select(null, ACTION_STATE_IDLE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSelected != null) {
                    int index = e.findPointerIndex(mActivePointerId);
                    if (index >= 0) {
                        updateDxDy(e, index);
                    }
                }
                break;
            default:
                break;
        }
        return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mSelected == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int index = e.findPointerIndex(mActivePointerId);
                if (index >= 0) {
                    updateDxDy(e, index);
                    moveIfNecessary();
                    mRecyclerView.invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                select(null, ACTION_STATE_IDLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSelected != null) {
            View view = mSelected.itemView;
            float dX = mSelectedStartLeft + mDx - view.getLeft();
            float dY = mSelectedStartTop + mDy - view.getTop();
            mCallback.onChildDraw(c, parent, mSelected, dX, dY, mActionState, true);
        }
    }
}
