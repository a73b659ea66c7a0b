/*
 * Formats a byte count with units of 1024, using the largest unit the count reaches.
 */
package com.bellalia.common.bean;

import java.util.Locale;

/**
 * A file size in bytes and its readable form.
 */
public class FileSizeBean {
    private final long size;

    public FileSizeBean(long size) {
        this.size = size;
    }

    /** "512B", "1.5KB", "2.00MB", "1.20GB". */
    public String getSizeStr() {
        // Below 1024 the count is shown whole, e.g. 1023 gives "1023B".
        if (size < 1024) return size + "B";
        // 1536 gives 1.5 with one decimal. Locale.ROOT keeps a dot as the separator on every
        // device.
        if (size < 1024 * 1024) return String.format(Locale.ROOT, "%.1fKB", size / 1024.0);
        // The long literal keeps the product in long arithmetic; 1048576 bytes gives "1.00MB".
        if (size < 1024L * 1024 * 1024) return String.format(Locale.ROOT, "%.2fMB", size / (1024.0 * 1024));
        return String.format(Locale.ROOT, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
