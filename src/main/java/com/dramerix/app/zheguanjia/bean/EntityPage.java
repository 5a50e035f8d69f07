package com.dramerix.app.zheguanjia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list query: {"count": "12", "list": [...]}.
 */
public class EntityPage<T> implements Serializable {

    private List<T> list;

    public List<T> getList() {
        // Callers take size() without a null check.
        if (list == null) {
            list = new ArrayList<T>();
        }
        return list;
    }
}
