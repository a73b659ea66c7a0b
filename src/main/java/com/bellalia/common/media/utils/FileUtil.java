/*
 * Reads a whole file as bytes or as UTF-8 text, and writes a JPEG copy of an image beside the
 * original. readFileData builds on getFileByteCode, so a missing or unreadable file gives an empty
 * result in both rather than an exception. compressImageToFile2 instead reports every failure as a
 * FileNotFoundException.
 */
package com.bellalia.common.media.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the media code: read a file, compress an image.
 */
public class FileUtil {

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] getFileByteCode(File file) {
        if (file == null || !file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 8 KB chunks. Only the first len bytes of each read are new, so
            // a short final read of 100 bytes writes just those 100.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The file's text (UTF-8), or "" when it cannot be read. */
    public static String readFileData(File file) {
        byte[] data = getFileByteCode(file);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Re-encodes the image at path as JPEG with the given quality (0-100) into a file beside it
     * ("<name>_compress.jpg") and returns that file.
     */
    public static File compressImageToFile2(String path, int quality) throws FileNotFoundException {
        File src = new File(path);
        if (!src.exists()) throw new FileNotFoundException(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) throw new FileNotFoundException("not an image: " + path);
        // The source name keeps its extension, so photo.png becomes photo.png_compress.jpg, and an
        // existing file of that name is overwritten.
        File out = new File(src.getParentFile(), src.getName() + "_compress.jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        } finally {
            // Recycled in finally so the decoded pixels are freed whether or not the write fails.
            // The bitmap must not be used after this.
            bitmap.recycle();
        }
        return out;
    }
}
