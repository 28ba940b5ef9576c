// Stand-in for the maker's media library: one clip the video player can play, at its URL (or local
// file path), with its quality, size, title and subtitles.
package com.nd.hy.media.core.model;

import java.util.List;

public class Clip {

    private final String url;
    private String id;
    private int quality;
    private int width;
    private int height;
    private String title;
    private List<CSubTitle> subtitles;
    private CSubTitle defaultSubTitle;

    public Clip(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(List<CSubTitle> subtitles) {
        this.subtitles = subtitles;
    }

    public void setDefaultSubTitle(CSubTitle defaultSubTitle) {
        this.defaultSubTitle = defaultSubTitle;
    }

    /** A subtitle of a clip: its name as shown and its file. */
    public static class CSubTitle {
        public String subTitleName;
        public final SubTitle subTitle = new SubTitle();
    }
}
