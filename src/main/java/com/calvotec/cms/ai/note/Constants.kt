/*
 * Holds shared constants; AI_TAG is the tag passed to DcLog.
 */
package com.calvotec.cms.ai.note

const val RECORD_FILE_ROOT_DIRS_NAME = "records"

const val AI_TAG = "AiRecord"
