/*
 * Serializable holder for one discover entry: name, picture URL, description, system message,
 * guide, vdb id and a type code.
 */
package com.calvotec.cms.ai.entity;

import java.io.Serializable;

public class CmsDiscover implements Serializable {
    public String _id;
    public String name;
    public String picUrl;
    public String desc;
    public String systemMsg;
    public String guide;
    public String vdbId;
    public int dType;
}
