/*
 * Signed-in user data, including one company object and a company list that starts empty.
 * openSecretLogin is true only when saveLoginType is above 1, so 0 and 1 both give false.
 */
package com.quanebex.testai.entity;

import com.calvotec.cms.ai.chat.bean.CompanyInfo;

import java.util.ArrayList;

public class User {
    public String name;
    public String id;
    public String token;
    public String avatar;
    public String telephone;
    public String personId;
    public String company;
    public CompanyInfo companyInfo;
    public ArrayList<CompanyInfo> companyVOList = new ArrayList<>();
    public String email;
    public boolean isPassword;
    public int saveLoginType;

    public boolean openSecretLogin() {
        return saveLoginType > 1;
    }
}
