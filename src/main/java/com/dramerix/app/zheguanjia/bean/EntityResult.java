/*
 * Wraps one EntityPage of the given element type in a field named result.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

public class EntityResult <T extends Entity>extends Entity {
	public EntityPage<T> result;
}
