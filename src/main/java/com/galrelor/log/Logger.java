/*
 * Every public method maps to an android.util.Log priority and calls the private log. That method
 * builds the text, adds a stack trace when a throwable is given, and reads the tag once so all
 * adapters see the same tag for one message.
 */
package com.galrelor.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging facade. A message is formatted with String.format only when arguments are given,
 * then sent to every added adapter that accepts its priority.
 */
public final class Logger {

    /**
     * Copy-on-write lets addAdapter run while another thread is iterating in log. With no adapters
     * added, every message is dropped.
     */
    private static final List<AndroidLogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();
    private static volatile String sTag = "EJSDK";

    private Logger() {
    }

    public static void tag(String tag) {
        sTag = tag;
    }

    public static void addAdapter(AndroidLogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void w(Throwable throwable) {
        log(Log.WARN, throwable, null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    private static void log(int priority, Throwable throwable, String message, Object... args) {
        // e("code %d", 5) gives "code 5". With no args, a literal "100%" is left unformatted, and
        // a null message becomes empty text.
        String text = message == null ? "" : args == null || args.length == 0 ? message : String.format(message, args);
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            // A throwable alone yields just its trace. With a message, the trace follows it on a
            // new line.
            text = text.isEmpty() ? trace.toString() : text + "\n" + trace;
        }
        String tag = sTag;
        for (AndroidLogAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }
}
