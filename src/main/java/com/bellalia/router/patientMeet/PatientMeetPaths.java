/*
 * Declares two route path constants, each the tail of a matching proxy route string.
 */
package com.bellalia.router.patientMeet;

final class PatientMeetPaths {

    public final static String LiveRecordActivity = "/activity/LiveRecordActivity";
    public final static String ActivityLivePreview = "/activity/LivePreviewActivity";

}
