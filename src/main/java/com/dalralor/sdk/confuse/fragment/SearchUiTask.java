/*
 * Searches with the text the edit box holds when this task runs.
 */
package com.dalralor.sdk.confuse.fragment;

/**
 * 在主线程执行搜索
 */
class SearchUiTask implements Runnable {
    final SearchDelayTask delayTask;
    SearchUiTask(SearchDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        delayTask.watcher.fragment.searchCustomers(delayTask.editable.toString());
    }
}
