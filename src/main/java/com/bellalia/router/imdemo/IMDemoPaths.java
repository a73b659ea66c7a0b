/*
 * Holds the bare route path string for the single chat screen.
 */
package com.bellalia.router.imdemo;

final class IMDemoPaths {
    public static final String ActivityPatientSingleChat = "/activity/SingleChatActivity";
}
