/*
 * Plain holder for one transcript line, filled field by field, with no logic of its own.
 */
package com.calvotec.cms.ai.note;

/**
 * One line of a live transcript: who spoke, what was said and when.
 */
public class NoteItem {
    public String speakerNumber;
    public String speaker;
    public String text;
    public long startTs;
    public long endTs;
}
