/*
 * Debounces typing in the search box. Each text change cancels the fragment's pending search and
 * schedules a new SearchDelayTask, so a search runs only after two seconds with no further edits.
 */
package com.dalralor.sdk.confuse.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化回调
 */
class SearchTextWatcher implements TextWatcher {
    final CustomerFragment2 fragment;

    SearchTextWatcher(CustomerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.pendingSearch != null) {
            fragment.handler.removeCallbacks(fragment.pendingSearch);
        }
        fragment.pendingSearch = new SearchDelayTask(this, s);
        // For example, edits at 0 ms and 1500 ms produce a single search at 3500 ms, using the
        // text as it is at that moment.
        fragment.handler.postDelayed(fragment.pendingSearch, 2000);
    }
}
