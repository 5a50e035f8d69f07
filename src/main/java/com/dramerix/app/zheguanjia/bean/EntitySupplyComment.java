/*
 * Read-only Gson data of one message, holding the author's nickname and avatar, the text and the
 * time. Keys missing from the JSON leave their fields null.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * One message left under a supply or demand post.
 */
public class EntitySupplyComment extends Entity {

    private String nickname;
    private String avatar;
    private String content;
    private String created_at;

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
}
