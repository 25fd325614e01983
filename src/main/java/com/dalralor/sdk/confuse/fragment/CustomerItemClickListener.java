/*
 * Handles taps on hot-question rows for CustomerFragment2: row 0 is shown from its own title and
 * content, and any other row has its detail fetched by id.
 */
package com.dalralor.sdk.confuse.fragment;

import com.dalralor.sdk.s.app.floatwindow.adpater.CustomerListAdapter;
import com.dalralor.sdk.confuse.entity.ContentItem;

/**
 * 常见问题点击回调
 */
class CustomerItemClickListener implements CustomerListAdapter.ItemOnClickListener {
    final CustomerFragment2 fragment;
    CustomerItemClickListener(CustomerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickItem(int position, ContentItem item) {
        if (position ==0) {
            fragment.showChatFragment(item.getTitle(), item.getContent());
        } else {
            fragment.openQuestion(String.valueOf(item.getId()));
        }
    }
}
