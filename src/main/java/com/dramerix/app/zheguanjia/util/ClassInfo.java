/*
 * Reads and writes an object's fields by reflection, seeing only the fields declared on the
 * object's own runtime class, since getDeclaredFields and getDeclaredField do not return inherited
 * ones. Each member opens a field with setAccessible(true) so that private fields can be read or
 * set, then puts back the flag it found. Failures are printed as stack traces and swallowed: the
 * single-field methods then return null, and the loops go on to the next field.
 */
package com.dramerix.app.zheguanjia.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取一个类的信息
 */

public class ClassInfo {

    /**
     * Returns the declared field names in the order getDeclaredFields reports them, which the JDK
     * does not promise to be declaration order; a null obj throws at getClass(), which is outside
     * the try.
     */
    public static ArrayList<String> ComponentsName(Object obj) {
        Field[] field = obj.getClass().getDeclaredFields();
        ArrayList<String> key = new ArrayList<String>();
        for (int j = 0; j < field.length; j++) { // 遍历所有属性
            try {
                String name = field[j].getName(); // 获取属性的英文名字
                boolean isAccess = field[j].isAccessible();// 若该字段不能访问，则使该字段可访问
                field[j].setAccessible(true);
                key.add(name);
                field[j].setAccessible(isAccess);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return key;
    }

    /**
     * Builds two parallel lists, so index i in "key" and in "value" describes the same field; a
     * field whose get fails is added to neither list, because both adds come after the read.
     */
    public static Map<String, Object> ComponentsNameAndValue(Object obj) {
        Field[] field = obj.getClass().getDeclaredFields();// 获取实体类的所有属性，返回Field数组
        Map<String, Object> map = new HashMap<String, Object>();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<Object> value = new ArrayList<Object>();
        for (int j = 0; j < field.length; j++) { // 遍历所有属性
            try {
                boolean isAccess = field[j].isAccessible();// 若该字段不能访问，则使该字段可访问
                field[j].setAccessible(true);
                String name = field[j].getName(); // 获取属性的名字
                Object val = field[j].get(obj);
                key.add(name);
                value.add(val);
                field[j].setAccessible(isAccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The map always holds exactly these two entries, each a list, and callers must pair them
        // by index.
        map.put("value", value);
        map.put("key", key);
        return map;
    }

    /**
     * 得到某个对象的指定属性的值
     *
     * @param obj
     * @param propertyName
     * @return
     */

    public static Object getValueByName(String propertyName, Object obj) {
        // A field declared only on a superclass throws NoSuchFieldException here, so the result is
        // null; a null result therefore cannot tell a field that holds null from a failed lookup.
        try {
            Field field = obj.getClass().getDeclaredField(propertyName);
            // 设置对象的访问权限，保证private性可以被访问
            boolean isAccess = field.isAccessible();// 若该字段不能访问，则使该字段可访问
            field.setAccessible(true);
            Object objTemp = field.get(obj);
            field.setAccessible(isAccess);
            return objTemp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Prints one "name=value" line per readable field to standard output.
     */
    public static void printClassInfo(Object obj) {

        Field[] field = obj.getClass().getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
        for (int j = 0; j < field.length; j++) { // 遍历所有属性
            try {
                boolean isAccess = field[j].isAccessible();// 若该字段不能访问，则使该字段可访问
                field[j].setAccessible(true);
                String name = field[j].getName(); // 获取属性的名字

                // 获取属性值
                Object val = field[j].get(obj);
                System.out.println(name + "=" + val);
                field[j].setAccessible(isAccess);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     *
     * 将newValue的值赋值给传进来的对象的指定属性
     *
     * @param propertyName
     * @param newValue
     * @param obj
     * @return
     */

    public static Object setValueByName(String propertyName, Object newValue,
                                        Object obj) {
        // Returns the same obj on success and null on any failure, such as an unknown name or a
        // newValue of the wrong type.
        try {
            Field field = obj.getClass().getDeclaredField(propertyName);
            // 设置对象的访问权限，保证对private的属性的访问
            boolean isAccess = field.isAccessible();// 若该字段不能访问，则使该字段可访问
            field.setAccessible(true);
            field.set(obj, newValue);
            field.setAccessible(isAccess);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
