package com.ralnevio.gushitongcheng.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Files kept by key in one folder, up to a total size; past it the least recently used entries are
 * deleted. An entry's file is named after the MD5 of its key. Other files in the folder (pictures
 * the screens write there by name) are not entries and are never deleted by the cache.
 */
public class DiskLruCache {

    private final File directory;
    private final long maxSize;
    /**
     * Entry file names to sizes, least recently used first.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(0, 0.75f,
            true);
    private long size;

    /**
     * Opens the cache in directory, taking over the entries already there in the order they were
     * last written.
     */
    public DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f1.lastModified(), f2.lastModified());
                }
            });
            for (File file : files) {
                if (file.isFile() && isEntryName(file.getName())) {
                    entries.put(file.getName(), file.length());
                    size += file.length();
                }
            }
        }
    }

    public File getCacheDir() {
        return directory;
    }

    public String getDirectory() {
        return directory.getAbsolutePath();
    }

    /**
     * The path of the file named name in dir, making dir when missing.
     */
    public static String createFilePath(File dir, String name) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    public static String getFilePath(String dir, String name) {
        return createFilePath(new File(dir), name);
    }

    /**
     * The file of key, or null when it is not cached. Reading an entry makes it the most recently
     * used.
     */
    public synchronized File get(String key) {
        String name = fileName(key);
        if (entries.get(name) == null) {
            return null;
        }
        File file = new File(directory, name);
        if (!file.exists()) {
            size -= entries.remove(name);
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /**
     * Stores everything in as the entry of key and returns its file. The data is written to a
     * temporary file first, so a failed write leaves no partial entry.
     */
    public File put(String key, InputStream in) throws IOException {
        String name = fileName(key);
        File tmp = File.createTempFile(name, ".tmp", directory);
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            synchronized (this) {
                File file = new File(directory, name);
                Long old = entries.remove(name);
                if (old != null) {
                    size -= old;
                }
                // renamed over an older copy in one step: a load of the same key decoding that file
                // meanwhile never finds it missing
                if (!tmp.renameTo(file)) {
                    throw new IOException("cannot store " + file);
                }
                entries.put(name, file.length());
                size += file.length();
                trimToSize();
                return file;
            }
        } finally {
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> removed = new ArrayList<String>();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            size -= eldest.getValue();
            removed.add(eldest.getKey());
            it.remove();
        }
        for (String name : removed) {
            new File(directory, name).delete();
        }
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEntryName(String name) {
        return name.length() == 32 && name.matches("[0-9a-f]+");
    }
}
