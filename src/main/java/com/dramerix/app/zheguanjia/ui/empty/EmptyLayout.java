/*
 * Covers a list with one of three states picked by setErrorType: a spinner while loading, a
 * tap-to-reload message on network error, or a no-data message. setErrorType always makes the
 * layer visible first, then hides it again for any type other than the three it knows.
 * getErrorState returns the last type passed in, even an unknown one.
 */
package com.dramerix.app.zheguanjia.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.R;

/**
 * 列表的加载中、网络错误、无数据提示层
 */
public class EmptyLayout extends LinearLayout {

    /**
     * Any value other than 1, 2 or 3, not just HIDE_LAYOUT, hides the whole layer.
     */
    public static final int HIDE_LAYOUT = 4;
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;

    private final ProgressBar mLoading;
    private final TextView mText;
    private int mErrorState = HIDE_LAYOUT;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Shown instead of the list under it: covers its rows and takes their taps.
        setBackgroundResource(R.color.bg);
        setClickable(true);
        mLoading = new ProgressBar(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mLoading);
        addView(mText);
        // Starts hidden, so the list shows until a state is set.
        setErrorType(HIDE_LAYOUT);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setErrorType(int type) {
        mErrorState = type;
        // Made visible before the switch; the default case sets it back to GONE.
        setVisibility(VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                mText.setText("网络错误，点击重新加载");
                mText.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            case NETWORK_LOADING:
                // While loading only the spinner shows; the text is hidden but keeps its old
                // message.
                mText.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case NODATA:
                mText.setText("暂无数据");
                mText.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
