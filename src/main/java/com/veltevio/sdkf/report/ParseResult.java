package com.veltevio.sdkf.report;

/**
 * Outcome of parsing a session report: success and the number of sessions it holds.
 */
public class ParseResult {

    private final boolean success;
    private final int count;

    public ParseResult(boolean success, int count) {
        this.success = success;
        this.count = count;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCount() {
        return count;
    }
}
