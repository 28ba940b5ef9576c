/*
 * Fetches a video's subtitle info, downloads its default subtitle file and records the local path
 * in the content provider, keyed by train id and video id. cacheSubtitleStart runs the subtitle
 * operation inside a SafeAsyncTask; onSuccess picks each default subtitle that has a URL, starts a
 * download into a subtitle folder under the sdcard cache directory and writes the target path
 * through saveOrupdateSubtitleInfo. getSubtitleFromLocal reads that record back for the same train
 * and video id. The record is written right after the download task is started, without checking
 * its outcome.
 */
package com.nd.up91.industry.biz.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.sdcard.SdCardStatus;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.model.VideoSubTitle;
import com.nd.up91.industry.biz.model.VideoSubtitleCache;
import com.nd.up91.industry.biz.operation.GetVideoSubtitleOpration;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.view.video.resource.SubTitleDownloadTask;

import java.io.File;
import java.util.List;

public class SubtitleDao {

    private static final String TAG = SubtitleDao.class.getSimpleName();

    public void cacheSubtitleStart(final String trainId, final String videoId) {

        new SafeAsyncTask<Bundle>() {

            @Override
            public Bundle call() throws Exception {
                Request req = GetVideoSubtitleOpration.createRequest(trainId, videoId);
                Bundle b = null;
                // Failures of the operation are logged and swallowed, so they show up as a null
                // bundle rather than reaching onException.
                try {
                    b = new GetVideoSubtitleOpration().execute(App.getApplication(), req);
                } catch (Exception e) {
                    Ln.e(e);
                }
                return b;
            }

            protected void onSuccess(Bundle bundle) throws Exception {

                super.onSuccess(bundle);

                if (null != bundle) {
                    // The operation's result is read from the bundle under the key
                    // videoInfoSubtitle.
                    VideoSubTitle vs = (VideoSubTitle)bundle.getSerializable("videoInfoSubtitle");

                    if (null != vs) {
                        //获得字幕并缓存
                        List<VideoSubTitle.IndustrySubTitle> subTitles = vs.getSubTitles();
                        // Every default subtitle with a URL is handled; if several qualify, each
                        // writes the same train/video row, so the last one's path is what remains
                        // stored.
                        for (VideoSubTitle.IndustrySubTitle subTitle : subTitles) {
                            if (subTitle.isDefault() && subTitle.getUrl() != null) {
                                //缓存字幕文件
                                String fileName = getFileName(subTitle.getUrl());

                                // Target directory is a subtitle folder under the sdcard cache
                                // directory, created on first use.
                                File f = new File(SdCardStatus.getDefaulstCacheDirInSdCard() + File.separator + "subtitle");
                                if (!f.exists() && !f.mkdirs()) {
                                    Ln.e(TAG, "create dir failed:[" + f.getAbsolutePath() + "]");
                                    // Returning here also stops handling any remaining subtitles
                                    // in the list.
                                    return;
                                }
                                // The file keeps the last segment of the URL as its name, for
                                // example a/b/c.srt is saved as c.srt.
                                File path = new File(f.getAbsolutePath() + File.separator + fileName);

                                new SubTitleDownloadTask(subTitle.getUrl(), path).execute();

                                //保存到缓存数据库中
                                saveOrupdateSubtitleInfo(trainId, videoId, path);
                            }
                        }
                    } else {
                        // Reached when the bundle holds no subtitle info; a null bundle skips both
                        // branches.
                        saveError();
                    }
                }
            }

            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                Ln.d("TAG", "error:" + e.toString());
                // saveError has an empty body, so the exception is only logged here.
                saveError();
            }
        }.execute();

    }

    /**
     * Upsert: looks for a row with the same train id and video id, updates its file path if one
     * exists, otherwise inserts a new row with all three values.
     */
    private void saveOrupdateSubtitleInfo(String trainId, String videoId, File path) {
        ContentResolver cr = App.getApplication().getContentResolver();
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBVideoSubtitle.Columns.TRAIN_ID.getName(),
                        IndustryEduContent.DBVideoSubtitle.Columns.VIDEO_ID.getName());
        ContentValues cvs = new ContentValues();

        Cursor cursor = cr.query(
                IndustryEduContent.DBVideoSubtitle.CONTENT_URI,
                    IndustryEduContent.DBVideoSubtitle.PROJECTION,
                    selection,
                        new String[]{trainId, videoId},
                        null);

        //更新
        if ((cursor.moveToFirst() && !cursor.isAfterLast())) {
            cvs.put(IndustryEduContent.DBVideoSubtitle.Columns.TRAIN_ID.getName(), trainId);
            cvs.put(IndustryEduContent.DBVideoSubtitle.Columns.VIDEO_ID.getName(), videoId);
            cvs.put(IndustryEduContent.DBVideoSubtitle.Columns.FILE_PATH.getName(), path.getAbsolutePath());
            cr.update(IndustryEduContent.DBVideoSubtitle.CONTENT_URI,
                    cvs,
                    selection,
                    new String[] {
                            trainId,
                            videoId
                    });
            if (!cursor.isClosed()) {
            cursor.close();
            }
            Ln.v(TAG, "update subtitle info:[" + path.getAbsolutePath() + "] succesful!");
        } else {
            //或者插入
            if (!cursor.isClosed()) {
                cursor.close();
            }
            cvs.put(IndustryEduContent.DBVideoSubtitle.Columns.TRAIN_ID.getName(), trainId);
            cvs.put(IndustryEduContent.DBVideoSubtitle.Columns.VIDEO_ID.getName(), videoId);
            cvs.put(IndustryEduContent.DBVideoSubtitle.Columns.FILE_PATH.getName(), path.getAbsolutePath());
            cr.insert(
                    IndustryEduContent.DBVideoSubtitle.CONTENT_URI,
                        cvs);
            Ln.v(TAG, "save subtitle info:[" + path.getAbsolutePath() + "] succesful!");
        }
    }

    /**
     * Strips one trailing slash, then returns the text after the last slash: "a/b/c.srt/" becomes
     * "a/b/c.srt" and then "c.srt"; with no slash, lastIndexOf gives -1, so the whole string is
     * returned.
     */
    private String getFileName(String path) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf("/") +1);
    }

    private void saveError() {
    }

    /**
     * Returns null when no row matches the train and video id; otherwise builds the cache entry
     * from the first matching row.
     */
    public VideoSubtitleCache getSubtitleFromLocal(final String trainId, final String videoId) {
        ContentResolver cr = App.getApplication().getContentResolver();
        String selection = SelectionUtil.getSelectionByColumns(
                IndustryEduContent.DBVideoSubtitle.Columns.TRAIN_ID.getName(),
                    IndustryEduContent.DBVideoSubtitle.Columns.VIDEO_ID.getName());

        Cursor cursor = cr.query(
                IndustryEduContent.DBVideoSubtitle.CONTENT_URI,
                    IndustryEduContent.DBVideoSubtitle.PROJECTION,
                        selection,
                        new String[]{trainId, videoId},
                            null);
        VideoSubtitleCache videoSubtitleCache = null;
        if (cursor.moveToFirst() && !cursor.isAfterLast()) {
            videoSubtitleCache = new VideoSubtitleCache();
            videoSubtitleCache.setTrainId(cursor.getString(
                    cursor.getColumnIndex(IndustryEduContent.DBVideoSubtitle.Columns.TRAIN_ID.getName())));
            videoSubtitleCache.setVideoId(cursor.getString(
                    cursor.getColumnIndex(IndustryEduContent.DBVideoSubtitle.Columns.VIDEO_ID.getName())));
            videoSubtitleCache.setSubtitlePath(cursor.getString(
                    cursor.getColumnIndex(IndustryEduContent.DBVideoSubtitle.Columns.FILE_PATH.getName())));
        }
        cursor.close();
        return videoSubtitleCache;
    }

}
