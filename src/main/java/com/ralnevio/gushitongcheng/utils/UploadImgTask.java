package com.ralnevio.gushitongcheng.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads one picture of a publish task. execute(localPath, serverPicPath, serverThumbPicPath)
 * posts the local file as multipart/form-data to AppConfig.uploadUrl: the file in the field
 * "Filedata", and the server paths the client chose for the picture and its thumbnail in the text
 * fields "path" and "thumb_path". onProgress gets the percentage sent; onResult gets "1" when the
 * server answered 200 and "0" otherwise.
 */
public abstract class UploadImgTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "UploadImgTask";
    private static final int TIMEOUT_MS = 30000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private UploadImgEntity uploadImgEntity;
    private TaskInfoEntity taskInfoEntity;

    public abstract void onProgress(Integer process);

    public abstract void onResult(String result);

    public UploadImgEntity getUploadImgEntity() {
        return uploadImgEntity;
    }

    public void setUploadImgEntity(UploadImgEntity uploadImgEntity) {
        this.uploadImgEntity = uploadImgEntity;
    }

    public TaskInfoEntity getTaskInfoEntity() {
        return taskInfoEntity;
    }

    public void setTaskInfoEntity(TaskInfoEntity taskInfoEntity) {
        this.taskInfoEntity = taskInfoEntity;
    }

    @Override
    protected String doInBackground(String... params) {
        if (params == null || params.length < 3 || params[0] == null) {
            return "0";
        }
        File file = new File(params[0]);
        if (!file.isFile()) {
            return "0";
        }
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConfig.uploadUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream headOut = new DataOutputStream(head);
            writeField(headOut, boundary, "path", params[1]);
            writeField(headOut, boundary, "thumb_path", params[2]);
            headOut.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"Filedata\"; filename=\"" + file.getName() + "\""
                    + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            byte[] tail = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8");
            long total = file.length();
            connection.setFixedLengthStreamingMode(head.size() + total + tail.length);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            head.writeTo(out);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                long sent = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            } finally {
                in.close();
            }
            out.write(tail);
            out.flush();
            out.close();
            int code = connection.getResponseCode();
            drain(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            return code == HttpURLConnection.HTTP_OK ? "1" : "0";
        } catch (IOException e) {
            Log.e(TAG, "Upload of " + params[0] + " failed", e);
            return "0";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (values != null && values.length > 0) {
            onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    private static void writeField(DataOutputStream out, String boundary, String name, String value)
            throws IOException {
        out.write((PREFIX + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + LINE_END + (value == null ? "" : value) + LINE_END).getBytes("UTF-8"));
    }

    private static void drain(InputStream in) throws IOException {
        if (in == null) {
            return;
        }
        try {
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // the reply body is not needed, only read to the end
            }
        } finally {
            in.close();
        }
    }
}
