/*
 * Holds one area-data response parsed by Gson: province, city and district lists of AreaInfoSvr
 * under the JSON keys Prov, City and Dist, plus a Version number. There are only getters, so the
 * values come from deserialization alone; a missing list stays null and a missing Version stays 0.
 */
package com.nd.up91.industry.view.apply.result;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.view.apply.model.AreaInfoSvr;

import java.io.Serializable;
import java.util.List;

public class AreaInfoResult implements Serializable {
    @SerializedName("Prov")
    private List<AreaInfoSvr> provSvrList;
    @SerializedName("City")
    private List<AreaInfoSvr> citySvrList;
    @SerializedName("Dist")
    private List<AreaInfoSvr> distSvrList;
    @SerializedName("Version")
    private long version = 0;

    public List<AreaInfoSvr> getProvSvrList() {
        return provSvrList;
    }

    public List<AreaInfoSvr> getCitySvrList() {
        return citySvrList;
    }

    public List<AreaInfoSvr> getDistSvrList() {
        return distSvrList;
    }

    public long getVersion() {
        return version;
    }
}
