/*
 * Group header for the download list, holding a catalog id and title and a course id and title.
 * Equality and hashing depend on courseId alone, so two items for the same course under different
 * catalogs are equal.
 */
package com.nd.up91.industry.biz.model;

import com.nd.up91.core.util.Ln;

public class DownloadGroupItem {
    private String catalogId;
    private String catalogTitle;
    private String courseId;
    private String courseTitle;

    public DownloadGroupItem(String catalogId, String catalogTitle, String courseId, String courseTitle) {
        this.catalogId = catalogId;
        this.catalogTitle = catalogTitle;
        this.courseId = courseId;
        this.courseTitle = courseTitle;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    @Override
    public int hashCode() {
        // A numeric courseId is its own hash; for example, "123" gives 123. A null or non-numeric
        // id logs the exception and gives 0, so equal course ids always hash alike.
        int ret = 0;
        try {
            ret = Integer.parseInt(courseId);
        } catch (NumberFormatException e) {
            Ln.e(e);
        }
        return ret;
    }

    @Override
    public String toString() {
        return courseTitle != null ? courseTitle : "数据异常";
    }

    @Override
    public boolean equals(Object o) {
        // Any other argument, null included, throws IllegalArgumentException instead of returning
        // false.
        if(!(o instanceof DownloadGroupItem)) {
            throw new IllegalArgumentException("Class to be compare must be GroupItem");
        }
        String otherCourseId = ((DownloadGroupItem)o).getCourseId();
        return otherCourseId == null ? courseId == null : otherCourseId.equals(courseId);
    }
}
