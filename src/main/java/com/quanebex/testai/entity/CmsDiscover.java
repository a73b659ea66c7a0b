/*
 * Serializable discover entry: name, guide, description, system message, picture URL, integer type
 * and a vdbId string.
 */
package com.quanebex.testai.entity;

import java.io.Serializable;

public class CmsDiscover implements Serializable {
    public String _id;
    public String name;
    public String guide;
    public String desc;
    public String systemMsg;
    public String picUrl;
    public int dType;
    public String vdbId;
}
