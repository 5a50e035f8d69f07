/*
 * Read-only holder for one supply news row parsed from JSON: title, image address, content and
 * time, all kept as Strings and exposed through getters only.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * One supply news row.
 */
public class SupplyNews extends Entity {

    private String title;
    private String image;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
