package com.nd.up91.industry.view.dto;

import com.nd.up91.industry.biz.model.Catalog;
import com.nd.up91.industry.biz.model.StudyResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a course catalog shown as a flat list: a chapter (type 0), a part of a chapter
 * (type 1) or a resource (type 2). Chapter and part rows carry their catalog and their zero-based
 * position among their siblings; a resource row carries the resource and the catalog it sits in.
 */
public class CatalogWrapper implements Serializable {

    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_PART = 1;
    public static final int TYPE_RESOURCE = 2;

    private final int catalogType;

    private final Catalog catalog;

    private final int catalogPosition;

    private final StudyResource resource;

    public CatalogWrapper(int catalogType, Catalog catalog, int catalogPosition, StudyResource resource) {
        this.catalogType = catalogType;
        this.catalog = catalog;
        this.catalogPosition = catalogPosition;
        this.resource = resource;
    }

    /**
     * Flattens chapters in order: each chapter row, then the chapter's own resources, then each of
     * its parts (at any depth) followed by that part's resources.
     */
    public static List<CatalogWrapper> flatten(List<Catalog> chapters) {
        List<CatalogWrapper> rows = new ArrayList<CatalogWrapper>();
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                addCatalog(rows, chapters.get(i), TYPE_CHAPTER, i);
            }
        }
        return rows;
    }

    private static void addCatalog(List<CatalogWrapper> rows, Catalog catalog, int type, int position) {
        rows.add(new CatalogWrapper(type, catalog, position, null));
        for (StudyResource resource : catalog.getResources()) {
            rows.add(new CatalogWrapper(TYPE_RESOURCE, catalog, position, resource));
        }
        List<Catalog> children = catalog.getChildren();
        for (int i = 0; i < children.size(); i++) {
            addCatalog(rows, children.get(i), TYPE_PART, i);
        }
    }

    public int getCatalogType() {
        return catalogType;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public int getCatalogPosition() {
        return catalogPosition;
    }

    /**
     * The id of this row's catalog; for a resource, of the catalog that holds it.
     */
    public String getCatalogId() {
        return catalog == null ? null : catalog.getId();
    }

    /**
     * Null on chapter and part rows.
     */
    public StudyResource getResource() {
        return resource;
    }

    public String getResourceId() {
        return resource == null ? null : resource.getId();
    }

    public String getResourceTitle() {
        return resource == null ? null : resource.getTitle();
    }

    /**
     * The title of the catalog that holds the resource.
     */
    public String getParentCatalogTitle() {
        return catalog == null ? null : catalog.getTitle();
    }
}
