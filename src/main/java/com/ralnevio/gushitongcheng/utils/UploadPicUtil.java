package com.ralnevio.gushitongcheng.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST on a worker thread, e.g. a new avatar to the
 * upload address. The listener learns the file size, the bytes sent so far and, at the end, the
 * HTTP status with the reply text (a status of -1 and the error message when the upload could not
 * be made).
 */
public class UploadPicUtil {
    private static final String TAG = "UploadPicUtil";
    private static final int TIMEOUT_MS = 30000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private static UploadPicUtil instance;
    private OnUploadProcessListener onUploadProcessListener;

    public interface OnUploadProcessListener {
        /** Called once before sending, with the file size in bytes. */
        void initUpload(int fileSize);

        /** Called as the file is sent, with the bytes sent so far. */
        void onUploadProcess(int uploadSize);

        /** Called at the end with the HTTP status and the reply text. */
        void onUploadDone(int responseCode, String message);
    }

    private UploadPicUtil() {
    }

    public static synchronized UploadPicUtil getInstance() {
        if (instance == null) {
            instance = new UploadPicUtil();
        }
        return instance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    /**
     * Sends filePath under the form field fileKey, with params as text fields, to requestURL.
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        final OnUploadProcessListener listener = onUploadProcessListener;
        if (filePath == null || !new File(filePath).isFile()) {
            done(listener, -1, "文件不存在");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(new File(filePath), fileKey, requestURL, params, listener);
            }
        }).start();
    }

    private void upload(File file, String fileKey, String requestURL, Map<String, String> params,
                        OnUploadProcessListener listener) {
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestURL).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            out.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\""
                    + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            int fileSize = (int) file.length();
            if (listener != null) {
                listener.initUpload(fileSize);
            }
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onUploadProcess(sent);
                    }
                }
            } finally {
                in.close();
            }
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();
            int code = connection.getResponseCode();
            InputStream reply = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            done(listener, code, reply == null ? "" : readAll(reply));
        } catch (IOException e) {
            Log.e(TAG, "Upload of " + file + " failed", e);
            done(listener, -1, "上传失败: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void done(OnUploadProcessListener listener, int code, String message) {
        if (listener != null) {
            listener.onUploadDone(code, message);
        }
    }
}
