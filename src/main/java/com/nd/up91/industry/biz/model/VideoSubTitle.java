package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The subtitles a video offers (for example one per language); one of them is the default.
 */
public class VideoSubTitle implements Serializable {

    public static final TypeToken<VideoSubTitle> TYPE_TOKEN = new TypeToken<VideoSubTitle>() {
    };

    @SerializedName("SubTitles")
    private List<IndustrySubTitle> subTitles;

    /**
     * Never null: a video without subtitles gives an empty list.
     */
    public List<IndustrySubTitle> getSubTitles() {
        return subTitles == null ? new ArrayList<IndustrySubTitle>() : subTitles;
    }

    /**
     * One subtitle file: its address, its name as shown to the user, and whether it is shown by
     * default.
     */
    public static class IndustrySubTitle implements Serializable {

        @SerializedName("Url")
        private String url;

        @SerializedName("Title")
        private String title;

        @SerializedName("IsDefault")
        private boolean isDefault;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
