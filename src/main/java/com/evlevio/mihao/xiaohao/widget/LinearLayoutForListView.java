/*
 * Lays out every row of a ListAdapter as a direct child of a LinearLayout. setAdapter stores the
 * adapter and builds the rows at once. buildViews removes all children and creates each row with
 * no view reuse, so it must be called again after the data changes. Row height comes from the
 * first styled attribute. A row tagged under itemHasMargin with a ListItemModel gets that model's
 * callAmount, in dp, as its top margin.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.xiaohao.model.ListItemModel;

public class LinearLayoutForListView extends LinearLayout {

    private float dividerHeight = 0;
    private ListAdapter adapter;
    private View.OnClickListener itemClickListener = null;
    private View.OnTouchListener itemTouchListener = null;

    public LinearLayoutForListView(Context context) { super(context); init(); }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutForListView);
        // Index 0 of the styleable. A value of 0, or no value, makes rows wrap their content
        // instead of taking a fixed height.
        dividerHeight = ta.getDimension(0, 0);
        ta.recycle();
    }

    public void buildViews() {
        removeAllViews();
        // Example: a dividerHeight of 48.7 gives rows exactly 48 px tall, since the cast truncates
        // the fraction.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int)dividerHeight);
        if (dividerHeight <= 0) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // An adapter must already be set. Each row comes from getView with no convertView and no
        // parent.
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View view = adapter.getView(i, null, null);
            if (view.getTag(R.id.itemHasMargin) != null){
              // The margin keeps the same height rule as other rows; for example, a callAmount of
              // 8 becomes an 8 dp top margin after dpToPx.
              float margin = ((ListItemModel)(view.getTag(R.id.itemHasMargin))).callAmount;
                LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, params.height);
                params1.topMargin = DataFlowFormatter.dpToPx(getContext(), margin);
                view.setLayoutParams(params1);
            }else {
                view.setLayoutParams(params);
            }
            // Rows receive whatever listener is stored at build time, so setOnTouchListener must
            // be called before setAdapter or buildViews for the listener to reach the rows.
            view.setOnTouchListener(itemTouchListener);
            addView(view, i);
        }
    }

    private void init(){

    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        buildViews();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        itemTouchListener = l;
    }
}
