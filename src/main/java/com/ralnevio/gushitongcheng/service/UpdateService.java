package com.ralnevio.gushitongcheng.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk文件的Service
 */

public class UpdateService extends Service {

    public static File downloadDir = null;
    public static File apkFile = null;

    public static boolean downloading = false;

    private String appName;

    private static String downloadUrl;

    private Notification notification;
    private PendingIntent contentPendingIntent;
    private  NotificationManager notificationManager;
    private RemoteViews remoteViews;

    private final Handler updateHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    remoteViews.setTextViewText(R.id.notificationTitle, "下载失败");
                    remoteViews.setTextViewText(R.id.notificationPercent, " ");
                    remoteViews.setViewVisibility(R.id.notificationProgress, View.GONE);
                    notification.contentView = remoteViews;
                    notificationManager.notify(R.layout.notification_activity, notification);
                    stopSelf();
                    break;
                case 1:
                    Uri uri = getApkUri();
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    contentPendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);

                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    remoteViews.setTextViewText(R.id.notificationTitle, "下载成功");
                    remoteViews.setTextViewText(R.id.notificationPercent, " ");
                    remoteViews.setViewVisibility(R.id.notificationProgress, View.GONE);
                    notification.contentView = remoteViews;
                    notification.contentIntent = contentPendingIntent;
                    notificationManager.notify(R.layout.notification_activity, notification);
                    installApk();

                    stopSelf();

                    break;
            }
        }

        ;
    };

    public static void prepareDownloadFile(String appName) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            downloading = true;
            // 安装包放在应用私有目录里，别的应用改不了它
            downloadDir = new File(BaseApplication.getInstance().getFilesDir()
                    + File.separator + "Download");
            apkFile = new File(downloadDir + "/" + appName + ".apk");

            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    downloading = false;
                    e.printStackTrace();
                }
            }
        } else {
            downloading = false;
        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        Uri installUri = getApkUri();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(installUri,
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 私有目录里的安装包交给安装程序：7.0起经FileProvider授权读取，之前的安装程序只认文件地址，
     * 就让它可读(别的应用仍然不能写)
     */
    private Uri getApkUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
        }
        downloadDir.setExecutable(true, false);
        apkFile.setReadable(true, false);
        return Uri.fromFile(apkFile);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        appName = intent.getStringExtra("Key_App_Name");
        downloadUrl = intent.getStringExtra("Key_Down_Url");
        prepareDownloadFile(appName);
        if (downloading) {
            // 下载apk
            Toast.makeText(this, "下载中...", Toast.LENGTH_SHORT).show();
            showNotification();
            startDownload();
        } else {
            Toast.makeText(this, "插入卡", Toast.LENGTH_SHORT).show();
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载文件的具体方法
     *
     * @param urlStr 下载url
     * @param path   下载文件的保存路径
     * @return 下载的文件大小
     * @throws Exception 可能会抛出超时异常或者IO流异常
     */
    public long downloadFile(String urlStr, String path) throws Exception {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection conn = null;
        int progress = 0;
        URL url = new URL(urlStr);
        conn = (HttpURLConnection) url.openConnection();
        try {
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);

        int contentLength = conn.getContentLength();
        int count = 0;
        if (conn.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        inputStream = conn.getInputStream();
        outputStream = new FileOutputStream(path, false);
        byte buffer[] = new byte[1024];

        int readNum = 0;
        long readTotal = 0;
        while ((readNum = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readNum);
            readTotal = readTotal + readNum;
            count += readNum;
            int curProgress = (int) ((long) count * 100 / contentLength);
            if (progress == 0 || curProgress - 3 >= progress) {
                progress += 3;
                remoteViews.setTextViewText(R.id.notificationPercent, progress + "%");
                remoteViews.setProgressBar(R.id.notificationProgress, 100, progress, true);
                notification.contentView = remoteViews;
                notificationManager.notify(R.layout.notification_activity, notification);
            }
        }

        return readTotal;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }
    }

    /**
     * 执行异步任务下载apk
     */
    public void startDownload() {
        DownLoadThread receiver = new DownLoadThread();
        receiver.start();
    }

    /**
     * 异步下载线程
     */
    private class DownLoadThread extends Thread {

        @Override
        public void run() {
            Message msg = new Message();
            try {
                long downloadSize = downloadFile(downloadUrl, apkFile
                        .toString());
                if (downloadSize > 0) {
                    // 下载成功
                    msg.what = 1;
                    updateHandler.sendMessage(msg);
                } else {
                    // 下载失败
                    msg.what = 0;
                    updateHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 下载失败
                // 发送消息

                msg.what = 0;
                updateHandler.sendMessage(msg);
            }
        }
    }

    public void showNotification() {

        notification = new Notification(R.drawable.icon_app, appName + "正在下载", System.currentTimeMillis());//创建消息实例
        notification.flags = Notification.FLAG_ONGOING_EVENT;//消息标志
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_activity);
        remoteViews.setTextViewText(R.id.notificationTitle, appName + "正在下载");
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = remoteViews;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);//获取消息管理器
        notificationManager.notify(R.layout.notification_activity, notification);// 创建消息
    }

}
