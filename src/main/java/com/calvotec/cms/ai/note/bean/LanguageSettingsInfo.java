/*
 * Serializable pair of integer language settings, one for speech-to-text and one for rewrite.
 */
package com.calvotec.cms.ai.note.bean;

import java.io.Serializable;

public class LanguageSettingsInfo implements Serializable {
    public int stt;
    public int rewrite;
}
