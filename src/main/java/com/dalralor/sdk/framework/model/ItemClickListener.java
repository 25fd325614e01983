/*
 * Click handler bound to one row's holder and position: it moves the adapter's single selection
 * mark onto this row's image via setClickState2, then passes the list entry at that position to
 * the adapter's registered callback.
 */
package com.dalralor.sdk.framework.model;

import android.view.View;

import com.dalralor.sdk.confuse.pay.PayMethod;

class ItemClickListener implements View.OnClickListener {
    final PlayListAdapter.ItemHolder holder;
    final int position;
   final PlayListAdapter adapter;

    ItemClickListener(PlayListAdapter adapter, PlayListAdapter.ItemHolder holder,int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        holder.setClickState2(holder.itemClickedImage);
        PlayListAdapter.getItemClicked(adapter).onClicked((PayMethod) PlayListAdapter.getList(adapter).get(position));
    }
}
