package com.ralnevio.gushitongcheng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the app's windows to the view hierarchy tools of a debug build. It answers, on
 * 127.0.0.1:4939, "LIST" (one "hash title" line per window, then "DONE.") and "GET_FOCUS" (the
 * focused window). In a build that is not debuggable every call does nothing.
 */
public class ViewServer implements Runnable {
    private static final int VIEW_SERVER_PORT = 4939;
    private static final String TAG = "ViewServer";
    private static ViewServer sServer;

    private final Map<View, String> windows = new LinkedHashMap<View, String>();
    private View focusedWindow;
    private final boolean enabled;
    private ServerSocket serverSocket;
    private Thread thread;

    private ViewServer(boolean enabled) {
        this.enabled = enabled;
    }

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            ApplicationInfo info = context.getApplicationInfo();
            boolean debuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            sServer = new ViewServer(debuggable);
            if (debuggable) {
                sServer.start();
            }
        }
        return sServer;
    }

    private void start() {
        try {
            serverSocket = new ServerSocket(VIEW_SERVER_PORT, 10, InetAddress.getByName("127.0.0.1"));
            thread = new Thread(this, TAG);
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            Log.w(TAG, "Could not start the view server on port " + VIEW_SERVER_PORT, e);
        }
    }

    public void addWindow(Activity activity) {
        if (!enabled) {
            return;
        }
        String name = activity.getTitle() != null ? activity.getTitle().toString() : "";
        if (name.length() == 0) {
            name = activity.getClass().getCanonicalName() + "/0x" + System.identityHashCode(activity);
        }
        synchronized (windows) {
            windows.put(activity.getWindow().getDecorView(), name);
        }
    }

    public void removeWindow(Activity activity) {
        if (!enabled) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        synchronized (windows) {
            windows.remove(decor);
            if (focusedWindow == decor) {
                focusedWindow = null;
            }
        }
    }

    public void setFocusedWindow(Activity activity) {
        if (!enabled) {
            return;
        }
        synchronized (windows) {
            focusedWindow = activity.getWindow().getDecorView();
        }
    }

    @Override
    public void run() {
        while (serverSocket != null && !serverSocket.isClosed()) {
            Socket client = null;
            try {
                client = serverSocket.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()), 1024);
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()), 8 * 1024);
                String command = in.readLine();
                if ("LIST".equalsIgnoreCase(command)) {
                    synchronized (windows) {
                        for (Map.Entry<View, String> entry : windows.entrySet()) {
                            out.write(Integer.toHexString(System.identityHashCode(entry.getKey())));
                            out.write(' ');
                            out.append(entry.getValue());
                            out.write('\n');
                        }
                    }
                    out.write("DONE.\n");
                } else if ("GET_FOCUS".equalsIgnoreCase(command)) {
                    synchronized (windows) {
                        if (focusedWindow != null) {
                            out.write(Integer.toHexString(System.identityHashCode(focusedWindow)));
                            out.write(' ');
                            out.append(windows.get(focusedWindow));
                        }
                    }
                    out.write('\n');
                }
                out.flush();
            } catch (IOException e) {
                Log.w(TAG, "Connection error", e);
            } finally {
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException e) {
                        // closing anyway
                    }
                }
            }
        }
    }
}
