/*
 * Carries one expert question or reply read from JSON: the asker's text, nickname and avatar,
 * image list, video and video_img, the two timestamps and the Expert_ fields. Only __COUNT has a
 * setter, so it is the one value callers can change after parsing. getImages swaps a missing list
 * for an empty one and keeps it.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One question put to an expert (or a reply to it).
 */
public class ExpertsReportNew extends Entity {

    private String id;
    private String content;
    private String nickname;
    private String avatar;
    /**
     * Like every field here it is a String; set__COUNT lets callers overwrite the parsed value.
     */
    private String __COUNT;
    private List<String> images;
    private String video;
    private String video_img;
    private String created_at;
    private String updated_at;
    private String Expert_nickname;
    private String Expert_avatar;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String get__COUNT() {
        return __COUNT;
    }

    public void set__COUNT(String __COUNT) {
        this.__COUNT = __COUNT;
    }

    public List<String> getImages() {
        // Callers take size() without a null check.
        if (images == null) {
            // The empty list is stored, not just returned, so later calls give back the same
            // instance and anything added through it stays.
            images = new ArrayList<String>();
        }
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getExpert_nickname() {
        return Expert_nickname;
    }

    public String getExpert_avatar() {
        return Expert_avatar;
    }
}
