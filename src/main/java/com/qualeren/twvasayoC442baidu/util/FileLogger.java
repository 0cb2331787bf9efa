/*
 * Appends timestamped log lines to log.txt in the app's folder on external storage. The
 * constructor makes the folder and tries to open an append stream; write reuses that stream,
 * retries opening it if earlier attempts failed, and skips writing whenever storage is not
 * mounted. Failures are reported only through Android's Log and never thrown to the caller.
 */
package com.qualeren.twvasayoC442baidu.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

final class FileLogger {
    
    private OutputStream stream = null;
    private File logFile = null;
    
    public FileLogger() {
        
        File dir = new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.qualeren.twvasayoC442baidu/files/");
        // The mkdirs result is not checked; if the folder can't be made, opening the file fails
        // and later writes keep retrying.
        dir.mkdirs();
        logFile = new File (dir, "log.txt");

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (!openLogFile(logFile)) {
                Log.w("Log", "Can't open external log file!");
            }
        } else {
            Log.w("Log", "Can't open external log file!");
        }
    }
    
    private boolean openLogFile(File logFile) {
        boolean result = false;
        
        try {
            if (logFile != null) {
                // Append mode keeps lines written by earlier runs.
                stream = new FileOutputStream(logFile, true);
                result = true;
            }
        } catch (IOException e) {
            Log.w("Log", e.getMessage());
            try {
                if (stream != null) {
                    stream.close();
                    stream = null;
                }
            } catch (IOException e1) {
                Log.w("Log", e1.getMessage());
            }
        }
        
        return result;
    }
    
    final public void write(String tag, String s) {

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {                
                // Opens lazily when the constructor could not, for example when storage was
                // unmounted at start and mounted later.
                if (null != stream || openLogFile(logFile)) {
                    // Tab-separated fields: local date and time, tag, message, then a newline.
                    String buffer = new Date().toLocaleString() + "\t"
                        + tag + "\t" + s + "\n";
                    // getBytes uses the platform default charset.
                    stream.write(buffer.getBytes());
                }
            } catch (IOException e) {
                Log.w("Log", "Can't dump log into external file!");
            }
        } else {
            Log.w("Log", "Can't dump log into external file!");
        }
    }
}
