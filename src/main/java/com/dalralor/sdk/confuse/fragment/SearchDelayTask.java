/*
 * Delayed task posted by SearchTextWatcher. When it fires, it hands a SearchUiTask to the
 * fragment's activity so the search runs on the UI thread.
 */
package com.dalralor.sdk.confuse.fragment;

import android.text.Editable;

/**
 * 搜素任务
 */
class SearchDelayTask implements Runnable{
    final SearchTextWatcher watcher;
    final Editable editable;

    SearchDelayTask(SearchTextWatcher watcher, Editable editable) {
        this.watcher = watcher;
        this.editable = editable;
    }

    @Override
    public void run() {
        //在主线程发起搜索
        watcher.fragment.activity.runOnUiThread(new SearchUiTask(this));
    }
}
