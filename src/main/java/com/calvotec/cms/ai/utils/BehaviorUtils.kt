/*
 * Records user behaviour events with the tracking library. Both overloads build a fastjson object
 * from the current user's id, name, telephone and personId plus the caller's params. They
 * serialise it and pass it to trackForNewInfo, with the module name as page and the event type as
 * name. The first overload also tags the event with an id, taking the current recording session's
 * id when no sessionId is given.
 */
package com.calvotec.cms.ai.utils

import com.alibaba.fastjson.JSONObject
import com.bellalia.dclog.data.BehaviorInfo
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.note.AudioRecordSessionManager

import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.track.trackForNewInfo

class BehaviorUtils {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun addBehavior(
            moduleName: String,
            eventType: String,
            sessionId: String? = null,
            params: com.alibaba.fastjson.JSONObject? = null
        ) {

            var eventParam = com.alibaba.fastjson.JSONObject()
            // User fields and params are added only when CmsSdk.userInfo is non-null; with no user
            // the params are dropped too, so the event carries an empty object or just an id.
            CmsSdk.userInfo?.let {
                eventParam.set("userId", it.id)
                eventParam.set("name", it.name)
                eventParam.set("telephone", it.telephone)
                eventParam.set("personId", it.personId)
                params?.let {
                    eventParam["params"] = params
                }
            }
            //如果没有笔记id，获取当前会话的id
            if (sessionId.isNullOrEmpty()) {
                val currentId: String? =
                    AudioRecordSessionManager.getCurrentSession()._id
                if (!currentId.isNullOrEmpty()) {
                    eventParam.set("id", currentId)
                }
            } else {
                eventParam.set("id", sessionId)
            }

            BehaviorInfo().apply {
                this.moduleName = moduleName
                this.eventType = eventType
                this.eventParam = eventParam.toString()
            }

            trackForNewInfo(
                TrackInfo(
                    page = moduleName,
                    name = eventType,
                    eventParam = eventParam.toString()
                )
            )
        }

        /**
         * Takes non-null params and never adds an id; a Kotlin call with a JSONObject as third
         * argument resolves here, since the other overload's third parameter is a String.
         */
        @JvmStatic
        fun addBehavior(
            moduleName: String,
            eventType: String,
            params: JSONObject
        ) {

            val eventParam = JSONObject()
            CmsSdk.userInfo?.let {
                eventParam.set("userId", it.id)
                eventParam.set("name", it.name)
                eventParam.set("telephone", it.telephone)
                eventParam.set("personId", it.personId)
                eventParam["params"] = params
            }

            BehaviorInfo().apply {
                this.moduleName = moduleName
                this.eventType = eventType
                this.eventParam = eventParam.toString()
            }

            trackForNewInfo(
                TrackInfo(
                    page = moduleName,
                    name = eventType,
                    eventParam = eventParam.toString()
                )
            )
        }
    }
}
