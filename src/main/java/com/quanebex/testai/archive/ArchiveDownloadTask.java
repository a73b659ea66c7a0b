package com.quanebex.testai.archive;

/**
 * The download behind an ArchiveTaskInfo (its mTask); downloads themselves run in the file
 * viewer's downloader.
 */
public class ArchiveDownloadTask {
}
