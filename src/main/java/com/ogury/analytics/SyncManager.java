/*
 * Runs one sync at a time, with a three-value state in an atomic integer: 0 idle, 1 started, 2
 * finished. start() moves 0 to 1 and fetches the aaid; the fetch callback either rescans the cache
 * folders, clears the cache, or goes on to processResponse. processResponse uploads through
 * EventUploader or falls back to the stored response, which handleResponse acts on by running its
 * tasks, building an EventTracker, configuring the EventQueue and starting a ScanScheduler.
 * finishWithCode moves 1 to 2, stops tracker and scheduler and drains the queue; once canRun holds
 * and no scan is pending, resetAndNotify returns the state to 0 and tells the listener.
 */
package com.ogury.analytics;

import android.content.Context;
import android.util.Log;

import com.ogury.core.internal.aaid.OguryAaid;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncManager implements Action {
    public static final String TRACKING_PREFIX = FileNames.TRACKING_PREFIX;
    public static final String TRACKING_SUFFIX = FileNames.TRACKING_SUFFIX;
    public static final String CACHE_PREFIX = FileNames.CACHE_PREFIX;
    public static final String CACHE_SUFFIX = FileNames.CACHE_SUFFIX;
    public static final String ERROR_LOG_TYPE = LogTypes.ERROR_LOG_TYPE;
    /**
     * Shared instance created lazily by getInstance; it is not replaced once set.
     */
    public static SyncManager instance;
    public SyncListener listener;
    public final Context context;
    /**
     * 0 means idle, 1 a run in progress, 2 a finished run still waiting for tracker, scheduler or
     * queue to wind down before it returns to 0.
     */
    public AtomicInteger state;
    /**
     * While true, resetAndNotify refuses to return the state to 0, so a cache scan in progress
     * keeps the run from ending early.
     */
    public boolean scanning;
    public IConfig config;
    public ScanScheduler scanScheduler;
    public EventTracker tracker;
    public SyncStorage storage;
    /**
     * When true, the aaid callback takes the cache-clearing branch even if the ad-tracking flag
     * did not change.
     */
    public boolean forceUpdate;

    public interface SyncListener {
        void onSyncEnded();
    }

    public static SyncManager getInstance(Context context) {
        if (instance == null) {
            // The constructor keeps only the application context, so the shared instance does not
            // hold on to the caller's context.
            instance = new SyncManager(context);
        }
        return instance;
    }

    public SyncManager(Context context) {
        this.context = context.getApplicationContext();
        this.state = new AtomicInteger(0);
        this.scanning = false;
    }

    /**
     * Starts a run when idle: a call during a run does nothing.
     */
    public void start() {
        // The compare-and-set makes a second call during a run a no-op; config and storage are
        // rebuilt fresh for every run.
        if (this.state.compareAndSet(0, 1)) {
            this.config = new IConfig();
            this.storage = new SyncStorage(this.context);
            fetchAdvertisingId();
        }
    }

    /**
     * Static helper used from the anonymous callbacks; it returns the value it was given.
     */
    public static boolean setScanning(SyncManager manager, boolean scanning) {
        manager.scanning = scanning;
        return scanning;
    }

    public static void processResponse(SyncManager manager) {
        // Once finishWithCode has moved the state to 2, any late call here is ignored.
        if (!manager.isStarted()) {
            return;
        }
        try {
            ParsedResponse parsedResponse = manager.storage.response;
            // The upload path is taken only when there is network and either no stored response or
            // the stored one validates; otherwise control falls to the stored-response branch
            // below.
            if ((parsedResponse == null || parsedResponse.validate())
                    && NetworkUtils.hasNetworkConnection(manager.context)) {
                boolean limitReached;
                // At most 10 requests per day (day number since epoch)
                if (manager.storage.getPreferences().getInt(SyncStorage.KEY_LAST_REQUEST_DAY, 0)
                        == (int) Math.floor(System.currentTimeMillis() / 8.64E07F)
                        && manager.storage.getPreferences().getInt(SyncStorage.KEY_REQUEST_COUNT, 0) >= 10) {
                    // Example: stored day equals today's day number and stored count is 10, so
                    // code 500 is queued and no upload happens; the count is only read here.
                    EventQueue.enqueue(DeviceInfo.create(500));
                    limitReached = true;
                } else {
                    limitReached = false;
                }
                if (!limitReached) {
                    // On upload the method returns at once; the rest of the run continues from
                    // UploadResultHandler.
                    new EventUploader(manager.context, manager.storage)
                            .upload(manager.config.logUrl, new UploadResultHandler(manager));
                    return;
                }
            }
            // Reached when the upload is skipped: the cached response is used if present, else the
            // run ends through abort with code 601.
            if (manager.storage.response != null) {
                manager.storage.response.validate();
                manager.handleResponse();
                return;
            }
            manager.abort();
        } catch (Exception e2) {
            manager.handleError(e2);
        }
    }

    public void finishWithCode(int code) {
        // Only the first call per run acts; later calls, or calls while idle, do nothing, so the
        // codes are queued once.
        if (this.state.compareAndSet(1, 2)) {
            EventQueue.enqueue(DeviceInfo.create(code));
            // Code 101 is always queued after the caller's code.
            EventQueue.enqueue(DeviceInfo.create(101));
            // If nothing is left running, the run ends right here instead of stopping components.
            if (canRun()) {
                resetAndNotify();
                return;
            }
            try {
                stopTracking();
                stopScanning();
                // If the queue has no pending events at this point, nothing more is done here;
                // stopScanning above may already have called execute.
                if (EventQueue.hasPending()) {
                    EventQueue.flush();
                    if (EventQueue.hasPending()) {
                        EventQueue eventQueue = EventQueue.instance;
                        QueueDrainListener drainListener = new QueueDrainListener(this);
                        // The drain listener is registered only when the queue still holds
                        // entries, so it can resume the shutdown once the queue empties.
                        if (eventQueue.queueSize != 0) {
                            eventQueue.callback = drainListener;
                            eventQueue.start();
                        }
                    } else {
                        // The flush emptied the queue, so execute re-checks whether the run can
                        // end.
                        execute();
                    }
                }
            } catch (Exception e3) {
                Logger.log(e3, 1);
                resetAndNotify();
            }
        }
    }

    public boolean isStarted() {
        return this.state.get() == 1;
    }

    public boolean isFinished() {
        return this.state.get() == 2;
    }

    @Override
    public void execute() {
        if (!isFinished()) {
            this.tracker.isDone();
        }
        if (isStarted() && this.tracker.isDone()) {
            finishWithCode(601);
        } else if (canRun()) {
            resetAndNotify();
        }
    }

    public final void abort() {
        finishWithCode(601);
    }

    /**
     * Any failure is logged and ends the run with code 601.
     */
    public final void handleError(Exception exc) {
        Logger.log(exc, 1);
        finishWithCode(601);
    }

    public final void fetchAdvertisingId() {
        if (!isStarted()) {
            return;
        }
        try {
            // The result arrives on the config's network executor; both callbacks end in either a
            // branch below or finishWithCode.
            new AaidFetcher(this.context).fetch(this.config.networkExecutor, false, new AaidFetcher.Callback() {
                @Override
                public void onSuccess(AaidFetcher fetcher, OguryAaid aaid) {
                    try {
                        // Read before the id is overwritten, so it still holds the previous run's
                        // id for the change test below.
                        String storedAaid = storage.getStoredAaid();
                        String id = aaid.getId();
                        if (storage.aaid == null || storage.aaid.isEmpty() || !storage.aaid.equals(id)) {
                            storage.getEditor().putString(SyncStorage.KEY_AAID, id);
                            storage.aaid = id;
                        }
                        boolean fake = aaid.isFake();
                        if (storage.aaidFake == null || storage.aaidFake.booleanValue() != fake) {
                            storage.getEditor().putBoolean(SyncStorage.KEY_AAID_FAKE, fake);
                            storage.aaidFake = fake;
                        }
                        // An empty or missing previous id counts as no change, so a first run goes
                        // straight to the tracking check. Example: stored "a", new "b" gives true
                        // and a full cache rescan.
                        boolean aaidChanged = storedAaid != null && !storedAaid.isEmpty()
                                && !storedAaid.equals(aaid.getId());
                        // Read before the new flag is written, so it reflects the previous run.
                        boolean wasTrackingEnabled = storage.wasAdTrackingEnabled();
                        boolean adTrackingEnabled = aaid.isAdTrackingEnabled();
                        if (storage.adTrackingEnabled == null
                                || storage.adTrackingEnabled.booleanValue() != adTrackingEnabled) {
                            storage.getEditor()
                                    .putBoolean(SyncStorage.KEY_AD_TRACKING_ENABLED, adTrackingEnabled);
                            storage.getEditor().apply();
                            storage.adTrackingEnabled = adTrackingEnabled;
                        }
                        // The aaid branch takes priority; a tracking change or forceUpdate only
                        // clears the cache, and with neither the flow moves to processResponse.
                        boolean trackingChanged = adTrackingEnabled != wasTrackingEnabled || forceUpdate;
                        if (aaidChanged) {
                            SyncManager.setScanning(SyncManager.this, true);
                            checkAndPrepare(new AaidChangeScanCallback(SyncManager.this));
                        } else if (trackingChanged) {
                            SyncManager.setScanning(SyncManager.this, true);
                            storage.clearCache(config.fileExecutor, false,
                                    new TrackingChangeCallback(SyncManager.this));
                        } else {
                            SyncManager.processResponse(SyncManager.this);
                        }
                    } catch (Exception e1) {
                        SyncManager.this.handleError(e1);
                    }
                }

                @Override
                public void onFailure(AaidFetcher fetcher, Exception e1, int level) {
                    Logger.log(e1, level);
                    SyncManager.this.finishWithCode(601);
                }
            });
        } catch (Exception e2) {
            handleError(e2);
        }
    }

    public final void handleResponse() {
        if (!isStarted()) {
            return;
        }
        ParsedResponse parsedResponse = this.storage.response;
        // The message is logged only for an error response whose source id matches ERROR_LOG_TYPE
        // and has non-empty text.
        if (parsedResponse.hasError && parsedResponse.sourceId.equals(ERROR_LOG_TYPE)
                && parsedResponse.errorMessage != null && !parsedResponse.errorMessage.isEmpty()) {
            Log.e("Ogury", parsedResponse.errorMessage);
        }
        ParsedResponse response = this.storage.response;
        if (response != null) {
            for (PendingTask pendingTask : response.tasks) {
                // Failures of single tasks are ignored
                try {
                    // Each task runs either through runInBackground or run, chosen by its own
                    // flag.
                    if (pendingTask.background) {
                        pendingTask.runInBackground();
                    } else {
                        pendingTask.run();
                    }
                } catch (Exception ignored) {
                }
            }
            ParsedResponse loadedResponse = this.storage.response;
            // An unloaded response triggers a cache scan; its callback clears the scanning flag
            // and then either finishes the run or, if already finished, resets it.
            if (!loadedResponse.loaded) {
                this.scanning = true;
                checkAndPrepare(new FileScanner.ScanCallback() {
                    @Override
                    public void onComplete(Set<CacheEntry> set) {
                        SyncManager.setScanning(SyncManager.this, false);
                        if (!SyncManager.this.isFinished()) {
                            SyncManager.this.finishWithCode(601);
                        } else if (SyncManager.this.canRun()) {
                            SyncManager.this.resetAndNotify();
                        }
                    }
                });
            } else if (loadedResponse.endpoint.isEmpty() && this.storage.response.sourceIds.isEmpty()) {
                finishWithCode(601);
            } else {
                ParsedResponse currentResponse = this.storage.response;
                // Async responses post an integration log runnable only while the run is still
                // started; others post an ActionRunnable with no action.
                if (currentResponse != null && currentResponse.async) {
                    if (isStarted()) {
                        Logger.getMainHandler().post(new IntegrationLogRunnable(this.context, this.storage));
                    }
                } else {
                    Logger.getMainHandler().post(new ActionRunnable(null));
                }
                // With caching enabled the queue is configured to persist signals in the cache
                // folder, capped at 100 files and 10240 bytes; otherwise pending events are
                // flushed.
                if (this.storage.response.cacheEnabled) {
                    if (isStarted()) {
                        try {
                            SignalRecord signalRecord = new SignalRecord(this.config.networkExecutor,
                                    this.storage.response.fileName);
                            Uploader uploader = new Uploader(this.config.fileExecutor, this.storage.getCacheDir(),
                                    CACHE_PREFIX, CACHE_SUFFIX, 100, 10240L, false, true, true);
                            SignalSender signalSender = new SignalSender(this.config.logUrl,
                                    this.storage.getApiKey(), this.storage.getStoredAaid(),
                                    this.storage.getSdkVersion(), this.storage.response.cacheRetryEnabled);
                            EventQueue.configure(this.context, signalRecord, uploader, signalSender);
                        } catch (Exception e3) {
                            Logger.log(e3, 1);
                        }
                    }
                } else {
                    EventQueue.flush();
                }
                // The tracker is built only while the run is still started; its start receives
                // this manager as the callback it reports back to.
                if (this.storage.response.trackingEnabled && isStarted()) {
                    try {
                        EventSender eventSender = new EventSender(this.config.dataUrl, this.config.networkExecutor,
                                this.storage.getEventsDir(), this.storage.response.eventTypes);
                        Uploader trackingUploader = new Uploader(this.config.fileExecutor, this.storage.getTrackingDir(),
                                TRACKING_PREFIX, TRACKING_SUFFIX, this.storage.response.limits.maxFiles,
                                this.storage.response.limits.maxSizeKb * 1024L, true, true, true);
                        SignalSender trackingSender = new SignalSender(this.config.logUrl,
                                this.storage.getApiKey(), this.storage.getStoredAaid(),
                                this.storage.getSdkVersion(), this.storage.response.retryEnabled);
                        SessionTracker sessionTracker = new SessionTracker(this.config.fileExecutor,
                                this.storage.response.flagKey, this.storage.response.sessionId,
                                this.storage.response.tokenId, this.storage.response.tokenSecret,
                                this.storage.response.sdkName);
                        this.tracker = new EventTracker(this.context, eventSender, trackingUploader, trackingSender,
                                sessionTracker,
                                new TrackingStore(this.context, EventTracker.STORE_NAME, EventTracker.STORE_KEY, 0L),
                                new SessionRecorder(this.context, sessionTracker));
                        // A failure while building or starting the tracker is logged and the run
                        // continues without it, leaving the tracker field as it was.
                        this.tracker.start(this);
                    } catch (Exception e4) {
                        Logger.log(e4, 1);
                    }
                }
                if (!this.storage.response.sourceIds.isEmpty()) {
                    ParsedResponse scanResponse = this.storage.response;
                    Set<String> sourceIds = scanResponse.sourceIds;
                    Set<Integer> typeIds = scanResponse.typeIds;
                    if (isStarted()) {
                        try {
                            this.scanScheduler = new ScanScheduler(this.context);
                            CacheScanner cacheScanner = new CacheScanner(this.context, sourceIds);
                            ScanScheduler scheduler = this.scanScheduler;
                            // Only the first type id from the set is used; an empty set makes
                            // next() throw, which the catch below logs.
                            int typeId = typeIds.iterator().next();
                            SyncExecutor executor = this.config.executor;
                            // The scheduler is started once; its fields are set before the task is
                            // handed to the executor so stopScanning finds them filled.
                            if (!scheduler.running) {
                                scheduler.running = true;
                                scheduler.scanner = cacheScanner;
                                scheduler.executor = executor;
                                scheduler.awaitTermination = false;
                                ScanScheduler.ScanRunnable task = scheduler.new ScanRunnable(typeId, executor, false);
                                scheduler.task = task;
                                scheduler.executor.execute(task);
                            }
                        } catch (Exception e5) {
                            Logger.log(e5, 1);
                        }
                    }
                }
            }
        } else {
            handleError(new WrappedException());
        }
    }

    public final void stopTracking() {
        try {
            EventTracker eventTracker = this.tracker;
            // Status 1 is treated as running and moved to 2, then each running source is stopped.
            if (eventTracker != null && eventTracker.status == 1) {
                eventTracker.status = 2;
                for (TrackingSource source : eventTracker.registry.sources) {
                    if (source.isRunning()) {
                        source.stop();
                    }
                }
            }
        } catch (Exception e2) {
            Logger.log(e2, 1);
            // After a failure, execute re-checks whether the run can now be finished or reset.
            execute();
        }
    }

    public final void stopScanning() {
        try {
            ScanScheduler scheduler = this.scanScheduler;
            // Does nothing when no scheduler was created or it is already stopped.
            if (scheduler != null && scheduler.running) {
                scheduler.running = false;
                scheduler.task.cancel();
                scheduler.executor.stop();
                // Waits for the executor only when the scheduler asked for it; handleResponse sets
                // the flag to false.
                if (scheduler.awaitTermination) {
                    DeviceInfo.awaitTermination(scheduler.executor);
                }
                // Stopping the scheduler can make canRun true, so the end of the run is
                // re-checked.
                execute();
            }
        } catch (Exception e2) {
            Logger.log(e2, 1);
            execute();
        }
    }

    /**
     * True only when the tracker is absent or done, the scheduler is absent or stopped, and the
     * event queue is idle.
     */
    public final boolean canRun() {
        EventTracker currentTracker = this.tracker;
        ScanScheduler currentScheduler = this.scanScheduler;
        return (currentTracker == null || currentTracker.isDone())
                && (currentScheduler == null || !currentScheduler.running) && EventQueue.isIdle();
    }

    public final void resetAndNotify() {
        // A run is reset only from state 2 and only when no cache scan is pending.
        if (!isFinished() || this.scanning) {
            return;
        }
        try {
            if (this.config != null) {
                this.config.release();
            }
        } catch (Exception e2) {
            Logger.log(e2, 1);
        }
        // Back to 0 so a later start() can begin a new run.
        this.state.set(0);
        if (this.listener != null) {
            this.listener.onSyncEnded();
        }
    }

    public final void checkAndPrepare(final FileScanner.ScanCallback scanCallback) {
        // Pending events are flushed before the cache folders are scanned.
        EventQueue.flush();
        Logger logger = Logger.instance;
        // With an active logger the scan is started from the main thread
        if (logger != null && logger.mode != 0) {
            Action action = new Action() {
                @Override
                public void execute() {
                    SyncManager.this.scanCacheFiles(scanCallback);
                }
            };
            Logger.getMainHandler().post(new ActionRunnable(action));
            return;
        }
        scanCacheFiles(scanCallback);
    }

    public final void scanCacheFiles(FileScanner.ScanCallback scanCallback) {
        Set<CacheEntry> entries = new HashSet<>();
        // Four storage folders get flag 0, and the extra path, when set, gets flag 1.
        entries.add(new CacheEntry(this.storage.getEventsDir().getAbsolutePath(), 0));
        entries.add(new CacheEntry(this.storage.getTrackingDir().getAbsolutePath(), 0));
        entries.add(new CacheEntry(this.storage.getTempDir().getAbsolutePath(), 0));
        entries.add(new CacheEntry(this.storage.getCacheDir().getAbsolutePath(), 0));
        String extraPath = TrackingSource.extraCachePath;
        if (extraPath != null) {
            entries.add(new CacheEntry(extraPath, 1));
        }
        try {
            new FileScanner(this.context, entries, scanCallback).executeTask(this.config.fileExecutor, false);
        } catch (TaskRejectedException unused) {
            if (scanCallback != null) {
                scanCallback.onComplete(entries);
            }
        }
    }
}
