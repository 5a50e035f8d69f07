/*
 * Gson-filled data of one post: text, author, like counts, image URLs, and an optional video with
 * its cover image. All values are kept as the strings received. Only the like-related fields have
 * setters, so those can be updated on the object without parsing it again.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of the communicate area.
 */
public class CommunicateNew extends Entity {

    private String id;
    private String content;
    private String nickname;
    private String avatar;
    private String like_num;
    /**
     * Field names must equal the JSON keys, because Gson maps by field name here. Renaming a field
     * such as __COUNT would leave it null.
     */
    private String __COUNT;
    private String MomentLike__COUNT;
    private List<String> images;
    private String video;
    private String video_img;
    private String created_at;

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

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String get__COUNT() {
        return __COUNT;
    }

    public void set__COUNT(String __COUNT) {
        this.__COUNT = __COUNT;
    }

    public String getMomentLike__COUNT() {
        return MomentLike__COUNT;
    }

    public void setMomentLike__COUNT(String momentLike__COUNT) {
        MomentLike__COUNT = momentLike__COUNT;
    }

    public List<String> getImages() {
        // Callers take size() without a null check.
        if (images == null) {
            // The empty list is created once and stored, so later calls return the same list and
            // additions made through it are kept.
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
}
