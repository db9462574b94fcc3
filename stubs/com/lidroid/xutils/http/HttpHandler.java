// Stand-in for the outside SDK com.lidroid.xutils (HTTP download): one running download on its
// own background thread over HttpURLConnection. Callbacks go to the main thread; cancel()
// stops the transfer and reports onCancelled instead of success or failure.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> {

    private static final int TIMEOUT_MS = 30 * 1000;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, File target, boolean autoResume, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    /** Starts the download thread. */
    public HttpHandler<T> start() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each download gets a new daemon thread of its own, so any number run at once; xUtils
        // runs requests as tasks on a shared thread pool.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "xutils-download");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private void download() {
        InputStream in = null;
        OutputStream out = null;
        try {
            long existing = autoResume && target.exists() ? target.length() : 0;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                c.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            final int status = c.getResponseCode();
            if (status == 416 && existing > 0) {
                // The file is already complete.
                finishSuccess(status, existing);
                return;
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                fail(new HttpException(status, c.getResponseMessage()), "HTTP " + status);
                return;
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL && existing > 0;
            long done = append ? existing : 0;
            long length = c.getContentLengthLong();
            final long total = length < 0 ? -1 : length + done;
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = c.getInputStream();
            out = new FileOutputStream(target, append);
            byte[] buf = new byte[8192];
            long lastReport = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    break;
                }
                out.write(buf, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                // Progress is reported at most once per fixed 200 ms interval here; in xUtils the
                // interval comes from the callback's rate setting.
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    reportLoading(total, done);
                }
            }
            out.flush();
            if (cancelled) {
                reportCancelled();
                return;
            }
            reportLoading(total < 0 ? done : total, done);
            finishSuccess(status, done);
        } catch (final Exception e) {
            if (cancelled) {
                reportCancelled();
            } else {
                fail(new HttpException(e), String.valueOf(e.getMessage()));
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void finishSuccess(int status, long length) {
        final ResponseInfo<T> info = new ResponseInfo<>((T) target, status, length);
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void reportLoading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private void reportCancelled() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    private void post(Runnable r) {
        if (callBack != null) {
            mainHandler.post(r);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
