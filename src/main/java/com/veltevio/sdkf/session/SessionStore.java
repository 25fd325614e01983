/*
 * Persists launch records as a single JSON array string in a preferences file. Every change reads
 * the whole array, edits it and writes it back, and synchronized keeps calls on one instance from
 * interleaving those steps. createRecord only builds a record with a random id, the event code and
 * the current time; it does not store the record.
 */
package com.veltevio.sdkf.session;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps launch records ({"id","event","time"}) in the app's preferences until they are reported.
 */
class SessionStore {

    private static final String PREFS = "veltevio_session";
    private static final String KEY = "records";

    JSONObject createRecord(int event) {
        JSONObject record = new JSONObject();
        try {
            record.put("id", UUID.randomUUID().toString());
            record.put("event", event);
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return record;
    }

    synchronized void save(Context context, JSONObject record) {
        JSONArray all = read(context);
        all.put(record);
        write(context, all);
    }

    synchronized List<JSONObject> loadAll(Context context) {
        JSONArray all = read(context);
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            records.add(all.optJSONObject(i));
        }
        return records;
    }

    /** Removes the given records; true when each of them was stored. */
    synchronized boolean remove(Context context, List<JSONObject> records) {
        List<String> ids = new ArrayList<>();
        for (JSONObject record : records) {
            ids.add(record.optString("id"));
        }
        JSONArray all = read(context);
        JSONArray kept = new JSONArray();
        int removed = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.optJSONObject(i);
            // Records match by id only. Removing [a, b] from a store holding a, b and c keeps c
            // and returns true; if a was already gone, only b is removed and the method returns
            // false.
            if (ids.contains(record.optString("id"))) {
                removed++;
            } else {
                kept.put(record);
            }
        }
        write(context, kept);
        return removed == records.size();
    }

    private JSONArray read(Context context) {
        try {
            // A missing key reads as an empty array. Stored text that cannot be parsed is also
            // treated as empty, so the next write replaces it.
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void write(Context context, JSONArray all) {
        // commit writes before it returns, so a read that follows sees the change.
        prefs(context).edit().putString(KEY, all.toString()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
