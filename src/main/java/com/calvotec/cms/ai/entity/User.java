/*
 * Holds a user's id, token, name, telephone and avatar.
 */
package com.calvotec.cms.ai.entity;

/**
 * 用户信息
 *
 */
public class User {

    public String id;

    public String token;

    public String name;

    public String telephone;

    public String avatar;

}
