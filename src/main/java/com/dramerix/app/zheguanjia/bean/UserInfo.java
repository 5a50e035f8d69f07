/*
 * Lazily created holder shared across the process for the current user's fields, which match those
 * of EntityLogin.UserBean.
 */
package com.dramerix.app.zheguanjia.bean;

public class UserInfo {
    private static UserInfo instance;

    /**
     * Builds the instance on the first call and returns that same object afterwards; its fields
     * stay null until assigned.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }


    public String id;
    public String nickname;
    public String avatar;
    public String mobile;
    public String is_admin;
    public String is_expert;
    public String expert_id;
    public String is_bind_qq;
    public String is_bind_wechat;


}
