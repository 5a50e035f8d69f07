/*
 * Holds one directory of images: its display name, its path, the path of the picture used as its
 * cover, and the list of images in it. That list is created empty and handed out by reference, so
 * callers change it in place. Two folders are equal when their paths match ignoring case, or when
 * both paths are null.
 */
package com.dramerix.module.catchimage.media.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    private String name;
    private String path;
    private String albumPath;
    private ArrayList<Image> images;

    public ImageFolder() {
        this.images = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ImageFolder) {
            ImageFolder checkedFolder = (ImageFolder) obj;

            if (checkedFolder.getPath() == null || path == null)
                return checkedFolder.getPath() == path;

            return checkedFolder.getPath().toLowerCase().equals(path.toLowerCase());
        }

        return false;
    }

    public String getAlbumPath() {
        return this.albumPath;
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
