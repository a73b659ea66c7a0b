package com.bellalia.common.media.me.shaohui.advancedluban;

final class Preconditions {

    /**
     * Asserts that the object is not null. If it is, an
     * {@link NullPointerException} is thrown.
     *
     * @param object Object to check.
     */
    static <T> T checkNotNull(T object) {
        // Returns the argument, so a check can be written inline within an assignment.
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Asserts that the object is not null. If it is, an
     * {@link NullPointerException} is thrown with the given message as a {@link String}.
     *
     * @param object  Object to check.
     * @param message Message for the exception.
     */
    static <T> T checkNotNull(T object, Object message) {
        if (object == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(message));
        }
        return object;
    }
}
