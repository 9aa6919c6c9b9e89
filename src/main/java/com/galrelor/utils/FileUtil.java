package com.galrelor.utils;

import com.galrelor.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes a whole UTF-8 text file. Failures are logged, never thrown.
 */
public class FileUtil {

    /**
     * Replaces the file's content, creating missing parent folders.
     */
    public static void write(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.w(e);
        }
    }

    /**
     * The file's content, or null when it is missing or unreadable.
     */
    public static String read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int count = 0;
            while (count < bytes.length) {
                int n = in.read(bytes, count, bytes.length - count);
                if (n < 0) {
                    break;
                }
                count += n;
            }
            return new String(bytes, 0, count, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.w(e);
            return null;
        }
    }
}
