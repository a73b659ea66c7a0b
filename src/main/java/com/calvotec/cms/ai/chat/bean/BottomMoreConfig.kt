/*
 * Serializable set of four mutable on/off flags, each true unless set to false.
 */
package com.calvotec.cms.ai.chat.bean

import java.io.Serializable

class BottomMoreConfig : Serializable {
    var fileEnable: Boolean = true
    var pictureEnable: Boolean = true
    var takePhotoEnable: Boolean = true
    var aiQuestionEnable: Boolean = true
}
