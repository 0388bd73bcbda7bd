/*
 * Fetches an APK with a dedicated OkHttp client into a part file, renames it to the final name,
 * then launches the package installer. download() runs under the instance lock: it replaces the
 * current Task and enqueues that Task's call. The Task then streams the body on an OkHttp worker
 * thread and reports through post(), which moves every event onto the main looper. The single task
 * field is shared by both sides. finished() clears it only while it still points at the ending
 * task, so a late callback from a replaced download cannot clear its successor.
 */
package com.melveren.yongche.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.melveren.yongche.app.MainAppcation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new app version (an APK) over OkHttp into the app's download folder and opens the
 * installer when done. One download runs at a time: a new one cancels the running one. All
 * listener calls arrive on the main thread.
 */
public class DownloadManager {

    /**
     * Progress of a download. onStart comes first; it ends with exactly one of onFinish, onCancel
     * and onError.
     */
    public interface DownloadListener {
        void onStart();

        /**
         * @param progress 0 to 100; stays 0 when the server sends no length
         */
        void onProgress(int progress);

        void onFinish();

        void onCancel();

        void onError(String err);
    }

    /**
     * Content provider authority of the app's shared files (the same as the photo picker's).
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.melveren.yongche.fileProvider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static DownloadManager instance;

    /**
     * Connecting fails after 30 s, and any gap over 60 s between reads fails the call; both end in
     * onError through onFailure or the IOException path.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whatever thread
     * produced it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The running download, null when none runs.
     */
    private Task task;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Starts downloading url into the download folder as fileName + ".apk".
     *
     * @param url      下载地址
     * @param fileName 文件名（不含扩展名）
     * @param listener 进度回调
     */
    public synchronized void download(String url, String fileName, DownloadListener listener) {
        // A running download is stopped without onCancel; its own callbacks then see canceled with
        // notifyCancel false and report nothing.
        if (task != null) {
            task.cancel(false);
        }
        if (TextUtils.isEmpty(url)) {
            post(listener, Event.ERROR, 0, "下载地址为空");
            return;
        }
        File dir = downloadDir();
        if (dir == null) {
            post(listener, Event.ERROR, 0, "存储空间不可用，无法下载");
            return;
        }
        // The target is fileName + ".apk"; e.g. "app_v2" is written first as app_v2.apk.part and
        // then renamed to app_v2.apk.
        task = new Task(listener, new File(dir, fileName + ".apk"));
        // onStart is posted before the url is parsed, so an invalid url gives onStart followed by
        // onError.
        post(listener, Event.START, 0, null);
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a url that cannot be parsed or
            // is not http or https.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // Cleared here because this task never gets a call, so it would never reach
            // finished().
            task = null;
            post(listener, Event.ERROR, 0, "下载地址无效");
            return;
        }
        task.call = client.newCall(request);
        // enqueue returns at once; onResponse or onFailure runs later on an OkHttp worker thread.
        task.call.enqueue(task);
    }

    /**
     * Stops the running download and deletes the partial file.
     *
     * @param notifyListener whether the listener gets onCancel
     */
    public synchronized void cancelDownload(boolean notifyListener) {
        // Unlike download(), this clears the field at once; the cancelled task's later finished()
        // call then finds a different value and does nothing.
        if (task != null) {
            task.cancel(notifyListener);
            task = null;
        }
    }

    /**
     * Compares by identity, so only the current task clears the field; it is called from OkHttp
     * threads, hence the lock.
     */
    private synchronized void finished(Task finishedTask) {
        if (task == finishedTask) {
            task = null;
        }
    }

    private static File downloadDir() {
        Context context = MainAppcation.getInstance();
        // App-specific external storage; when it is unavailable this is null, and a folder under
        // internal storage is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private enum Event {START, PROGRESS, FINISH, CANCEL, ERROR}

    /**
     * A null listener drops every event; otherwise each event becomes one Runnable on the same
     * handler, so events arrive in the order posted.
     */
    private void post(final DownloadListener listener, final Event event, final int progress, final String message) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        listener.onStart();
                        break;
                    case PROGRESS:
                        listener.onProgress(progress);
                        break;
                    case FINISH:
                        listener.onFinish();
                        break;
                    case CANCEL:
                        listener.onCancel();
                        break;
                    case ERROR:
                        listener.onError(message);
                        break;
                }
            }
        });
    }

    /**
     * Opens the system installer for the downloaded APK.
     */
    private void install(File apk, DownloadListener listener) {
        Context context = MainAppcation.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the application context, not an activity, starts the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, APK_MIME_TYPE);
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // No provider for the download folder, or no installer: the file stays where it is.
            post(listener, Event.ERROR, 0, "安装包已下载，但无法打开安装：" + apk.getAbsolutePath());
        }
    }

    /**
     * One download: writes the body into a part file, renamed to the target when complete.
     */
    private class Task implements Callback {
        final DownloadListener listener;
        final File target;
        /**
         * Data goes here first, so the target name only ever holds a complete file; e.g. x.apk is
         * written as x.apk.part.
         */
        final File partFile;
        Call call;
        /**
         * Volatile because cancel() runs on the caller's thread while the read loop checks the
         * flag on an OkHttp thread.
         */
        volatile boolean canceled;
        /**
         * Written before canceled in cancel(), so a thread that sees canceled also sees the
         * matching notify choice.
         */
        volatile boolean notifyCancel;

        Task(DownloadListener listener, File target) {
            this.listener = listener;
            this.target = target;
            this.partFile = new File(target.getPath() + ".part");
        }

        /**
         * The flags are set before the call is cancelled, so the failure path that call.cancel()
         * triggers already reads canceled.
         */
        void cancel(boolean notify) {
            notifyCancel = notify;
            canceled = true;
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            end(null);
        }

        @Override
        public void onResponse(Call call, Response response) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an error carrying the status code; e.g.
            // 404 gives 下载失败（404）.
            if (!response.isSuccessful() || body == null) {
                response.close();
                end("下载失败（" + response.code() + "）");
                return;
            }
            // -1 when the server sends no length; progress then stays 0 until the final 100.
            long total = body.contentLength();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = body.byteStream();
                out = new FileOutputStream(partFile);
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read; the throw joins the IOException path, which deletes
                    // the part file and reports according to the flags.
                    if (canceled) {
                        throw new IOException("canceled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Only whole-percent changes are posted.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // E.g. total 2,000,000: after 8,192 bytes progress 0 is posted once, since
                    // lastProgress starts at -1, and at 20,000 bytes it becomes 1. done * 100 is
                    // long arithmetic, so large files do not overflow.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(listener, Event.PROGRESS, progress, null);
                    }
                }
                out.flush();
                // Closed before the rename and set to null, so the finally block does not close it
                // again.
                out.close();
                out = null;
                // File.renameTo does not reliably replace an existing file on every platform, so
                // an old file of that name is deleted first.
                if (target.exists() && !target.delete()) {
                    throw new IOException("cannot replace " + target);
                }
                if (!partFile.renameTo(target)) {
                    throw new IOException("cannot rename " + partFile);
                }
                finished(this);
                // 100 is sent explicitly because a download without a length never reached it;
                // onFinish follows, then the installer opens.
                post(listener, Event.PROGRESS, 100, null);
                post(listener, Event.FINISH, 0, null);
                // Runs on the OkHttp thread with the application context; if it fails, install()
                // posts onError after the onFinish already queued.
                install(target, listener);
            } catch (IOException e) {
                end(null);
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                response.close();
            }
        }

        /**
         * Ends an unfinished download: a cancel reports onCancel (if asked for), anything else
         * onError with the message given or the network one.
         */
        private void end(String error) {
            finished(this);
            partFile.delete();
            if (canceled) {
                // A download replaced by download() passes false here, so it ends without any
                // callback.
                if (notifyCancel) {
                    post(listener, Event.CANCEL, 0, null);
                }
            } else {
                post(listener, Event.ERROR, 0, error != null ? error : "下载失败，请检查网络后重试");
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more to do with a stream that fails to close.
            }
        }
    }
}
