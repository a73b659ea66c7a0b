/*
 * Empty marker class with no fields or behaviour; only its type carries meaning.
 */
package com.calvotec.cms.ai

class ChatEvent {
}
