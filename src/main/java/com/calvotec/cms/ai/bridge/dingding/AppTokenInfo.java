/*
 * Public-field holder pairing a token with a company id and name.
 */
package com.calvotec.cms.ai.bridge.dingding;

public class AppTokenInfo {
    public String token;
    public String companyId;
    public String companyName;
}
