/*
 * Turns a throwable into loggable text. The whole trace, causes included, is written into a
 * StringWriter and returned as one string.
 */
package com.bellalia.analysis.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of exceptions for the performance records.
 */
public class AppExceptionHandler {
    /** The throwable's stack trace with its causes, as printed by printStackTrace. */
    public static String getCallStack(Throwable throwable) {
        // Null gives an empty string, not "null" or an exception.
        if (throwable == null) return "";
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
