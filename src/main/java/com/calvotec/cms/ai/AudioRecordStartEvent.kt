/*
 * Empty marker class with no fields, so the type itself is the whole signal.
 */
package com.calvotec.cms.ai

class AudioRecordStartEvent {
}
