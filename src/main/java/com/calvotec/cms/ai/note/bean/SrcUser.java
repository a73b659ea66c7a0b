/*
 * Source user of a session: timestamps, view count, name, id and a nested Info with avatar,
 * numeric personId, name, telephone, token and id.
 */
package com.calvotec.cms.ai.note.bean;

public class SrcUser {

    public long createTime;
    public long updateTime;
    public int viewTimes;
    public String name;
    public String _id;
    public Info info;

    public static class Info {
        public String avatar;
        public long personId;
        public String name;
        public String telephone;
        public String token;
        public String id;
    }
}
