/*
 * Carries an error number and a message with a list of items, each holding an image, an integer id
 * and a URL.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

import java.util.List;

public class EntityAdvertBean extends Entity {
    public int errno;
    public String message;

    public List<DataBean> data;

    public static class DataBean {
        public String img;
        public int id;
        public String url;
    }
}
