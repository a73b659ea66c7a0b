/*
 * Immutable holder of a single Int size; any value, including negative, is accepted.
 */
package com.calvotec.cms.ai

class HotKeywordSizeEvent(val size: Int) {
}
