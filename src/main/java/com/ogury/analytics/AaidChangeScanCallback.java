package com.ogury.analytics;

import java.util.Set;

/** Goes on with the run once the files of a changed advertising id are wiped. */
public class AaidChangeScanCallback implements FileScanner.ScanCallback {
    public final SyncManager manager;

    public AaidChangeScanCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Set<CacheEntry> set) {
        // Clears the scanning flag first, then resumes handling the response; the set of wiped
        // entries is not used.
        SyncManager.setScanning(manager, false);
        SyncManager.processResponse(manager);
    }
}
