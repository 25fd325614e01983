/*
 * Runnable that runs a search on the fragment's UI thread, using the text the given Editable holds
 * when the posted task executes. The fragment is reached through the item-click listener.
 */
package com.dalralor.sdk.confuse.fragment;

import android.text.Editable;

/**
 * 搜索关键字输入回掉
 */
class ItemSearchTask implements Runnable {
    final CustomerItemClickListener itemListener;
    final Editable editable;
    ItemSearchTask(CustomerItemClickListener itemListener, Editable editable) {
        this.itemListener = itemListener;
        this.editable = editable;
    }

    @Override
    public void run() {
        itemListener.fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemListener.fragment.searchCustomers(editable.toString());
            }
        });
    }
}
