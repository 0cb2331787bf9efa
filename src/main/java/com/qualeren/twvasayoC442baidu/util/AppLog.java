/*
 * Sends log messages to Android's Log at four levels and, when enabled, appends them to a file
 * through one shared FileLogger. Each method checks AppConfig.loggingEnabled first and
 * fileLoggingEnabled second, so switching off the first silences both outputs while the second
 * only controls the file.
 */
package com.qualeren.twvasayoC442baidu.util;

import android.util.Log;

public class AppLog {
    private static final String LOG_FILE_SUFFIX = AppLog.class.getName() + ".log";
    private static final String DUMP_FILE_SUFFIX = AppLog.class.getName() + ".dump";

    /**
     * Built when AppLog is first used, even with file logging off, so the FileLogger constructor
     * still creates the log folder on external storage at that point.
     */
    private static FileLogger fileLogger = new FileLogger();

    public static void warn(String tag, String s) {
        if (AppConfig.loggingEnabled) {
            Log.w(tag, s);
            if (AppConfig.fileLoggingEnabled) {
                // The file line carries the tag and message but not the level.
                fileLogger.write(tag, s);
            }
        }
    }

    public static void debug(String tag, String s) {
        if (AppConfig.loggingEnabled) {
            Log.d(tag, s);
            if (AppConfig.fileLoggingEnabled) {
                fileLogger.write(tag, s);
            }
        }
    }

    public static void info(String tag, String s) {
        if (AppConfig.loggingEnabled) {
            Log.i(tag, s);
            if (AppConfig.fileLoggingEnabled) {
                fileLogger.write(tag, s);
            }
        }
    }

    public static void error(String tag, String s) {
        if (AppConfig.loggingEnabled) {
            Log.e(tag, s);
            if (AppConfig.fileLoggingEnabled) {
                fileLogger.write(tag, s);
            }
        }
    }
}
