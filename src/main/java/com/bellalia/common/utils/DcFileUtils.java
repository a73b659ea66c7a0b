/*
 * Reads and writes a whole file as UTF-8 text through a FileChannel. IO errors are printed:
 * readNIO then returns null, and writeNIO returns with no sign of failure.
 */
package com.bellalia.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file text read and write through NIO channels (UTF-8).
 */
public class DcFileUtils {

    /** The file's text, or null when it is missing or cannot be read. */
    public static String readNIO(File file) {
        if (file == null || !file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file); FileChannel fc = in.getChannel()) {
            ByteBuffer bb = ByteBuffer.allocate(4096);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read;
            // clear() resets the position to 0 after each read, so bb.array() bytes 0 to read-1
            // are exactly the new data. A 10,000-byte file takes reads of 4096, 4096 and 1808.
            while ((read = fc.read(bb)) != -1) {
                out.write(bb.array(), 0, read);
                bb.clear();
            }
            // Bytes are decoded only once the whole file is read, so a multi-byte character split
            // across two 4 KB reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Replaces the file's content with text (null writes an empty file); creates parent folders. */
    public static void writeNIO(File file, String text) {
        if (file == null) return;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file); FileChannel fc = out.getChannel()) {
            fc.write(ByteBuffer.wrap((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
