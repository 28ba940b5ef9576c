/*
 * Deletes the file or directory at a path in the background through FileToolUtil.deleteFile. It
 * returns false for a null or empty path, and true once deleteFile returns.
 */
package com.nd.up91.industry.view.study.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.industry.util.FileToolUtil;

import java.io.File;

public class DeleteFileTask extends SafeAsyncTask<Boolean> {
    private Context mContext;
    private String filePath;

    @Override
    public Boolean call() throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            FileToolUtil.deleteFile(file);
            return true;

        }
    }

    public DeleteFileTask(Context context, String filePath) {
        mContext = context.getApplicationContext();
        this.filePath = filePath;
    }


}
