/*
 * Read-only holder for one expert parsed from JSON, with name, title, avatar, description,
 * workplace and like count, all kept as Strings.
 */
package com.dramerix.app.zheguanjia.bean.base;

/**
 * One expert; UserExpert__COUNT tells whether the current user follows him ("0" = not followed).
 */
public class EntityContact extends Entity {

    private String id;
    private String name;
    private String title;
    private String avatar;
    private String description;
    private String workplace;
    private String like_num;
    /**
     * This flag and like_num are both Strings, and a key missing from the JSON leaves them null,
     * so any numeric use needs a null check and parsing first.
     */
    private String UserExpert__COUNT;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getWorkplace() {
        return workplace;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getUserExpert__COUNT() {
        return UserExpert__COUNT;
    }
}
