/*
 * Holds a token string and a domain string returned together.
 */
package com.quanebex.testai.entity;

public class UpTokenRes {
    public String token;
    public String domain;
}
