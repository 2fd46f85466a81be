/*
 * Downloads an upgrade APK for a given version and installs it when it is done, through one shared
 * instance. doDownloadApp builds the target path from the app name and version under
 * FileDownloader's default save root. If that file exists it is installed at once; otherwise a
 * download task starts with a NotificationListener, unless a task is already tracked in
 * downloadId. NotificationListener makes one NotificationItem per task, and clears downloadId when
 * the notification is destroyed. NotificationItem redraws a low-priority progress notification on
 * each status change and installs the file on completion, reading mContext and oldFile as last set
 * by doDownloadApp.
 */
package com.ixradex.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixradex.R;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

import net.draberex.components.utils.AppUtil;

public class AppDownload {
    /**
     * Zero means no task is in flight. It holds the id returned by start() and goes back to 0 in
     * destroyNotification, so it blocks a second concurrent download.
     */
    private long downloadId = 0;
    private static AppDownload instance = new AppDownload();
    private AppDownload() {}
    public static AppDownload getInstance() {
        return instance;
    }
    /**
     * mContext and oldFile come from the most recent doDownloadApp call; NotificationItem.show
     * reads them when a task completes, so a later call for another version changes which file
     * gets installed.
     */
    private Context mContext;
    private File oldFile;
    public void doDownloadApp(Context context, SoftUpgradeViewModel softUpgradeViewModel) {
        mContext = context;
        String appName = AppUtil.getApplicationName(mContext);
        // For app name "Foo" and version "2.1" this gives "Foo_2.1.apk", so each version has its
        // own file name.
        String appBack = appName + "_" + softUpgradeViewModel.getVersion() + ".apk";
        String rootpath = FileDownloadUtils.getDefaultSaveRootPath();
        String filename = rootpath + File.separator + appBack;
        oldFile = new File(filename);
        // Only the file's existence is checked here, not its size or content.
        if (oldFile.exists()) {
            //文件已经下载完成
            AppUtil.installApk(mContext, oldFile);

        } else {
            // While a task is tracked, repeated calls return without starting another download.
            if (downloadId == 0) {
                downloadId = FileDownloader.getImpl().create(softUpgradeViewModel.getDownloadUrl())
                        .setPath(filename)
                        .setListener(new NotificationListener(new FileDownloadNotificationHelper<NotificationItem>()))
                        .start();
            }
        }
    }

    private class NotificationListener extends FileDownloadNotificationListener {

        NotificationListener(FileDownloadNotificationHelper helper) {
            super(helper);
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            // The title and description are fixed strings; show appends a status word to this
            // description on every update.
            return new NotificationItem(task.getId(), "示例应用", "下载");
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
            // Resetting here lets the next doDownloadApp call start a fresh task.
            downloadId = 0;
        }
    }

    private class NotificationItem extends BaseNotificationItem {
        NotificationChannel channel;
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;
        private NotificationItem(int id, String title, String desc) {
            super(id, title, desc);
            // Notification channels exist only from API 26. The channel id is the task id as a
            // string, which matches setChannelId below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(String.valueOf(getId()), title, NotificationManager.IMPORTANCE_MIN);
                getManager().createNotificationChannel(channel);
                channel.setSound(null, null);
            }

            // One builder is made per item and reused on every show call.
            builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
            builder.setDefaults(4)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(getTitle())
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.hectonmeter_)
                    .setDefaults(8)
                    .setChannelId(String.valueOf(getId()));

        }

        @Override
        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            // getDesc returns the base text each time, so suffixes do not pile up: "下载" becomes
            // "下载 progress", never "下载 started progress".
            String desc = getDesc();
            switch (status) {
                case FileDownloadStatus.pending:
                    desc += " pending";
                    break;
                case FileDownloadStatus.started:
                    desc += " started";
                    break;
                case FileDownloadStatus.progress:
                    desc += " progress";
                    break;
                case FileDownloadStatus.retry:
                    desc += " retry";
                    break;
                case FileDownloadStatus.error:
                    desc += " error";
                    break;
                case FileDownloadStatus.paused:
                    desc += " paused";
                    break;
                case FileDownloadStatus.completed:
                    desc += " completed";
                    // The APK is installed only if the file at the target path exists when the
                    // completed status arrives.
                    if (oldFile.exists()) {
                        AppUtil.installApk(mContext, oldFile);
                    }
                    break;
                case FileDownloadStatus.warn:
                    desc += " warn";
                    break;
            }

            builder.setContentTitle(getTitle())
                    .setContentText(desc);
            if (statusChanged) {
                builder.setTicker(desc);
            }
            // The bar is indeterminate exactly when isShowProgress is false; otherwise it shows
            // getSofar out of getTotal.
            builder.setProgress(getTotal(), getSofar(), isShowProgress ? false : true);
            // Notifying under the task id replaces the earlier notification instead of adding a
            // new one.
            getManager().notify(getId(), builder.build());
        }

    }
}
