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
    public static final String KEY_CACHE_KEY = "4daec7cc";
    public static final String KEY_TRACKING_ENABLED = "bc8bda41";
    public static final String KEY_EVENT_TYPES = "fa47ea12";
    public static final String KEY_LIMITS = "c3a11a66";
    public static final String KEY_LIMIT_PATH = "ca8cd946";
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
    public boolean loaded;
    public String endpoint;
    public Set<String> sourceIds = new LinkedHashSet<>();
    public Set<Integer> typeIds;
    public boolean async;
    public boolean cacheEnabled;
    public String fileName;
    public boolean cacheKey;
    public boolean trackingEnabled;
    public Set<Integer> eventTypes;
    public Limits limits = new Limits();
    public boolean retryEnabled;
    public String flagKey;
    public String sessionId;
    public String tokenId;
    public String tokenSecret;
    public String sdkName;

    public static class Limits {
        public int path = 100;
        public int maxSizeKb = 10;
    }

    public ParsedResponse(Context context, String json) {
        JSONObject o = new JSONObject();
        try {
            o = new JSONObject(json);
            loaded = true;
        } catch (Exception ignored) {
        }
        timestamp = o.optLong(KEY_TIMESTAMP);
        hasError = o.optBoolean(KEY_HAS_ERROR);
        sourceId = o.optString(KEY_SOURCE_ID);
        errorMessage = o.optString(KEY_ERROR_MESSAGE);
        JSONArray a = o.optJSONArray(KEY_TASKS);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject t = a.optJSONObject(i);
            tasks.add(new PendingTask(context, t.optInt(KEY_TASK_ID), t.optLong(KEY_TASK_DELAY),
                    t.optLong(KEY_TASK_PERIOD), t.optBoolean(KEY_TASK_BACKGROUND)));
        }
        endpoint = o.optString(KEY_ENDPOINT);
        a = o.optJSONArray(KEY_SOURCE_IDS);
        for (int i = 0; a != null && i < a.length(); i++) {
            sourceIds.add(a.optString(i));
        }
        typeIds = ints(o, KEY_TYPE_IDS);
        async = o.optBoolean(KEY_ASYNC);
        cacheEnabled = o.optBoolean(KEY_CACHE_ENABLED);
        fileName = o.optString(KEY_FILE_NAME);
        cacheKey = o.optBoolean(KEY_CACHE_KEY);
        trackingEnabled = o.optBoolean(KEY_TRACKING_ENABLED);
        eventTypes = ints(o, KEY_EVENT_TYPES);
        JSONObject l = o.optJSONObject(KEY_LIMITS);
        if (l != null) {
            limits.path = l.optInt(KEY_LIMIT_PATH, 100);
            limits.maxSizeKb = l.optInt(KEY_LIMIT_MAX_SIZE_KB, 10);
        }
        retryEnabled = o.optBoolean(KEY_RETRY_ENABLED);
        flagKey = o.optString(KEY_FLAG_KEY);
        sessionId = o.optString(KEY_SESSION_ID);
        tokenId = o.optString(KEY_TOKEN_ID);
        tokenSecret = o.optString(KEY_TOKEN_SECRET);
        sdkName = o.optString(KEY_SDK_NAME);
    }

    private static Set<Integer> ints(JSONObject o, String key) {
        Set<Integer> set = new LinkedHashSet<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            set.add(a.optInt(i));
        }
        return set;
    }

    public boolean validate() {
        return System.currentTimeMillis() >= timestamp;
    }
}
