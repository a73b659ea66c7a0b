/*
 * Forwards to FileUtil.readFileData, so a missing or unreadable file yields "" rather than null.
 */
package com.bellalia.common.utils;

import com.bellalia.common.media.utils.FileUtil;

import java.io.File;

/**
 * Another name of FileUtil.readFileData.
 */
public class FileUtils {
    public static String readFile(File file) {
        return FileUtil.readFileData(file);
    }
}
