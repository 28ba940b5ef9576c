// Stand-in for the maker's self-update wrapper over Umeng: an update download's listener.
package com.up91.common.AnalyticsModule.umeng;

import android.content.Context;

import com.umeng.update.UmengDownloadListener;

/** The screens override these callbacks. Nothing downloads here, so they are never called. */
public class UmengDownloadListenerImpl implements UmengDownloadListener {

    public UmengDownloadListenerImpl(Context context) {
    }

    @Override
    public void OnDownloadStart() {
    }

    @Override
    public void OnDownloadUpdate(int percent) {
    }

    @Override
    public void OnDownloadEnd(int result, String filePath) {
    }
}
