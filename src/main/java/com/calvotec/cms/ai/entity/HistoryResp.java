/*
 * Empty holder types with no fields; HistoryItem is an inner, non-static class.
 */
package com.calvotec.cms.ai.entity;

public class HistoryResp {
    public class HistoryItem {
    }

}
