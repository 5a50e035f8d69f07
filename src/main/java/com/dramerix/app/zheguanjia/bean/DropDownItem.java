/*
 * An id and name pair with setters, so items can be built in code as well as filled by Gson from
 * JSON.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * One item of a filter drop-down list.
 */
public class DropDownItem extends Entity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
