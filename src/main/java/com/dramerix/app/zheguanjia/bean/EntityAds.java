/*
 * Plain holder for a status, an image and a URL.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

public class EntityAds extends Entity {
    public String status;
    public String img;
    public String url;
}
