/*
 * Holds one downloadable course resource and its download state, and converts it to and from rows
 * of the download-info table through the IndustryEduContent.DBDownloadInfo columns.
 * toContentValues builds a full row for insertion, toUpdateContentValues holds only the fields
 * that change during a download, toDeleteContentValues holds just the download-manager id, and
 * fromCursor rebuilds an instance by column position. Identity comes from getIndividualMark, the
 * train id and resource id joined by an underscore, which both equals and hashCode use. Two
 * objects for the same resource in the same train therefore match even when their other fields
 * differ. The identifier, download URL and start-directly flag are kept only in memory and are
 * never written to or read from the table.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.provider.IndustryEduContent;

import java.io.Serializable;

/**
 * 下载信息
 */
public class DownloadInfo implements Serializable
{

    /**
     * Leaves every field at its default; fromCursor uses it and then fills each persisted field
     * directly.
     */
    public DownloadInfo()
    {
    }

    /**
     * 是否是三分屏视频
     */
    private boolean isThreescreen;

    public boolean isThreescreen()
    {
        return isThreescreen;
    }

    public void setThreescreen(boolean isThreescreen)
    {
        this.isThreescreen = isThreescreen;
    }

    /**
     * Leaves extraInfo null and downloadStatus 0, so toUpdateContentValues on such an object
     * writes status 0 and leaves EXTRA_INFO out.
     */
    public DownloadInfo(String resourceId, String trainId, boolean isFinished, ResourceType resourceType)
    {

        this.resourceId = resourceId;
        this.trainId = trainId;
        this.resourceType = resourceType;
        this.isFinished = isFinished;
    }

    public DownloadInfo(String resourceId, String trainId, boolean isFinished, String extraInfo, int downloadStatus,
                        ResourceType resourceType)
    {
        this.resourceId = resourceId;
        this.trainId = trainId;
        this.isFinished = isFinished;
        this.extraInfo = extraInfo;
        this.downloadStatus = downloadStatus;
        this.resourceType = resourceType;
    }

    /**
     * Builds a complete row for insert, where every persisted column gets a value, with nulls for
     * unset strings. Booleans go in as Boolean values, which SQLite stores as 1 or 0, the form
     * fromCursor tests for. resourceType must be set first, since its code is read here.
     */
    public ContentValues toContentValues()
    {

        final ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_MANAGER_ID.getName(), this.downloaderId);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.RESOURSE_ID.getName(), this.resourceId);
        // The user id is taken from the current login at call time rather than from a field, so
        // the row belongs to whoever is signed in when it is built; fromCursor does not read it
        // back.
        values.put(IndustryEduContent.DBDownloadInfo.Columns.USER_ID.getName(),
                   String.valueOf(AuthProvider.INSTANCE.getUserId()));
        values.put(IndustryEduContent.DBDownloadInfo.Columns.TITLE.getName(), this.title);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.TRAIN_ID.getName(), this.trainId);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.CATALOG_ID.getName(), this.catalogId);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.COURSE_ID.getName(), this.courseId);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.COURSE_TITLE.getName(), this.courseTitle);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.CATALOG_TITLE.getName(), this.catalogTitle);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.RESOURCE_TYPE.getName(), this.resourceType.getCode());
        values.put(IndustryEduContent.DBDownloadInfo.Columns.IS_FINISHED.getName(), isFinished);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.THUMBNAIL_PIC.getName(), thumbnailPicUrl);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.EXTRA_INFO.getName(), extraInfo);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.COURSE_TYPE.getName(), courseType);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.UNIT_ID.getName(), unitId);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.PARENT_TITLE.getName(), parentTitle);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_STATUS.getName(), downloadStatus);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.QUALITY.getName(), quality);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.IS_THREESCREEN.getName(), isThreescreen);
        return values;
    }

    /**
     * Holds only the two keys plus the fields that move during a download. When this set is passed
     * to an update, any column absent from it keeps its stored value.
     */
    public ContentValues toUpdateContentValues()
    {
        final ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBDownloadInfo.Columns.RESOURSE_ID.getName(), this.resourceId);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.TRAIN_ID.getName(), this.trainId);
        // A null extraInfo is left out instead of written as null, so an update built here never
        // clears extra info already stored.
        if (extraInfo != null)
        {
            values.put(IndustryEduContent.DBDownloadInfo.Columns.EXTRA_INFO.getName(), this.extraInfo);
        }
        values.put(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_STATUS.getName(), this.downloadStatus);
        values.put(IndustryEduContent.DBDownloadInfo.Columns.IS_FINISHED.getName(), this.isFinished);
        return values;

    }

    /**
     * Carries only the download-manager id; no other field of the object is included.
     */
    public ContentValues toDeleteContentValues()
    {

        final ContentValues values = new ContentValues();
        values.put(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_MANAGER_ID.getName(), this.downloaderId);
        return values;

    }

    /**
     * Reads each column by the fixed position from getIndex, not by name, so the cursor's
     * projection must list the columns in the order the Columns enum assigns. The user-id column
     * is not read back, and identifier, downloadUrl and isStartDirectly stay at their defaults.
     */
    public static DownloadInfo fromCursor(Cursor c)
    {

        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.downloaderId = c.getLong(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_MANAGER_ID.getIndex());
        downloadInfo.resourceId = c.getString(IndustryEduContent.DBDownloadInfo.Columns.RESOURSE_ID.getIndex());
        downloadInfo.title = c.getString(IndustryEduContent.DBDownloadInfo.Columns.TITLE.getIndex());
        downloadInfo.trainId = c.getString(IndustryEduContent.DBDownloadInfo.Columns.TRAIN_ID.getIndex());
        downloadInfo.catalogId = c.getString(IndustryEduContent.DBDownloadInfo.Columns.CATALOG_ID.getIndex());
        downloadInfo.courseId = c.getString(IndustryEduContent.DBDownloadInfo.Columns.COURSE_ID.getIndex());
        downloadInfo.courseTitle = c.getString(IndustryEduContent.DBDownloadInfo.Columns.COURSE_TITLE.getIndex());
        downloadInfo.catalogTitle = c.getString(IndustryEduContent.DBDownloadInfo.Columns.CATALOG_TITLE.getIndex());
        downloadInfo.resourceType = ResourceType.valueOf(c.getInt(IndustryEduContent.DBDownloadInfo.Columns.RESOURCE_TYPE.getIndex()));
        // Booleans come back as integers; only exactly 1 counts as true, matching the 1 stored for
        // a true Boolean.
        downloadInfo.isFinished = (c.getInt(IndustryEduContent.DBDownloadInfo.Columns.IS_FINISHED.getIndex()) == 1);
        downloadInfo.thumbnailPicUrl = c.getString(IndustryEduContent.DBDownloadInfo.Columns.THUMBNAIL_PIC.getIndex());
        downloadInfo.extraInfo = c.getString(IndustryEduContent.DBDownloadInfo.Columns.EXTRA_INFO.getIndex());
        downloadInfo.courseType = c.getInt(IndustryEduContent.DBDownloadInfo.Columns.COURSE_TYPE.getIndex());
        downloadInfo.unitId = c.getString(IndustryEduContent.DBDownloadInfo.Columns.UNIT_ID.getIndex());
        downloadInfo.parentTitle = c.getString(IndustryEduContent.DBDownloadInfo.Columns.PARENT_TITLE.getIndex());
        downloadInfo.downloadStatus = c.getInt(IndustryEduContent.DBDownloadInfo.Columns.DOWNLOAD_STATUS.getIndex());
        downloadInfo.quality = c.getString(IndustryEduContent.DBDownloadInfo.Columns.QUALITY.getIndex());
        downloadInfo.isThreescreen = c.getInt(IndustryEduContent.DBDownloadInfo.Columns.IS_THREESCREEN.getIndex()) == 1;
        return downloadInfo;
    }

    public int getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(int identifier)
    {
        this.identifier = identifier;
    }

    public long getDownloaderId()
    {
        return downloaderId;
    }

    public void setDownloaderId(long id)
    {
        this.downloaderId = id;
    }

    public String getTrainId()
    {
        return trainId;
    }

    public void setTrainId(String trainId)
    {
        this.trainId = trainId;
    }

    public String getCatalogId()
    {
        return catalogId;
    }

    public void setCatalogId(String catalogId)
    {
        this.catalogId = catalogId;
    }

    public String getCourseId()
    {
        return courseId;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    public String getCatalogTitle()
    {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle)
    {
        this.catalogTitle = catalogTitle;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public ResourceType getResourceType()
    {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType)
    {
        this.resourceType = resourceType;
    }

    public boolean isFinished()
    {
        return isFinished;
    }

    public void setFinished(boolean isfinished)
    {
        this.isFinished = isfinished;
    }

    public String getCourseTitle()
    {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle)
    {
        this.courseTitle = courseTitle;
    }

    public String getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public String getThumbnailPicUrl()
    {
        return thumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl)
    {
        this.thumbnailPicUrl = thumbnailPicUrl;
    }


    public String getExtraInfo()
    {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    public int getCourseType()
    {
        return courseType;
    }

    public void setCourseType(int courseType)
    {
        this.courseType = courseType;
    }

    /**
     * Joins trainId and resourceId with the separator, e.g. train "12" and resource "abc" give
     * "12_abc". A null part becomes the text "null" through string concatenation, so the mark
     * itself is never null.
     */
    public String getIndividualMark()
    {
        return trainId + SEPERATOR + resourceId;
    }

    public int getDownloadStatus()
    {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    public String getUnitId()
    {
        return unitId;
    }

    public void setUnitId(String unitId)
    {
        this.unitId = unitId;
    }

    public String getParentTitle()
    {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle)
    {
        this.parentTitle = parentTitle;
    }

    public String getQuality()
    {
        return quality;
    }

    public void setQuality(String quality)
    {
        this.quality = quality;
    }

    /**
     * Derived from the individual mark so that objects equals treats as the same also share a hash
     * code, which hash-based collections rely on.
     */
    public int hashCode()
    {
        int hashCode = 0;
        try
        {
            hashCode = (int) getIndividualMark().hashCode();
        }
        catch (NumberFormatException e)
        {
            Ln.e(e);
        }
        return hashCode;
    }

    /**
     * Returns the title for display, or a fixed fallback text when the title is null, so the
     * result is never null.
     */
    public String toString()
    {
        String formatString = "数据异常";
        if (title != null)
        {
            formatString = title;
        }
        return formatString;
    }

    /**
     * Two instances count as equal when their individual marks match, so only trainId and resourceId
     * matter. Any other argument, null included, throws IllegalArgumentException rather than
     * returning false.
     */
    public boolean equals(Object otherDownloadInfo)
    {
        if (otherDownloadInfo instanceof DownloadInfo)
        {
            return ((DownloadInfo) otherDownloadInfo).getIndividualMark().equals(this.getIndividualMark());
        }
        else
        {
            throw new IllegalArgumentException("Class to be compare must be DownloadInfo");
        }
    }

    /**
     * Kept only in memory; none of the three ContentValues builders nor fromCursor touches it.
     */
    private int identifier;  //下载标识
    private long downloaderId; //downloadManager的下载id
    private String resourceId; //资源id
    private String title; //显示的名称
    private String trainId; //培训班id
    private String catalogId; //所属知识点id
    private String courseId; //所属课程id
    private ResourceType resourceType; //资源类型
    private String courseTitle; //所属课程名称
    private String catalogTitle; //所属知识点名称
    private boolean isFinished; //是否下载完毕
    private String thumbnailPicUrl; //封面图url
    /**
     * Like identifier, never stored in or read from the table, so it must be set again after an
     * instance is rebuilt from a cursor.
     */
    private String downloadUrl; //下载url
    private String extraInfo; //额外信息
    private int courseType;
    private String unitId; //课程组标识
    private String parentTitle; //父目录的名称
    /**
     * Stored and restored as a plain int; toUpdateContentValues always writes it, so it must hold
     * the current status before an update set is built.
     */
    private int downloadStatus; //下载状态字段
    private String quality; //画质
    /**
     * Changing it changes every individual mark and thus which objects equals and hashCode treat
     * as the same.
     */
    private static final String SEPERATOR = "_";

    /**
     * Kept only in memory, like identifier and downloadUrl; it is part of no row.
     */
    private boolean isStartDirectly;

    public boolean isStartDirectly()
    {
        return isStartDirectly;
    }

    public void setStartDirectly(boolean startDirectly)
    {
        isStartDirectly = startDirectly;
    }

    /**
     * Exposes the separator used by getIndividualMark so other code can build or split marks the
     * same way.
     */
    public static String getSeperator()
    {
        return SEPERATOR;
    }

}
