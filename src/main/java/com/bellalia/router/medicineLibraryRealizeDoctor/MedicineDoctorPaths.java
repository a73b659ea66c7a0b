/*
 * Package-private constants holding the activity route paths that the public proxy
 * MedicineDoctorPaths appends to its own prefixes.
 */
package com.bellalia.router.medicineLibraryRealizeDoctor;

final class MedicineDoctorPaths {

    // Activity路由表
    public static final String ActivityDrugDetail = "/activity/DrugDetailActivity";
    public static final String ActivityDrugSearchResultForPatient = "/activity/DrugSearchResultForPatientActivity";
}
