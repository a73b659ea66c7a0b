/*
 * Carries one Int type code; the companion defines 1 and 2, and the constructor accepts any Int.
 */
package com.calvotec.cms.ai

class CallEvent(val type: Int) {
    companion object {
        const val TYPE_CALL = 1
        const val TYPE_CALL_END = 2
    }
}
