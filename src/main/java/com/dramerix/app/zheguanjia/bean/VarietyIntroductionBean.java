package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * A breed category; __COUNT is the number of breeds in it.
 */
public class VarietyIntroductionBean extends Entity {

    private String id;
    private String name;
    private String __COUNT;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String get__COUNT() {
        return __COUNT;
    }
}
