/*
 * Manages one folder of record files that share a prefix and suffix. write appends bytes to a
 * named file. send uploads all matching files in sorted order, grouped into batches capped by file
 * count and byte size. write and the batching are both synchronized on the instance, so a write
 * waits while a send is under way. The upload runs on the given executor, and the completion
 * callback is always posted to the main thread, whether or not every batch went out.
 */
package com.ogury.analytics;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** Files of one folder: appends records to prefix + name + suffix and posts them in limited batches. */
public class Uploader {
    public final SyncExecutor executor;
    public final File dir;
    public final String prefix;
    public final String suffix;
    public final int maxFiles;
    public final long maxBytes;
    public final boolean gzip;
    public final boolean deleteSent;
    public final boolean createDir;

    public Uploader(SyncExecutor executor, File dir, String prefix, String suffix, int maxFiles, long maxBytes,
            boolean gzip, boolean deleteSent, boolean createDir) {
        this.executor = executor;
        this.dir = dir;
        this.prefix = prefix;
        this.suffix = suffix;
        this.maxFiles = maxFiles;
        this.maxBytes = maxBytes;
        this.gzip = gzip;
        this.deleteSent = deleteSent;
        this.createDir = createDir;
    }

    public static byte[] read(File file) throws IOException {
        // The file length is cast to int, and the whole file is read into one array.
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(bytes);
        in.close();
        return bytes;
    }

    /**
     * Each call appends to the file for that name and creates the file when it is absent. An
     * IOException is logged, and those bytes are not written.
     */
    public synchronized void write(String name, byte[] bytes) {
        if (createDir) {
            dir.mkdirs();
        }
        try {
            append(new File(dir, prefix + name + suffix), bytes);
        } catch (IOException e) {
            Logger.log(e, 1);
        }
    }

    public static void append(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    public void send(final SignalSender sender, final Task.Callback done) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendAll(sender);
                } catch (Exception e) {
                    Logger.log(e, 1);
                }
                Logger.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        done.onDone();
                    }
                });
            }
        });
    }

    private synchronized void sendAll(SignalSender sender) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path sends files in name order.
        Arrays.sort(files);
        List<File> batch = new ArrayList<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The extra pass with a null file flushes the last batch.
        for (int i = 0; i <= files.length; i++) {
            File file = i < files.length ? files[i] : null;
            if (file != null && !(file.getName().startsWith(prefix) && file.getName().endsWith(suffix))) {
                continue;
            }
            // A non-empty batch is sent at the end, when it holds maxFiles files, or when the next
            // file would push the body past maxBytes. Example: with maxFiles 100, maxBytes 8192
            // and files of 3000, 4000 and 5000 bytes, the first two go together as 7000 bytes,
            // because 7000 + 5000 exceeds 8192. The third file then goes alone at the end. A file
            // larger than maxBytes still goes out alone, because an empty batch is never flushed.
            if (!batch.isEmpty() && (file == null || batch.size() >= maxFiles || body.size() + file.length() > maxBytes)) {
                byte[] data = body.toByteArray();
                if (gzip) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream out = new GZIPOutputStream(zipped);
                    out.write(data);
                    out.close();
                    data = zipped.toByteArray();
                }
                // A failed post stops the pass and leaves this batch and all later files on disk
                // for the next send.
                if (!sender.post(data)) {
                    return;
                }
                // Sent files are removed only when deleteSent is set; otherwise they stay and are
                // sent again on the next pass.
                for (File sent : batch) {
                    if (deleteSent) {
                        sent.delete();
                    }
                }
                batch.clear();
                body.reset();
            }
            if (file != null) {
                batch.add(file);
                body.write(read(file));
            }
        }
    }
}
