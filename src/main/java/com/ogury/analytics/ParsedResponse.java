/*
 * Parses the server's JSON answer into public fields in one constructor pass. Each field reads its
 * own key with an opt lookup, so a missing key leaves 0, false or an empty string instead of
 * failing. Task entries become PendingTask objects bound to the given Context, and integer arrays
 * become ordered sets. Text that is not a JSON object leaves every field at its default and loaded
 * false. validate then compares the parsed timestamp with the clock.
 */
package com.ogury.analytics;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The server's answer to an upload, parsed from its JSON text. */
public class ParsedResponse {
    /**
     * The key names are fixed strings that must match the server's answer; if one is changed, its
     * field reads as its default.
     */
    public static final String KEY_TIMESTAMP = "11391894";
    public static final String KEY_HAS_ERROR = "ad69f834";
    public static final String KEY_SOURCE_ID = "e7e77c7a";
    public static final String KEY_ERROR_MESSAGE = "0ec4c1b9";
    public static final String KEY_TASKS = "7d5b6205";
    public static final String KEY_TASK_ID = "f96abf8d";
    public static final String KEY_TASK_DELAY = "68f4da2c";
    public static final String KEY_TASK_PERIOD = "7e194505";
    public static final String KEY_TASK_BACKGROUND = "001415f4";
    public static final String KEY_ENDPOINT = "db8f4522";
    public static final String KEY_SOURCE_IDS = "6134c1bf";
    public static final String KEY_TYPE_IDS = "e4f98ace";
    public static final String KEY_ASYNC = "a73bf160";
    public static final String KEY_CACHE_ENABLED = "1f111276";
    public static final String KEY_FILE_NAME = "6c96f434";
    public static final String KEY_CACHE_RETRY_ENABLED = "4daec7cc";
    public static final String KEY_TRACKING_ENABLED = "bc8bda41";
    public static final String KEY_EVENT_TYPES = "fa47ea12";
    public static final String KEY_LIMITS = "c3a11a66";
    public static final String KEY_LIMIT_MAX_FILES = "ca8cd946";
    public static final String KEY_LIMIT_MAX_SIZE_KB = "d74a740c";
    public static final String KEY_RETRY_ENABLED = "ae5dbb40";
    public static final String KEY_FLAG_KEY = "4703193f";
    public static final String KEY_SESSION_ID = "83fd0997";
    public static final String KEY_TOKEN_ID = "b176b10d";
    public static final String KEY_TOKEN_SECRET = "f5244ef7";
    public static final String KEY_SDK_NAME = "53a8cacd";

    public long timestamp;
    public boolean hasError;
    public String sourceId;
    public String errorMessage;
    public List<PendingTask> tasks = new ArrayList<>();
    /**
     * It is the only field that tells unparseable text apart from a valid answer whose keys are
     * all missing.
     */
    public boolean loaded;
    public String endpoint;
    public Set<String> sourceIds = new LinkedHashSet<>();
    public Set<Integer> typeIds;
    public boolean async;
    public boolean cacheEnabled;
    public String fileName;
    public boolean cacheRetryEnabled;
    public boolean trackingEnabled;
    public Set<Integer> eventTypes;
    public Limits limits = new Limits();
    public boolean retryEnabled;
    public String flagKey;
    public String sessionId;
    public String tokenId;
    public String tokenSecret;
    public String sdkName;

    /**
     * Batch limits stay at 100 files and 10 KB whenever the answer has no limits object or leaves
     * a limit out.
     */
    public static class Limits {
        public int maxFiles = 100;
        public int maxSizeKb = 10;
    }

    public ParsedResponse(Context context, String text) {
        JSONObject json = new JSONObject();
        try {
            // The constructor throws on text that is not a JSON object. The exception is
            // swallowed, and the empty object created on the line above is read instead.
            json = new JSONObject(text);
            loaded = true;
        } catch (Exception ignored) {
        }
        timestamp = json.optLong(KEY_TIMESTAMP);
        hasError = json.optBoolean(KEY_HAS_ERROR);
        sourceId = json.optString(KEY_SOURCE_ID);
        errorMessage = json.optString(KEY_ERROR_MESSAGE);
        JSONArray array = json.optJSONArray(KEY_TASKS);
        // The null check in the loop condition makes a missing task array add nothing. A task's
        // delay, period and background flag default to 0, 0 and false.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject task = array.optJSONObject(i);
            tasks.add(new PendingTask(context, task.optInt(KEY_TASK_ID), task.optLong(KEY_TASK_DELAY),
                    task.optLong(KEY_TASK_PERIOD), task.optBoolean(KEY_TASK_BACKGROUND)));
        }
        endpoint = json.optString(KEY_ENDPOINT);
        array = json.optJSONArray(KEY_SOURCE_IDS);
        // Source ids keep their first-seen order and drop duplicates, so ["a","b","a"] yields a,
        // b.
        for (int i = 0; array != null && i < array.length(); i++) {
            sourceIds.add(array.optString(i));
        }
        typeIds = ints(json, KEY_TYPE_IDS);
        async = json.optBoolean(KEY_ASYNC);
        cacheEnabled = json.optBoolean(KEY_CACHE_ENABLED);
        fileName = json.optString(KEY_FILE_NAME);
        cacheRetryEnabled = json.optBoolean(KEY_CACHE_RETRY_ENABLED);
        trackingEnabled = json.optBoolean(KEY_TRACKING_ENABLED);
        eventTypes = ints(json, KEY_EVENT_TYPES);
        JSONObject limitsJson = json.optJSONObject(KEY_LIMITS);
        if (limitsJson != null) {
            limits.maxFiles = limitsJson.optInt(KEY_LIMIT_MAX_FILES, 100);
            limits.maxSizeKb = limitsJson.optInt(KEY_LIMIT_MAX_SIZE_KB, 10);
        }
        retryEnabled = json.optBoolean(KEY_RETRY_ENABLED);
        flagKey = json.optString(KEY_FLAG_KEY);
        sessionId = json.optString(KEY_SESSION_ID);
        tokenId = json.optString(KEY_TOKEN_ID);
        tokenSecret = json.optString(KEY_TOKEN_SECRET);
        sdkName = json.optString(KEY_SDK_NAME);
    }

    /**
     * Reads an integer array into an insertion-ordered set. A missing key gives an empty set,
     * never null, and optInt turns a non-numeric entry into 0, so [3,"x",3] gives 3, 0.
     */
    private static Set<Integer> ints(JSONObject json, String key) {
        Set<Integer> set = new LinkedHashSet<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            set.add(array.optInt(i));
        }
        return set;
    }

    /**
     * True once the clock has reached the timestamp. With no timestamp the field is 0, so any
     * current time passes. A timestamp still in the future fails until that moment.
     */
    public boolean validate() {
        return System.currentTimeMillis() >= timestamp;
    }
}
