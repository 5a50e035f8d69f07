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

    /** setTitle */
    public void l(String title) {
        this.title = title;
    }

    /** setThumb */
    public void k(UMImage thumb) {
        this.thumb = thumb;
    }

    /** setDescription */
    public void j(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "url=" + url + ", title=" + title + ", description=" + description + ", thumb=" + thumb;
    }
}
