/*
 * Serializable user model. It is written to and read from JSON by DcUserDB and UserOpHandle.
 * emptyUser is true for a placeholder built when no stored user could be parsed.
 */
package com.bellalia.dcuser.model.bean;

import com.bellalia.dcuser.model.data.DcUserDB;

import java.io.Serializable;

public class DcUser implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean emptyUser;
    public CommonUser commonUser = new CommonUser();

    public void save(long permission) {
        // Opens an edit for this object's runtime class and replaces the stored user with every
        // property of this object. Nothing is written when the permission check in the update
        // handle fails.
        DcUserDB.getUserHandle((Class<DcUser>) getClass()).edit(permission).resetUser(this).commit();
    }

    public static class CommonUser implements Serializable {
        /**
         * token and userId start as "", so DcUserDB.getToken and DcUserDB.getUserId give "" rather
         * than null for a fresh user. The other strings start null.
         */
        public String token = "";
        public String userId = "";
        public String name;
        public String headPic;
        public String sex;
        public String status;
        public String email;
        public String age;
        public String userType;
        public String telephone;
        public boolean tempUser;
    }
}
