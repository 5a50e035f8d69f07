/*
 * Footer row for lists that shows the loading state as a text line plus a progress bar.
 * setFooterType switches between five states.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.fragment.BaseLinearLayout;

public class ListFooterView extends BaseLinearLayout {
    
    /**
     * State codes accepted by setFooterType. Only TYPE_LOADING shows the progress bar.
     */
    public static final int TYPE_NORMAL    = 0;
    public static final int TYPE_LOADING   = 1;
    public static final int TYPE_NO_MORE   = 2;
    public static final int TYPE_ERROR     = 3;
    public static final int TYPE_NET_ERROR = 4;
    
    @BindView(R.id.pb_footer)
    ProgressBar mFooterProgressBar;
    
    @BindView(R.id.tv_footer)
    TextView mFooterText;
    
    public ListFooterView(Context context) {
        super(context);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_view_footer;
    }
    
    /**
     * Sets the text from the matching string resource and shows the progress bar only for
     * TYPE_LOADING. Any other code leaves the footer unchanged.
     */
    public void setFooterType(int type) {
        
        switch (type) {
            case TYPE_NORMAL:
                mFooterText.setText(getResources().getString(R.string.footer_type_normal));
                mFooterProgressBar.setVisibility(GONE);
                break;
            case TYPE_LOADING:
                mFooterText.setText(getResources().getString(R.string.footer_type_loading));
                mFooterProgressBar.setVisibility(VISIBLE);
                break;
            case TYPE_NO_MORE:
                mFooterText.setText(getResources().getString(R.string.footer_type_not_more));
                mFooterProgressBar.setVisibility(GONE);
                break;
            case TYPE_ERROR:
                mFooterText.setText(getResources().getString(R.string.footer_type_error));
                mFooterProgressBar.setVisibility(GONE);
                break;
            case TYPE_NET_ERROR:
                mFooterText.setText(getResources().getString(R.string.footer_type_net_error));
                mFooterProgressBar.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
    
    
}
