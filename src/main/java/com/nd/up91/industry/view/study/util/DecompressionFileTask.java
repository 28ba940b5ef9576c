/*
 * Unzips a resource archive in the background. If the target folder then contains index.html, its
 * file URI and the resource title are posted on the event bus as "studyWebThreescreen". If it does
 * not, or if unzipping throws, an error toast is shown. onFinally runs after either outcome and
 * removes the archive path from DecompressionTaskControl. A caller that registered the path with
 * checkDecompressionTaskExistAddVector before starting the task can therefore start it again
 * later.
 */
package com.nd.up91.industry.view.study.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.FileToolUtil;

import java.io.File;

public class DecompressionFileTask extends SafeAsyncTask<Void>{
    private Context mContext;
    private String filePath;
    private String newFilepath;   //解压到此目录
    private String resourceTitle;
    @Override
    protected void onPreExecute() throws Exception {
        super.onPreExecute();
        ToastHelper.toast(mContext, R.string.decompression_resources);
    }


    @Override
    public Void call() throws Exception {
        FileToolUtil.unZip(filePath, newFilepath);
        return null;
    }

    public DecompressionFileTask(Context context, String filePath, String newFilepath, String title) {
        // Only the application context is kept, so this background task holds no reference to an
        // activity.
        mContext = context.getApplicationContext();
        this.filePath = filePath;
        this.newFilepath = newFilepath;
        resourceTitle = title;
    }
    @Override
    protected void onSuccess(Void aVoid) throws Exception {
        super.onSuccess(aVoid);
        // For example, newFilepath "/sdcard/res/a" gives "/sdcard/res/a/index.html", the page the
        // web viewer is sent to.
        String newFilepathIndex = newFilepath + File.separator + "index.html";
        if (new File(newFilepathIndex).exists()){
            Bundle bundleThreescreen = new Bundle();
            bundleThreescreen.putString("three_screen_document_url", Uri.fromFile(new File(newFilepathIndex)).toString());
            bundleThreescreen.putString("three_screen_document_title", resourceTitle);
            EventBus.postEvent("studyWebThreescreen", bundleThreescreen);
        } else {
            ToastHelper.toast(mContext, R.string.resources_err);
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        ToastHelper.toast(mContext, R.string.resources_err);
    }

    @Override
    protected void onFinally() throws RuntimeException {
        super.onFinally();
        //将文件路径从解压任务列表中移除
        DecompressionTaskControl.getInstance().cleanVector(filePath);
    }
}
