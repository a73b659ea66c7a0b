/*
 * Route path constants for three profile activities; each is the tail of the matching proxy
 * builder's THIS route.
 */
package com.bellalia.router.patientProfile;

final class PatientProfilePaths {

    public final static String ActivityCreateProfile = "/activity/CreateProfileActivity";
    public final static String ActivityProfileImgViewer = "/activity/ProfileImgViewerActivity";
    public final static String ActivityProfileInformation = "/activity/ProfileInformationActivity";

}
