/*
 * Splits a list into consecutive groups of groupSize elements, keeping the original order, with
 * any leftover elements in a final shorter group.
 */
package com.dramerix.app.zheguanjia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分割
 */

public class ListUtils {

    /**
     * 按每组的个数切分集合，最后一组为剩余的元素
     * <p>
     * 比如 [1,2,3,4,5] 每组3个拆分后[1,2,3], [4,5]
     *
     * @param list      列表
     * @param groupSize 每组的个数
     * @param <T>       泛型
     * @return 返回拆分后的集合
     */
    public static <T> List<List<T>> split(List<T> list, int groupSize) {
        // Invalid input gives null rather than an empty result.
        if (list == null || groupSize < 1) {
            return null;
        }
        List<List<T>> result = new ArrayList<List<T>>();
        int listSize = list.size();
        // A list of at most groupSize elements is returned as the only group, and that group is
        // the caller's own list object, not a copy; an empty list yields one empty group.
        if (listSize <= groupSize) { // 如果list中的内容不超过一组，直接把该list作为唯一一组
            result.add(list);
            return result;
        } else {
            // For example, 7 elements with groupSize 3 give quotient 2 and remainder 1, so the
            // groups are indices 0 to 2, 3 to 5, and then 6.
            int quotient = listSize / groupSize; // 平均拆分的组数
            int remainder = listSize % groupSize; // 不能平均分配的剩余个数
            // 先把凑成整组的元素放到集合中
            for (int i = 0; i < quotient; i++) {
                List<T> splitList = new ArrayList<T>();
                for (int j = 0; j < groupSize; j++) {
                    splitList.add(list.get(i * groupSize + j));//i * groupSize + j 为第i组第j个元素在list中的下标
                }
                result.add(splitList);
            }
            // 将剩下的元素放到结合中
            if (remainder > 0) {
                List<T> splitList = new ArrayList<T>();
                for (int j = 0; j < remainder; j++) {
                    // Leftover elements start right after the full groups, at index quotient *
                    // groupSize.
                    splitList.add(list.get(quotient * groupSize + j));
                }
                result.add(splitList);
            }
            return result;
        }
    }
}
