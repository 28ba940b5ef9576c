// Stand-in for Umeng's update SDK: the listener of an update download.
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    void OnDownloadUpdate(int percent);

    void OnDownloadEnd(int result, String filePath);
}
