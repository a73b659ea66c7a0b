/*
 * Holds one chat with its attached files and its vdb list. getVdb returns the first vdb, or null
 * when the list is null or empty.
 */
package com.calvotec.cms.ai.entity;

import java.util.ArrayList;
import java.util.List;

public class CmsChat {
    public boolean __editMode;

    public Vdb getVdb() {
        if (vdbList == null || vdbList.size() == 0) {
            return null;
        }
        return vdbList.get(0);
    }

    public ArrayList<ChatFile> chatFileList;
    public List<Vdb> vdbList;
    public String _id;
    public String name;
    public int chatType;
    public long createTime;
    public long updateTime;
}
