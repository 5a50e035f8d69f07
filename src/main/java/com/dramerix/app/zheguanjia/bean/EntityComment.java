/*
 * Read-only Gson data of one comment or reply, with author, text and time. Every field is a
 * String, including is_expert, so callers compare it as text rather than as a boolean.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * One comment or reply.
 */
public class EntityComment extends Entity {

    private String id;
    private String user_id;
    private String nickname;
    private String avatar;
    private String content;
    private String created_at;
    /**
     * Gson fills this by the JSON key name. It stays null when the reply leaves the key out.
     */
    private String is_expert;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getIs_expert() {
        return is_expert;
    }
}
