// Stand-in for the maker's media library: a subtitle file, by its path or URL.
package com.nd.hy.media.core.model;

public class SubTitle {

    private String subTitlePath;

    public void setSubTitlePath(String subTitlePath) {
        this.subTitlePath = subTitlePath;
    }
}
