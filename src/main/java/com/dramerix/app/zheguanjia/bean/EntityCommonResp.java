/*
 * Pairs an error code and a message with one payload of any Entity subtype.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

public class EntityCommonResp<T extends Entity> extends Entity {

    public int error;
    public String msg;
    public T data;
}
