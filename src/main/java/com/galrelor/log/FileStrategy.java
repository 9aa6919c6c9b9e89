/*
 * Each call opens the file in append mode, writes one UTF-8 line and closes it, so no handle stays
 * open between calls.
 */
package com.galrelor.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each message as a line "time level/tag: message" to a file.
 */
public class FileStrategy implements LogStrategy {

    /**
     * Indexed by android.util.Log priority, e.g. WARN (5) gives 'W'. The values 0, 1 and anything
     * out of range give '?'.
     */
    private static final String LEVELS = "??VDIWEA";

    private final File mFile;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileStrategy(String filePath) {
        mFile = new File(filePath);
    }

    /**
     * Synchronized because SimpleDateFormat is not thread-safe, and so that lines from concurrent
     * threads do not interleave.
     */
    @Override
    public synchronized void log(int priority, String tag, String message) {
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(mFile, true), "UTF-8")) {
            writer.write(mDateFormat.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            // Nowhere left to report a failing log file
        }
    }
}
