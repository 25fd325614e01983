/*
 * Horizontal scroller holding a single LinearLayout row that is rebuilt from the adapter on
 * setAdapter and on each change reported to its data observer.
 */
package com.dalralor.sdk.framework.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把适配器的条目排成一行可横向滚动的列表 (条目自行设置点击监听)
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes one direct child, so all item views go inside this row.
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops changes in a replaced adapter from rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    private void fill() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each item is requested with a null convertView and nothing is recycled, so every
            // change asks the adapter for all items again.
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }
}
