package com.ogury.analytics;

/** The URLs and executors of one sync run. */
public class IConfig {
    public String logUrl = AppSettings.LOG_URL;
    public String dataUrl = AppSettings.DATA_URL;
    public SyncExecutor baseUrl = new SyncExecutor();
    public SyncExecutor syncUrl = new SyncExecutor();
    public SyncExecutor executor = new SyncExecutor();

    public void release() {
        baseUrl.stop();
        syncUrl.stop();
        executor.stop();
    }
}
