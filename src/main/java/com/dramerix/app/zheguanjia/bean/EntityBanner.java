package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

/**
 * One banner item of a detail header (only named as the type of initData's list).
 */
public class EntityBanner extends Entity {
}
