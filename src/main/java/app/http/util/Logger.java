/*
 * Writes messages at error level under the tag OkHttp, only while debug is true.
 */
package app.http.util;

import android.util.Log;

/**
 * 日志打印类
 */
public class Logger {

    private static boolean debug = false;

    private final static String TAG = "OkHttp";

    public static void log(String info) {
        if (debug) {
            Log.e(TAG, info);
        }
    }
}
