/*
 * Deletes files on a background task: for each entry, tag 0 deletes the folder's direct children,
 * and any other tag deletes the path itself. When it is done, it hands the same set to the
 * callback, if one was given.
 */
package com.ogury.analytics;

import android.content.Context;

import java.io.File;
import java.util.Set;

/** Deletes what the entries hold, then calls back on the main thread. */
public class FileScanner extends SafeAsyncTask<Void, Set<CacheEntry>> {
    public final Set<CacheEntry> entries;
    public final ScanCallback callback;

    public interface ScanCallback {
        void onComplete(Set<CacheEntry> set);
    }

    public FileScanner(Context context, Set<CacheEntry> entries, ScanCallback callback) {
        this.entries = entries;
        this.callback = callback;
    }

    @Override
    public Set<CacheEntry> doInBackground(Void... p) {
        for (CacheEntry entry : entries) {
            File file = new File(entry.path);
            // listFiles returns null for a missing path or a non-folder, and the null check skips
            // that entry; File.delete fails on a non-empty subfolder, so such folders stay.
            File[] files = entry.tag == 0 ? file.listFiles() : new File[] {file};
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        return entries;
    }

    @Override
    public void onPostExecute(Set<CacheEntry> set) {
        if (callback != null) {
            callback.onComplete(entries);
        }
    }
}
