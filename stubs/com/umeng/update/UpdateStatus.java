// Stand-in for Umeng's update SDK: the result codes of an update download.
package com.umeng.update;

public class UpdateStatus {

    public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
}
