/*
 * mTabs and mPanels are matched by index, and mOpenPosition holds the index of the open tab, or -1
 * when none is open. Each open wraps the panel in a new FrameLayout and PopupWindow shown under
 * this bar. Every close, whether programmatic or by an outside tap, ends in onPanelClosed through
 * the popup's dismiss listener. onPanelClosed hides the panel, deselects the tab and clears the
 * popup, so at most one panel is open at a time.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.interf.ViewBaseAction;

import java.util.ArrayList;

/**
 * A row of tabs, one per title. Tapping a tab drops its panel below the bar; tapping the same tab
 * again, tapping outside or onPressBack() closes it. Panels that implement ViewBaseAction hear
 * show() and hide().
 */
public class ExpandTabView extends LinearLayout {

    private static final int TAB_HEIGHT_DP = 40;

    private final ArrayList<TextView> mTabs = new ArrayList<TextView>();
    private final ArrayList<View> mPanels = new ArrayList<View>();
    private PopupWindow mPopupWindow;
    /**
     * -1 means no panel is open.
     */
    private int mOpenPosition = -1;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab per title; panels.get(i) drops down under tab i.
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> panels) {
        // Closed before the lists are cleared, so onPanelClosed can still reach the old panel and
        // tab.
        closePanel();
        removeAllViews();
        mTabs.clear();
        mPanels.clear();
        // The lists may differ in length; a tab with no panel, or a null one, only closes whatever
        // is open.
        mPanels.addAll(panels);
        // 40dp in pixels: at density 2 that is 80 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_HEIGHT_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tab.setLayoutParams(new LayoutParams(0, height, 1));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(getResources().getColor(R.color.text_black));
            tab.setBackgroundResource(R.drawable.choose_eara_item_selector);
            tab.setText(titles.get(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the open tab closes it; a tap on any other tab switches the panel.
                    if (mOpenPosition == position) {
                        closePanel();
                    } else {
                        openPanel(position);
                    }
                }
            });
            mTabs.add(tab);
            addView(tab);
        }
    }

    public String getTitle(int position) {
        // Out-of-range positions give "" instead of throwing.
        if (position < 0 || position >= mTabs.size()) {
            return "";
        }
        return mTabs.get(position).getText().toString();
    }

    public void setTitle(String text, int position) {
        if (position >= 0 && position < mTabs.size()) {
            mTabs.get(position).setText(text);
        }
    }

    /**
     * Closes the open panel, if any.
     */
    public void onPressBack() {
        closePanel();
    }

    private void openPanel(int position) {
        // Closing first resets mOpenPosition and the old tab's selected state before the new panel
        // opens.
        closePanel();
        View panel = position < mPanels.size() ? mPanels.get(position) : null;
        if (panel == null) {
            return;
        }
        // A view can have only one parent, and the panel is still inside the FrameLayout from its
        // last opening; re-adding it without this would throw IllegalStateException.
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        FrameLayout content = new FrameLayout(getContext());
        content.addView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches dismiss the popup on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take the back key, which dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPanelClosed();
            }
        });
        // Set after closePanel has reset it to -1.
        mOpenPosition = position;
        mTabs.get(position).setSelected(true);
        if (panel instanceof ViewBaseAction) {
            ((ViewBaseAction) panel).show();
        }
        // Anchored to this bar, so the panel drops down just below the tabs.
        mPopupWindow.showAsDropDown(this);
    }

    private void closePanel() {
        // dismiss calls the dismiss listener, which resets the state.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // The dismiss listener resets the open tab.
            mPopupWindow.dismiss();
        } else {
            // With no showing popup, the state is reset directly, for example when nothing was
            // open.
            onPanelClosed();
        }
    }

    private void onPanelClosed() {
        if (mOpenPosition >= 0) {
            // The bounds checks keep a stale position from indexing past either list.
            View panel = mOpenPosition < mPanels.size() ? mPanels.get(mOpenPosition) : null;
            if (panel instanceof ViewBaseAction) {
                ((ViewBaseAction) panel).hide();
            }
            if (mOpenPosition < mTabs.size()) {
                mTabs.get(mOpenPosition).setSelected(false);
            }
        }
        mOpenPosition = -1;
        // Dropped so the next open builds a fresh popup.
        mPopupWindow = null;
    }
}
