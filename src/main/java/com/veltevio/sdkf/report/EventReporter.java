/*
 * A single shared instance keeps one value per key in a ConcurrentHashMap. put may be called from
 * any thread, a repeated put replaces the earlier value, and a null key or value throws.
 */
package com.veltevio.sdkf.report;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest value reported for each event key.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
