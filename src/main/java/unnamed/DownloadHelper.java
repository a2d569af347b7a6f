/*
 * Queues file downloads through the system DownloadManager and reacts to two broadcasts. On a
 * download's completion it opens the saved file; on a package event it launches a package that was
 * queued with needInstall. One lazily built singleton holds both receivers and three shared
 * collections: pending download names, names awaiting launch, and a map from download id to name.
 * Each receiver removes its name and calls releaseIfIdle, which tears everything down once both
 * lists are empty, so the next getInstance registers afresh. downloadInBackground enqueues on a
 * new thread.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadHelper {

    /**
     * Names passed as fileName whose downloads have not completed yet. The list is synchronized
     * because adds happen on a worker thread while removals happen in broadcast callbacks.
     */
    private List<String> downloadNames;
    /**
     * Names also marked needInstall. An entry only leads to a launch if the fileName given at
     * enqueue equals the package name carried by the broadcast.
     */
    private List<String> taskNames;
    /**
     * Maps the id returned by enqueue to its fileName. The completion broadcast carries only the
     * id, so this map tells the receiver which name to remove.
     */
    private ConcurrentHashMap<Long, String> idNameMap;
    /**
     * Application context, so the long-lived singleton holds no Activity.
     */
    private Context context;
    private BroadcastReceiver packageReceiver;
    private BroadcastReceiver completeReceiver;
    private static volatile DownloadHelper instance;
    /**
     * Relative directory under the app's external files area where every download is saved.
     */
    private static final String downloadDir = Environment.DIRECTORY_DOWNLOADS + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Created on the first enqueue; until then getDownloadManager returns null.
     */
    private DownloadManager downloadManager;

    private DownloadHelper(Context context) {
        this.context = context.getApplicationContext();
        downloadNames = Collections.synchronizedList(new ArrayList<String>());
        taskNames = Collections.synchronizedList(new ArrayList<String>());
        idNameMap = new ConcurrentHashMap<>();
        registerReceivers();
    }

    /**
     * Double-checked locking on a volatile field: the outer check skips the lock once the helper
     * is built, and the inner check stops two threads that both saw null from building twice. The
     * first caller's context is kept until release resets instance.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    private void registerReceivers() {
        // Launches a package once it has been installed, if it was marked for that
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // The part of the data URI after its scheme is taken as the package name and
                    // looked up in taskNames.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (getTaskNames(DownloadHelper.this).contains(packageName)) {
                        AppUtils3.launchApp(context, packageName);
                        // The name is removed after launching so a repeated broadcast for that
                        // package does nothing. The helper may then release itself if nothing else
                        // is pending.
                        getTaskNames(DownloadHelper.this).remove(packageName);
                        releaseIfIdle();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        filter.addDataScheme(StringDecoder.decode(new byte[]{}, new byte[]{}));
        context.registerReceiver(packageReceiver, filter);

        // Opens the downloaded file when the download manager reports completion
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // The fallback -1 is returned when the intent lacks this extra.
                    long id = intent.getLongExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor cursor = null;
                    String filePath = null;
                    try {
                        // If this instance never enqueued a download, the manager is null. The
                        // resulting exception is caught and printed, and filePath stays null, so
                        // no file is opened.
                        cursor = getDownloadManager(DownloadHelper.this).query(query);
                        if (cursor.moveToFirst()) {
                            filePath = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the cursor on both the success path and the
                        // exception path.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (filePath != null) {
                        AppUtils.openFile(filePath, getContext(DownloadHelper.this));
                    }
                    // For an id that was never tracked, the lookup gives null and the remove
                    // changes nothing, yet releaseIfIdle still runs.
                    String packageName = (String) getIdNameMap(DownloadHelper.this).get(id);
                    getDownloadNames(DownloadHelper.this).remove(packageName);
                    releaseIfIdle();
                }
            }
        };
        context.registerReceiver(completeReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * These static accessors return the live fields, so changes a caller makes alter the helper's
     * own state.
     */
    public static ConcurrentHashMap getIdNameMap(DownloadHelper helper) {
        return helper.idNameMap;
    }

    public static void tryRelease(DownloadHelper helper) {
        helper.releaseIfIdle();
    }

    public static List getDownloadNames(DownloadHelper helper) {
        return helper.downloadNames;
    }

    public static Context getContext(DownloadHelper helper) {
        return helper.context;
    }

    /**
     * After this, getInstance builds a new helper and registers new receivers, because instance is
     * set back to null.
     */
    private void release() {
        context.unregisterReceiver(packageReceiver);
        context.unregisterReceiver(completeReceiver);
        downloadNames.clear();
        taskNames.clear();
        idNameMap.clear();
        instance = null;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
        }
    }

    public static DownloadManager getDownloadManager(DownloadHelper helper) {
        return helper.downloadManager;
    }

    /**
     * Releases only when no download is pending and no launch is awaited. For example, after a
     * needInstall download completes, downloadNames is empty but taskNames still holds the name.
     * The receivers then stay registered until the package event arrives.
     */
    private void releaseIfIdle() {
        if (downloadNames.isEmpty() && taskNames.isEmpty()) {
            release();
        }
    }

    public static List getTaskNames(DownloadHelper helper) {
        return helper.taskNames;
    }

    public static void startEnqueue(DownloadHelper helper, String title, String url, String fileName, boolean needInstall) {
        helper.enqueueDownload(title, url, fileName, needInstall);
    }

    /**
     * Runs on the thread started by downloadInBackground. Any exception while building or
     * enqueueing is turned into a toast posted to the main looper, since a toast needs a thread
     * with a Looper.
     */
    private void enqueueDownload(final String title, final String url, String fileName, boolean needInstall) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            Uri resource = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(resource);

            // Without a title, the current time in milliseconds becomes the base file name.
            String fileNameFinal = title == null ? String.valueOf(System.currentTimeMillis()) : title;

            // The suffix is appended only when missing, so a title that already ends with it is
            // not doubled.
            if (!fileNameFinal.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                fileNameFinal = fileNameFinal + StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // getExternalFilesDir can return null when external storage is unavailable. The
            // exception from exists() then reaches the catch and shows the toast.
            File file = this.context.getExternalFilesDir(downloadDir + File.separator + fileNameFinal);
            if (file.exists()) {
                file.delete();
            }

            request.setDestinationInExternalFilesDir(this.context, downloadDir, fileNameFinal);
            request.setDescription((title == null ? "" : title) + StringDecoder.decode(new byte[]{}, new byte[]{}));

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecoder.decode(new byte[]{}, new byte[]{}));

            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long id = downloadManager.enqueue(request);
            // Only downloads with a non-empty fileName are tracked. Untracked ones are still
            // opened on completion, but they add no name to either list.
            if (!TextUtils.isEmpty(fileName)) {
                idNameMap.put(id, fileName);
                downloadNames.add(fileName);
                if (needInstall) {
                    taskNames.add(fileName);
                }
            }
        } catch (Exception e) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils2.makeText(getContext(DownloadHelper.this), title + StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Each call starts its own thread, so the order of enqueues across calls is not fixed.
     */
    public void downloadInBackground(final String title, final String url, final String fileName, final boolean needInstall) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startEnqueue(DownloadHelper.this, title, url, fileName, needInstall);
            }
        }).start();
    }

}
