/*
 * Groups a user record and a token pair, each as a public nested holder.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

public class EntityLogin extends Entity {

    public UserBean user;
    public TokenBean token;
    String _abcd = "";

    /**
     * Every user field is a string, including flags such as is_admin and is_bind_qq, so they are
     * not booleans.
     */
    public static class UserBean {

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

    /**
     * Keeps the access token beside the refresh token.
     */
    public static class TokenBean {

        public String token;
        public String refresh_token;
    }
}
