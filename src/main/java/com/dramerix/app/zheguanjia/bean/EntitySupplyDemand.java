/*
 * Gson-filled data of one supply or demand post: text, price, type, review status with any
 * rejection reason, end time, contact details, place, author, counts and image URLs. Every value
 * is a String, so status is compared as text and numbers such as price or counts need parsing
 * before any arithmetic. Only getters are defined, so the object is read-only after parsing.
 */
package com.dramerix.app.zheguanjia.bean;

import com.dramerix.app.zheguanjia.bean.base.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One supply or demand post (status: "0" auditing, "1" passed, "2" rejected).
 */
public class EntitySupplyDemand extends Entity {

    private String id;
    private String title;
    private String content;
    private String price;
    private String type;
    /**
     * The status is text and is compared as a String, not converted to a number.
     */
    private String status;
    private String reject_reason;
    private String created_at;
    private String time_end;
    private String mobile;
    private String concat_name;
    private String address;
    /**
     * Field names are matched to JSON keys exactly, so provice and concat_name must keep the
     * spelling the server sends.
     */
    private String provice;
    private String nickname;
    private String avatar;
    private String like_num;
    private String SupplyFavorite__COUNT;
    private List<String> images;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getMobile() {
        return mobile;
    }

    public String getConcat_name() {
        return concat_name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvice() {
        return provice;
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

    public String getSupplyFavorite__COUNT() {
        return SupplyFavorite__COUNT;
    }

    public List<String> getImages() {
        // Callers take size() without a null check.
        if (images == null) {
            // The empty list is stored on the first call, so later calls return the same list and
            // additions made through it are kept.
            images = new ArrayList<String>();
        }
        return images;
    }
}
