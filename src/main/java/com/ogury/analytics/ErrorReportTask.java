/*
 * Builds a one-element JSON array describing an exception off the main thread, then hands the
 * bytes to the logger's sender. doInBackground collects the timestamp, the SDK and OS versions,
 * the last action and code from the StorageManager, the package and app info from the Context, and
 * the exception's class, message and full stack trace. onPostExecute reaches the Logger through
 * the ErrorCallbackImpl behind the callback and sends the bytes with a LoggerCallback for that
 * same logger.
 */
package com.ogury.analytics;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportTask extends SafeAsyncTask<Void, byte[]> {

    public static final String KEY_TIMESTAMP = ErrorKeys.TIMESTAMP;
    public static final String KEY_SDK_VERSION = ErrorKeys.SDK_VERSION;
    public static final String KEY_EVENT_TYPE = ErrorKeys.EVENT_TYPE;
    public static final String KEY_EVENT_DATA = ErrorKeys.EVENT_DATA;
    public static final String KEY_PACKAGE_NAME = ErrorKeys.PACKAGE_NAME;
    public static final String KEY_SDK_ID = ErrorKeys.SDK_ID;
    public static final String KEY_APP_INFO = ErrorKeys.APP_INFO;
    public static final String KEY_OS_VERSION = ErrorKeys.OS_VERSION;
    public static final String KEY_ERROR_CLASS = ErrorKeys.ERROR_CLASS;
    public static final String KEY_ERROR_MESSAGE = ErrorKeys.ERROR_MESSAGE;
    public static final String KEY_STACK_TRACE = ErrorKeys.STACK_TRACE;

    public StorageManager event;
    public Context context;
    public Exception exception;
    public ErrorCallback callback;

    public interface ErrorCallback {

    }

    public ErrorReportTask(Context context, StorageManager event, Exception exception, ErrorCallback callback) {
        this.context = context;
        this.event = event;
        this.exception = exception;
        this.callback = callback;
    }

    @Override
    public byte[] doInBackground(Void... params) {
        JSONArray array;
        JSONObject json;
        // Stays null if any put fails with JSONException, so the task's result is then null.
        byte[] bytes = null;
        try {
            array = new JSONArray();
            json = new JSONObject();
            json.put(KEY_TIMESTAMP, System.currentTimeMillis());
            json.put(KEY_SDK_VERSION, StorageManager.getSdkVersion());
            // The event type and event data are the last action and code that were sent, and
            // event, context and exception must all be non-null.
            json.put(KEY_EVENT_TYPE, event.getLastAction());
            json.put(KEY_EVENT_DATA, event.getLastCode());
            json.put(KEY_PACKAGE_NAME, context.getPackageName());
            json.put(KEY_SDK_ID, DeviceInfo.getSdkId(context));
            json.put(KEY_APP_INFO, EventInfo.collect(context).appInfo);
            json.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            json.put(KEY_ERROR_CLASS, exception.getClass().getName());
            // The message repeats the class name, e.g. "java.io.IOException : timeout"; a null
            // message becomes "... : null" through string concatenation.
            json.put(KEY_ERROR_MESSAGE, exception.getClass().getName() + " : " + exception.getMessage());
            // printStackTrace writes into an in-memory StringWriter, so the whole trace, including
            // causes, becomes one string value.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);
            json.put(KEY_STACK_TRACE, stringWriter.getBuffer().toString());
            // The single report is wrapped in an array before serializing.
            array.put(json);
            bytes = array.toString().getBytes();
        } catch (JSONException ignored) {
            // The report could not be built: nothing is sent.
        }
        return bytes;
    }

    @Override
    public void onPostExecute(byte[] data) {
        // With no callback the built bytes are discarded.
        if (callback != null) {
            Logger logger = ((ErrorCallbackImpl) callback).logger;
            logger.sender.send(data, new LoggerCallback(logger));
        }
    }
}
