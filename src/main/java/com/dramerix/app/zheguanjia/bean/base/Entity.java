package com.dramerix.app.zheguanjia.bean.base;

import java.io.Serializable;

/**
 * Base of the beans parsed from the server's JSON; beans travel in Bundles, so they are Serializable.
 */
public class Entity implements Serializable {
}
