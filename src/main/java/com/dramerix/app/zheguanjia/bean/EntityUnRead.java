/*
 * Holds three unread counters, index, moment and supply, behind plain getters and setters that
 * check nothing.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

public class EntityUnRead extends Entity{

    /**
     * Each counter is zero until its setter runs.
     */
    private int index;
    private int moment;
    private int supply;

    public int getIndex() {
        return index;
    }

    public int getMoment() {
        return moment;
    }

    public int getSupply() {
        return supply;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMoment(int moment) {
        this.moment = moment;
    }

    public void setSupply(int supply) {
        this.supply = supply;
    }
}
