/*
 * Mirrors the nested weather answer so a JSON parser can fill it in one pass. The outer object
 * holds a DataBean, which holds the forecast list of ForecastBean days. Every day value, including
 * the high and low temperatures, is kept as a String.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

import java.util.List;

/**
 * Answer of the weather feed: {"data":{"forecast":[{"date","high","low","fengxiang","type"}, ...]}}.
 */
public class EntityWeatherAll extends Entity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The nested types implement Serializable themselves so that the whole answer can go into a
     * Bundle together with its parent.
     */
    public static class DataBean implements java.io.Serializable {

        private List<ForecastBean> forecast;

        public List<ForecastBean> getForecast() {
            return forecast;
        }
    }

    public static class ForecastBean implements java.io.Serializable {

        private String date;
        private String high;
        private String low;
        private String fengxiang;
        private String type;

        public String getDate() {
            return date;
        }

        public String getHigh() {
            return high;
        }

        public String getLow() {
            return low;
        }

        public String getFengxiang() {
            return fengxiang;
        }

        public String getType() {
            return type;
        }
    }
}
