/*
 * Opens the screen for a doctor service type. The shorter overloads fill the arguments they lack
 * with empty strings or null and pass everything to the nine-argument overload. That overload
 * builds a Bundle, adds the burying map when it has entries, and picks a routing target and its
 * keys by doctorServiceType.
 */
package com.bellalia.common.utils

import android.app.Activity
import android.os.Bundle

import com.bellalia.router.patientCircle.proxy.PatientCirclePaths
import com.bellalia.router.servicepack.proxy.ServicePackPaths

import java.util.HashMap

import kotlin.jvm.JvmStatic

class CommonActivityUtil {

    companion object {

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId:
        String, unionId: String, packId: String) {
            // Passes an empty unionName and a null burying map; unionName is read only for type 6.
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId, "",
                    unionId, packId, "", null)
        }

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId:
        String, unionId: String, packId: String, referrerId: String) {
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId, "",
                    unionId, packId, referrerId, null)
        }

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId:
        String, unionId: String, buryingMap: HashMap<String, String>?) {
            // Passes an empty packId and referrerId, so whichever target is chosen receives empty
            // strings for those keys.
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId, "",
                    unionId, "", "", buryingMap)
        }

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId:
        String, unionName: String?, unionId: String, packId: String, referrerId: String) {
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId,
                    unionName, unionId, packId, referrerId, null)
        }

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId:
        String, unionName: String?, unionId: String, packId: String, referrerId: String, buryingMap: HashMap<String,
                String>?) {
            val bundle = Bundle()
            // An empty map is left out, so the target sees no buryingJson key rather than an empty
            // map.
            if (buryingMap != null && buryingMap.size > 0) {
                bundle.putSerializable("buryingJson", buryingMap)
            }
            // Only 1, 2, 6, 9 and 11 start a screen; any other value does nothing and the bundle
            // is dropped.
            when (doctorServiceType) {
                // Types 2 and 9 share this patient picker and differ only in source type, which is
                // passed as a string, and in order type.
                2 -> {  //患者选择界面
                    PatientCirclePaths.ActivityChoosePatientV2
                            .with(bundle)
                            .setKey_doctor_id(doctorId)
                            .setKey_union_id(unionId)
                            .setKey_pack_id(packId)
                            .setKey_source_type("1")
                            .setKey_order_type(2)
                            .start(activity)
                }
                6 -> {
                    // Type 6 is the only one that uses doctorName and unionName, and it ignores
                    // unionId, packId and referrerId.
                    ServicePackPaths.ActivityPatientServicePacksList
                            .with(bundle)
                            .setDoctorId(doctorId)
                            .setTitleName(doctorName)
                            .setUnionName(unionName)
                            .start(activity)
                }
                1 -> {
                    // Types 1 and 11 open the confirm screen with referrerId; here the source type
                    // is an Int, 5 for type 1 but 11 for type 11.
                    PatientCirclePaths.ActivityGraphicConfirm
                            .with(bundle)
                            .setKey_union_id(unionId)
                            .setKey_doctor_id(doctorId)
                            .setKey_referrer_id(referrerId)
                            .setKey_pack_id(packId)
                            .setKey_order_type(1)
                            .setKey_source_type(5)
                            .start(activity)
                }
                9 -> {
                    PatientCirclePaths.ActivityChoosePatientV2
                            .with(bundle)
                            .setKey_union_id(unionId)
                            .setKey_doctor_id(doctorId)
                            .setKey_pack_id(packId)
                            .setKey_source_type("9")
                            .setKey_order_type(9)
                            .start(activity)
                }
                11 -> {
                    PatientCirclePaths.ActivityGraphicConfirm
                            .with(bundle)
                            .setKey_union_id(unionId)
                            .setKey_doctor_id(doctorId)
                            .setKey_referrer_id(referrerId)
                            .setKey_pack_id(packId)
                            .setKey_order_type(11)
                            .setKey_source_type(11)
                            .start(activity)
                }
            }
        }
    }
}
