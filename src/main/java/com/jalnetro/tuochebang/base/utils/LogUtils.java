/*
 * Static shortcut that writes an error-level message to Android's log.
 */
package com.jalnetro.tuochebang.base.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
