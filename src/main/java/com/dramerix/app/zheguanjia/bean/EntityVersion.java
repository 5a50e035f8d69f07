/*
 * Holds a download link and a version code, both strings, behind getters and setters; either
 * getter returns null until its setter runs.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

public class EntityVersion extends Entity {

    private String link;
    private String versionCode;

    public String getLink() {
        return link;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
