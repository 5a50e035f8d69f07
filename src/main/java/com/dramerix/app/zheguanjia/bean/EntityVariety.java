/*
 * Holds one breed's id, name and image address as read from server JSON; with getters only and no
 * setters, the JSON parser alone fills the fields.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * One breed of the variety introduction grid.
 */
public class EntityVariety extends Entity {

    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
