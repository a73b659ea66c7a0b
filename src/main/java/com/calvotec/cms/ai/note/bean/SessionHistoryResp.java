/*
 * One page of session history: the sessions in the page and the total count.
 */
package com.calvotec.cms.ai.note.bean;

import java.util.ArrayList;

public class SessionHistoryResp {
    public ArrayList<SessionInfo> pageContent;
    public int total;
}
