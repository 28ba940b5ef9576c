/*
 * Builds the list of playable clips for one media item: it resolves subtitles, fetches the video
 * info through a request operation, and falls back to the wrapper already held on the media data.
 * It then turns each file entry into a clip. Results are also left in the two static fields, which
 * callers can read after the call. The wrapper is reset at the start of each call; the exception
 * field is not.
 */
package com.nd.up91.industry.view.video.resource;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.core.model.Clip.CSubTitle;
import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;
import com.nd.up91.core.datadroid.exception.DataException;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.model.VideoInfoWrapper;
import com.nd.up91.industry.biz.model.VideoInfoWrapper.FileSerial;
import com.nd.up91.industry.biz.model.VideoSubTitle.IndustrySubTitle;
import com.nd.up91.industry.biz.operation.GetVideoUrlOperation;
import com.nd.up91.industry.view.helper.VideoHelper;
import com.nd.up91.industry.view.video.MediaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetVideoInfoResource {

	public static VideoInfoWrapper wrapper;
	public static Exception exception;

	/**
	 * Returns an empty list when no wrapper can be obtained. With a local URL it returns one clip
	 * at most; otherwise it returns at most one clip per quality.
	 */
	public static List<Clip> getVideoInfo(Context context,MediaData data) {

		wrapper = null;

		List<Clip> clips = new ArrayList<Clip>();
		Request request = GetVideoUrlOperation.createRequest(data.resourceId, data.trainId, data.courseId);

		List<IndustrySubTitle> subtitles = GetSubTitleResource.getSubTitle(data, context);
		List<CSubTitle> cSubtitles = null;
		CSubTitle cSubTitle = null;
		if(subtitles != null) {
			cSubtitles = new ArrayList<CSubTitle>();
			CSubTitle temp = null;
			for(IndustrySubTitle subtitle: subtitles) {
				temp = new CSubTitle();
				temp.subTitle.setSubTitlePath(subtitle.getUrl());
				temp.subTitleName = subtitle.getTitle();
				cSubtitles.add(temp);
				// Only the first subtitle flagged as default is kept: once cSubTitle is set, later
				// ones are not checked, and the else branch leaves it null.
				if(cSubTitle == null) {
					if(subtitle.isDefault()) {
						cSubTitle = temp;
					} else {
						cSubTitle = null;
					}
				}
			}
		}
		try {
			Bundle ret = new GetVideoUrlOperation().execute(App.getApplication(), request);
			// The bundle key is read exactly as spelled, so it must match the key the operation
			// writes.
			wrapper = (VideoInfoWrapper)ret.getSerializable("videoInfoWapper");
		} catch (ConnectionException e) {
			Ln.e(ResourceOpenPlugin.class.getName(), "ConnectionException " + e.getMessage());
		} catch (DataException del) {
			Ln.e(ResourceOpenPlugin.class.getName(), "DataException " + del.getMessage());
		} catch (CustomRequestException ex) {
			// 只考虑业务错误情况下的消息
			if (ex!=null && ex.getMessage()!=null && !ex.getMessage().contains("服务器调用")) {
				exception = ex;
			}
			Ln.e(ResourceOpenPlugin.class.getName(), "CustomRequestException " + ex.getMessage());
		} finally {
			// fall back to the wrapper already held by the media data
			if(wrapper == null) {
				wrapper = data.videoInfoWrapper;
			}
			if(null != wrapper) {

				// host found valid for the first file, reused for the following ones
				String validHost = null;

				// Sorting by FileSerial's natural order decides which file is kept when several
				// share a quality, because later duplicates are skipped.
				Collections.sort(wrapper.fileList); // 排序

				for(FileSerial fileSerial: wrapper.fileList) {
					String tempUrl = data.localUrl;
					if(!TextUtils.isEmpty(tempUrl)) {
						// do nothing
					} else {
						if(containsSameQualityClip(fileSerial, clips)) {
							Ln.v(ResourceOpenPlugin.class.getName(), " has same quality video ");
							continue;
						}
						// 过滤mp4
						if(fileSerial.fileName.endsWith(".mp4")) {
							Ln.v(ResourceOpenPlugin.class.getName(), " is mp4 type.");
							continue;
						}
						// Host detection runs only until one URL is valid. For example, if the
						// first file resolves through host h, each later file becomes h + fileName
						// with no further check.
						if(TextUtils.isEmpty(validHost)) {
							tempUrl = VideoHelper.detectUrlValidity(wrapper.getHostList(), fileSerial.fileName);
							if(tempUrl != null) {
								// The valid host is taken as the first listed host that the
								// detected URL contains.
								for(String host: wrapper.getHostList()) {
									if(tempUrl.contains(host)) {
										validHost = host;
										break;
									}
								}
							} else {
								// A file with no reachable host is skipped, and the next file
								// tries detection again.
								continue;
							}
						} else {
							tempUrl = validHost + fileSerial.fileName;
							Ln.v("VideoHelper", " url = " + tempUrl);
						}
					}
					Clip clip = new Clip(tempUrl);
					// The id depends only on the media data, so every clip from one call gets the
					// same id.
					clip.setId(getClipId(data));
					clip.setQuality(fileSerial.getQuality());
					clip.setWidth(fileSerial.videoWidth);
					clip.setHeight(fileSerial.videoHeight);
					clip.setTitle(data.title);
					clips.add(clip);
					// set sub title and sub title file path
					clip.setSubtitle(cSubtitles);
					clip.setDefaultSubTitle(cSubTitle);
					if(!TextUtils.isEmpty(data.localUrl)) {
						break;
					}
				}
			}
		}
		return clips;
	}

	private static String getClipId(MediaData data) {
		return data.userId + data.resourceId + data.courseId;
	}

	/**
	 * Returns false for null input or an empty list. Otherwise it scans linearly for an equal
	 * quality value.
	 */
	private static boolean containsSameQualityClip(FileSerial serial, List<Clip> clips) {
		boolean contains = false;
		if(clips != null && serial != null) {
			int quality = serial.getQuality();
			for(Clip clip: clips) {
				if(clip.getQuality() == quality) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

}
