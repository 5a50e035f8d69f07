package com.dramerix.app.zheguanjia.base;

/**
 * The home page's list base; it pages like every other list.
 */
public abstract class BaseHomeListFragment<T> extends BaseListFragment<T> {
}
