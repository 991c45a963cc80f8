package com.ralnevio.gushitongcheng.utils;

import android.util.Patterns;

public class ScanUtils {

    /**
     * Whether a scanned text is a web address (http or https), e.g. "http://host/a.php?id=1".
     */
    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String value = text.trim();
        String lower = value.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return false;
        }
        return Patterns.WEB_URL.matcher(value).matches();
    }
}
