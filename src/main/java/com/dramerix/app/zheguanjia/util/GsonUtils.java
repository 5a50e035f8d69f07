/*
 * Turns a JSON array string into a List whose elements Gson builds as the given class, by handing
 * Gson a hand-made generic type that stands for ArrayList of that class.
 */
package com.dramerix.app.zheguanjia.util;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 相关工具类
 */

public class GsonUtils {

    /**
     * 将json串转换为list
     */
    public static List coverToList(String response, Class<?> clazz) {
        //1.生成type
        ListParameterizedType type = new ListParameterizedType(clazz);
        //2.根据type转换
        return new Gson().fromJson(response, type);
    }

    /**
     * Describes ArrayList<type> with no owner type; Gson uses the raw type to create the list and
     * the single type argument to deserialize each element.
     */
    private static class ListParameterizedType implements ParameterizedType {

        private Type type;

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        private ListParameterizedType(Type type) {
            this.type = type;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
