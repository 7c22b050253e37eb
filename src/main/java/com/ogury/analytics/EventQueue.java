/*
 * A static, synchronized buffer of events shared across the module. enqueue adds an event, take
 * empties the buffer and returns a copy, and putBack restores a list at the front so that retried
 * events keep their order. Once configure has set an Uploader, flush serializes each buffered
 * event into the record's file and counts it in queueSize. start then sends those files through
 * the SignalSender, clears the count and runs the callback when done.
 */
package com.ogury.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Events waiting for an upload; once configured, flushed to cache files and sent from there. */
public class EventQueue {
    public static EventQueue instance = new EventQueue();
    public final List<PayloadData> events = new ArrayList<>();
    public Context context;
    public SignalRecord record;
    public Uploader uploader;
    public SignalSender sender;
    public int queueSize;
    public boolean sending;
    public Action callback;

    public static void enqueue(PayloadData event) {
        synchronized (instance) {
            instance.events.add(event);
        }
    }

    public static List<PayloadData> take() {
        synchronized (instance) {
            List<PayloadData> list = new ArrayList<>(instance.events);
            instance.events.clear();
            return list;
        }
    }

    public static void putBack(List<PayloadData> list) {
        synchronized (instance) {
            instance.events.addAll(0, list);
        }
    }

    public static boolean hasPending() {
        synchronized (instance) {
            // queueSize counts events that were written to files but not yet sent, so pending
            // covers both buffered and written events.
            return !instance.events.isEmpty() || instance.queueSize != 0;
        }
    }

    public static boolean isIdle() {
        EventQueue q = instance;
        // Before configure there is no uploader, so the queue reports idle whatever it holds.
        return q.uploader == null || !hasPending() && !q.sending;
    }

    public static void configure(Context context, SignalRecord record, Uploader uploader, SignalSender sender) {
        EventQueue q = instance;
        q.context = context;
        q.record = record;
        q.uploader = uploader;
        q.sender = sender;
    }

    public static void flush() {
        EventQueue q = instance;
        if (q.uploader == null) {
            // Without an uploader, events stay in memory for a later flush or take.
            return;
        }
        for (PayloadData event : take()) {
            byte[] line = new EventSendTask(q.context, event, null).doInBackground();
            // An event whose line is null is dropped and not counted.
            if (line != null) {
                q.uploader.write(q.record.name, line);
                q.queueSize++;
            }
        }
    }

    public void start() {
        uploader.send(sender, new Task.Callback() {
            @Override
            public void onDone() {
                // queueSize is reset to 0 on completion, which covers every file that was sent,
                // and then the callback runs if one is set.
                sending = false;
                queueSize = 0;
                if (callback != null) {
                    callback.execute();
                }
            }
        });
        sending = true;
    }
}
