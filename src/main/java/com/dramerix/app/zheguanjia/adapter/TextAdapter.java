/*
 * Builds list rows in code as single-line TextViews from a String array, with no layout resource.
 * One shared click listener reads the row's position from its tag, records it as the selection,
 * refreshes the list and then tells the optional OnItemClickListener. getView paints the row at
 * mSelectedPosition with the selected background and every other row with the normal one, so the
 * highlight follows the last click.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.R;

/**
 * Single-line text rows of a drop-down list. Rows report their own clicks through
 * OnItemClickListener; the row clicked last is marked with the selected background.
 */
public class TextAdapter extends BaseAdapter {

    /**
     * Both sizes are in dp and are converted to pixels by dp() when a row view is first built.
     */
    private static final int ROW_HEIGHT_DP = 44;
    private static final int ROW_PADDING_DP = 16;

    private final Context mContext;
    private final String[] mItems;
    private final int mSelectedBackground;
    private final int mNormalBackground;
    private float mTextSize = 14;
    /**
     * -1 matches no position, so every row uses the normal background until the first click.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    /**
     * A single listener instance serves every row. It depends on getView resetting the tag each
     * time a view is bound to a new position.
     */
    private final View.OnClickListener mRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Integer stored by getView. A recycled view gets a fresh tag, so this
            // is the row's current position.
            int position = (Integer) view.getTag();
            mSelectedPosition = position;
            // Refreshing the list repaints the backgrounds, so the previously picked row loses its
            // highlight and the new one gains it.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    };

    /**
     * @param items              row texts; null gives no rows
     * @param selectedBackground background of the picked row
     * @param normalBackground   background (selector) of the other rows
     */
    public TextAdapter(Context context, String[] items, int selectedBackground, int normalBackground) {
        mContext = context;
        mItems = items;
        mSelectedBackground = selectedBackground;
        mNormalBackground = normalBackground;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null array the count is 0, so getItem and getView are never asked for a row.
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public String getItem(int position) {
        // There is no bounds check, so a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A convertView that is not a TextView is ignored. Layout, padding, colour and the
        // listener are set up only when a new view is made.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            int height = dp(ROW_HEIGHT_DP);
            int padding = dp(ROW_PADDING_DP);
            // AbsListView.LayoutParams is the parameter type a ListView expects for its rows. The
            // height is fixed to the converted 44 dp.
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
            textView.setOnClickListener(mRowClickListener);
        }
        // Size, text, tag and background are set on every bind, because a recycled view still
        // carries the previous row's values.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setText(mItems[position]);
        textView.setTag(position);
        // For example, with mSelectedPosition 2, row 2 gets mSelectedBackground and rows 0, 1 and
        // 3 get mNormalBackground.
        textView.setBackgroundResource(position == mSelectedPosition
                ? mSelectedBackground : mNormalBackground);
        return textView;
    }

    private int dp(int value) {
        // The value is scaled by screen density and the cast truncates. For example, 44 dp at
        // density 2.625 gives 115.5, which becomes 115 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
