/*
 * Category record with an id, name, image and order, all stored as strings.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

public class EntitySupplyCategory extends Entity {

    public String id;
    public String name;
    public String img;
    public String order;

}
