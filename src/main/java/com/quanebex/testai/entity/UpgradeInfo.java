/*
 * Serializable upgrade record: version, download URL, description and integer upgrade type.
 */
package com.quanebex.testai.entity;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
    public String version;
    public String downloadUrl;
    public String desc;
    public int upgradeType;
}
