/*
 * Serializable contract for opening one catalog resource; the outcome goes to the given Callback
 * as a Boolean.
 */
package com.nd.up91.industry.view.course.home;

import com.nd.up91.industry.biz.common.Callback;
import com.nd.up91.industry.view.dto.CatalogWrapper;

import java.io.Serializable;

public interface CourseStudyHandle extends Serializable {

    public void openResource(CatalogWrapper wrapper, Callback<Boolean> callback);
}
