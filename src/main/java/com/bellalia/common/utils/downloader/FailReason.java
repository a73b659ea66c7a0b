/*
 * Pairs one of three failure kinds with the throwable behind it; DownloadTask and Downloader
 * create it, and listeners read it in onFailed.
 */
package com.bellalia.common.utils.downloader;

/**
 * Why a download failed.
 */
public class FailReason {
    public enum FailType {
        /** The server answered with an error status. */
        NETWORK_DENIED,
        /** Reading or writing failed. */
        IO_ERROR,
        /**
         * Any other exception, or a Downloader used before init.
         */
        UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
