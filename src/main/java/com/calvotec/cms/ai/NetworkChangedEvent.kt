/*
 * Holds the flag that CmsSdk.networkIsEnable posts on the default EventBus.
 */
package com.calvotec.cms.ai

class NetworkChangedEvent(val enable: Boolean) {
}
