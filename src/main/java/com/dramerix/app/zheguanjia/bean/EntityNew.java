/*
 * Read-only Gson data of one article row: title, cover image, summary, full content, time,
 * category id and type. Every value is the string received, and fields whose keys are missing from
 * the JSON stay null.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * One article row of the news, growing, maintenance and search lists.
 */
public class EntityNew extends Entity {

    private String id;
    private String title;
    private String img;
    private String description;
    private String content;
    private String created_at;
    /**
     * The field name must equal its JSON key for Gson to fill it.
     */
    private String grow_category_id;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getGrow_category_id() {
        return grow_category_id;
    }

    public String getType() {
        return type;
    }
}
