/*
 * Shows one scrolling list inside the view_distance layout and reports which row was picked. The
 * given DropDownItem list is turned into parallel arrays of labels and ids that feed a
 * TextAdapter. A click on row i remembers that label as showText and sends (itemsVaule[i],
 * items[i]) to the registered OnSelectListener. Only the list constructor supplies data; the
 * others leave both arrays null.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.TextAdapter;
import com.dramerix.app.zheguanjia.bean.DropDownItem;
import com.dramerix.app.zheguanjia.interf.ViewBaseAction;

import java.util.List;

public class SingleColumnView extends RelativeLayout implements ViewBaseAction {

    private ListView mListView;
    private OnSelectListener mOnSelectListener;
    private Context mContext;
    private TextAdapter adapter;

    private String showText = "item1";

    /**
     * Parallel arrays: index i holds the label and id of the same item.
     */
    private String items[];
    private String itemsVaule[];

    List<DropDownItem> data;

    public SingleColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SingleColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleColumnView(Context context) {
        super(context);
        init(context);
    }

    public SingleColumnView(Context context, List<DropDownItem> data) {
        super(context);
        // Must be set before init, which reads data to build the arrays.
        this.data = data;
        init(context);

    }

    private void init(final Context context) {

        // With null data both arrays stay null and the adapter receives a null label array.
        if(data!=null){
            items=new String[data.size()];
            itemsVaule=new String[data.size()];
            for(int i=0;i<data.size();i++){
                DropDownItem tmp=data.get(i);
                items[i]=tmp.getName();
                itemsVaule[i]=tmp.getId();
            }
        }

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg));


        // 区域表示
        mListView = (ListView) findViewById(R.id.listView);

        adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(14);
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, clicks are ignored and showText keeps its previous value.
                if (mOnSelectListener != null) {
                    showText = items[position];
                    mOnSelectListener.getValue(itemsVaule[position], items[position]);
                }
            }

        });

    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        /**
         * The first argument is the item's id, the second its label.
         */
        public void getValue(String distance, String showText);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

}
