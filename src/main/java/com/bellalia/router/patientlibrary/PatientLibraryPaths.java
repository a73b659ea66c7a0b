/*
 * Route path constants for two HealthyBean activities and one patientLibrary service path.
 */
package com.bellalia.router.patientlibrary;

final class PatientLibraryPaths {

    public final static String ACTIVITY_HEALTHY_BEAN_RECHARGE = "/activity/HealthyBeanRecharge";
    public final static String Activity_HealthyBeanRecord = "/activity/HealthyBeanRecord";
    public final static String SERVICE_PATIENT_LIBRARY = "/service/patientLibrary";
}
