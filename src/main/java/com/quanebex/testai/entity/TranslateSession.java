/*
 * Plain record holding a user id, a name and an audio URL.
 */
package com.quanebex.testai.entity;

public class TranslateSession {
    public String userId;
    public String name;
    public String audioUrl;
}
