/*
 * Holds a chat record with timestamps, type and a list of Vdb entries. getVdb returns the first
 * entry, or null when that list is null or empty.
 */
package com.quanebex.testai.entity;

import java.util.List;

public class CmsChat {
    public String _id;
    public String name;
    public List<Vdb> vdbList;
    public long createTime;
    public long updateTime;
    public int chatType;
    public boolean __editMode;

    public Vdb getVdb() {
        if (vdbList != null && vdbList.size() != 0)
            return vdbList.get(0);
        return null;
    }
}
