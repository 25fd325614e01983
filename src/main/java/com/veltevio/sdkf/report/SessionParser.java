package com.veltevio.sdkf.report;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a session report ({"count":n,"sessions":[...]}): it succeeds when the JSON is well formed
 * and holds the number of sessions it declares.
 */
public class SessionParser {

    public ParseResult parse(Context context, String json, boolean strict) {
        try {
            JSONObject report = new JSONObject(json);
            JSONArray sessions = report.getJSONArray("sessions");
            int count = report.getInt("count");
            return new ParseResult(count == sessions.length(), count);
        } catch (JSONException e) {
            return new ParseResult(false, 0);
        }
    }
}
