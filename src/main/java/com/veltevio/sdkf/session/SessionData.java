/*
 * Wraps a list of launch records and keeps a reference to the list it was given, so later changes
 * to that list show here. getCount is the list size at the time of the call, and toJson writes
 * that count beside the records as {"count":n,"sessions":[...]}.
 */
package com.veltevio.sdkf.session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The stored launch records merged into one report.
 */
public class SessionData {

    private final List<JSONObject> records;

    SessionData(List<JSONObject> records) {
        this.records = records;
    }

    public int getCount() {
        return records.size();
    }

    public List<JSONObject> getRecords() {
        return records;
    }

    public String toJson() throws JSONException {
        JSONObject report = new JSONObject();
        report.put("count", records.size());
        report.put("sessions", new JSONArray(records));
        return report.toString();
    }
}
