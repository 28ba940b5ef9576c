/*
 * Downloads one subtitle file from a remote URL to a local file on a background thread, ignoring
 * the execute arguments. On failure it deletes any partial file and returns false. Both outcomes
 * are logged at error level.
 */
package com.nd.up91.industry.view.video.resource;

import android.os.AsyncTask;

import com.nd.up91.core.util.Ln;

import java.io.File;

public class SubTitleDownloadTask extends AsyncTask<String, Boolean, Boolean> {

	private String remote;
	private File local;
	public SubTitleDownloadTask(String url, File file) {
		remote = url;
		local = file;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		boolean ret = true;
		if(!ResourceDownload.downLoadFile(remote, local)) {
			if(local.exists()) {
				local.delete();
			}
			ret = false;
			Ln.e(SubTitleDownloadTask.class.getName(), " download subtitle error");
		} else {
			Ln.e(SubTitleDownloadTask.class.getName(), " download subtitle success");
		}
		return ret;
	}

}
