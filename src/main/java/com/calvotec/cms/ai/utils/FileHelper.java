/*
 * getFileAbsolutePath turns a picker uri into a path that the rest of the code can open as a File,
 * copying content uris into the cache. formatFileSize and its alias getFileSize turn byte counts
 * into short texts.
 */
package com.calvotec.cms.ai.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Files picked through the system pickers, and file size texts.
 */
public class FileHelper {

    /**
     * A readable path for a picked file: a file:// uri gives its own path; a content:// uri is
     * copied into the app's cache (folder "picked", under the name the provider shows) and that
     * copy's path is given. Null when the content can't be read.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A uri with no scheme is taken as a plain path too.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String shown = cursor.getString(0);
                // File.getName keeps only the last path part, so a shown name like "a/b.pdf" is
                // saved as "b.pdf" inside "picked".
                name = shown == null ? null : new File(shown).getName();
            }
        } catch (Exception ignored) {
        }
        // The query may fail or give no usable name. In that case the uri's last segment is used,
        // or "file" when there is none.
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A second pick with the same name overwrites the earlier copy.
        File target = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A copy that fails halfway is deleted, so no partial file stays under that name.
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }

    /**
     * Bytes as "512B", "1.5KB", "2.3MB" or "1.1GB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            // Negative sizes print as "0B".
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides until the value is under 1024 or TB is reached. For example, 5368709120 bytes
        // gives 5242880 KB, then 5120 MB, then "5.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static String getFileSize(long size) {
        return formatFileSize(size);
    }
}
