package com.dramerix.app.zheguanjia.base;

/**
 * Only its Callback is named (VarietyGridFragment implements it); nothing is called through it.
 */
public class BaseGridViewAdapter {

    public interface Callback {
    }
}
