// Stand-in for the MultiThreadDownload library's DownloadManager (com.aspsine.multithreaddownload):
// downloads over HTTP into a file, split across several threads by byte range when the server
// allows it, reporting start, connection, progress, pause, completion or failure to the caller's
// CallBack on the main thread. Downloads are known by the tag the caller gives.
package com.aspsine.multithreaddownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Task> tasks = new HashMap<String, Task>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadConfiguration configuration = new DownloadConfiguration();
    private ExecutorService executor;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DownloadConfiguration configuration) {
        this.configuration = configuration;
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(configuration.maxThreadNum);
    }

    /** Starts the download unless one with this tag is still running. */
    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (tasks.containsKey(tag)) {
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(configuration.maxThreadNum);
        }
        Task task = new Task(request, tag, callBack, configuration.threadNum);
        tasks.put(tag, task);
        executor.execute(task);
    }

    public synchronized void pause(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.paused = true;
        }
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            task.paused = true;
        }
    }

    private synchronized void finished(String tag) {
        tasks.remove(tag);
    }

    private class Task implements Runnable {
        final DownloadRequest request;
        final String tag;
        final CallBack callBack;
        final int threadNum;
        final AtomicLong finished = new AtomicLong();
        volatile boolean paused;
        long total;
        int lastProgress = -1;

        Task(DownloadRequest request, String tag, CallBack callBack, int threadNum) {
            this.request = request;
            this.tag = tag;
            this.callBack = callBack;
            this.threadNum = Math.max(1, threadNum);
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStarted();
                    callBack.onConnecting();
                }
            });
            try {
                File file = new File(request.folder, request.title.toString());
                HttpURLConnection connection = open(-1, -1);
                total = connection.getContentLengthLong();
                final boolean rangeSupport = "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"))
                        && total > 0;
                final long length = total;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onConnected(length, rangeSupport);
                    }
                });
                if (rangeSupport && threadNum > 1) {
                    connection.disconnect();
                    downloadInRanges(file);
                } else {
                    RandomAccessFile out = new RandomAccessFile(file, "rw");
                    try {
                        out.setLength(0);
                        copy(connection.getInputStream(), out);
                    } finally {
                        out.close();
                        connection.disconnect();
                    }
                }
                if (paused) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDownloadPaused();
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCompleted();
                        }
                    });
                }
            } catch (final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailed(new DownloadException("download of " + request.uri + " failed", e));
                    }
                });
            } finally {
                finished(tag);
            }
        }

        private void downloadInRanges(File file) throws Exception {
            RandomAccessFile sized = new RandomAccessFile(file, "rw");
            sized.setLength(total);
            sized.close();
            long part = total / threadNum;
            final List<Exception> errors = new ArrayList<Exception>();
            List<Thread> threads = new ArrayList<Thread>();
            for (int i = 0; i < threadNum; i++) {
                final long start = i * part;
                final long end = i == threadNum - 1 ? total - 1 : start + part - 1;
                final File target = file;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpURLConnection connection = open(start, end);
                            RandomAccessFile out = new RandomAccessFile(target, "rw");
                            try {
                                out.seek(start);
                                copy(connection.getInputStream(), out);
                            } finally {
                                out.close();
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                            synchronized (errors) {
                                errors.add(e);
                            }
                        }
                    }
                });
                threads.add(thread);
                thread.start();
            }
            for (Thread thread : threads) {
                thread.join();
            }
            if (!errors.isEmpty()) {
                throw errors.get(0);
            }
        }

        private HttpURLConnection open(long start, long end) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (start >= 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                throw new IOException("HTTP " + code);
            }
            return connection;
        }

        private void copy(InputStream in, RandomAccessFile out) throws IOException {
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!paused && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progressed(n);
                }
            } finally {
                in.close();
            }
        }

        private void progressed(int bytes) {
            final long done = finished.addAndGet(bytes);
            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
            synchronized (this) {
                if (progress == lastProgress) {
                    return;
                }
                lastProgress = progress;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onProgress(done, total, progress);
                }
            });
        }

        private void post(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
