// Stand-in for Umeng's shared web page (com.umeng.socialize.media.UMWeb): url, title, thumbnail
// and description of the page to share.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "url=" + url + ", title=" + title + ", description=" + description + ", thumb=" + thumb;
    }
}
