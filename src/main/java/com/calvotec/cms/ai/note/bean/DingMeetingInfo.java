/*
 * Plain data holder for one meeting with its creator and attendees, plus a selection flag. Being
 * Serializable lets the whole object, attendee list included, be put into an Intent or Bundle
 * extra.
 */
package com.calvotec.cms.ai.note.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A DingTalk meeting listed by listDdMeeting; the picker returns the chosen one under "data".
 */
public class DingMeetingInfo implements Serializable {
    public String title;
    public long startTime;
    public ParticipantInfo creator;
    public ArrayList<ParticipantInfo> attendees;
    public boolean selected;
}
