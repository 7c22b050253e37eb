/*
 * Per-run URLs that default to the AppSettings values, plus three SyncExecutors; release stops
 * each of the three in turn.
 */
package com.ogury.analytics;

/** The URLs and executors of one sync run. */
public class IConfig {
    public String logUrl = AppSettings.LOG_URL;
    public String dataUrl = AppSettings.DATA_URL;
    public SyncExecutor networkExecutor = new SyncExecutor();
    public SyncExecutor fileExecutor = new SyncExecutor();
    public SyncExecutor executor = new SyncExecutor();

    public void release() {
        networkExecutor.stop();
        fileExecutor.stop();
        executor.stop();
    }
}
