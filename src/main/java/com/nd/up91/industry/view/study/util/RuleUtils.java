/*
 * Static helpers for study views: one builds a resource key from the type name and the resource
 * id, the other resets an empty-list view's tip text and top icon.
 */
package com.nd.up91.industry.view.study.util;

import android.view.View;
import android.widget.TextView;

import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.model.StudyResource;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.dto.CatalogWrapper;

public class RuleUtils {

    /**
     * 生成资源的 key，没有资源时返回空串
     */
    public static String generateResourceKey(CatalogWrapper wrapper){
        final StudyResource resource = wrapper.getResource();
        // A wrapper without a resource gives "". For example, type VIDEO with id "12" gives
        // "VIDEO_12".
        return resource == null? "" : generateResourceKey(resource.getType(), wrapper.getResourceId());
    }

    /**
     * 生成资源的 key，格式为 类型_资源id
     */
    public static String generateResourceKey(ResourceType type, String resourceId){
        return String.format("%s_%s", type.name(), resourceId);
    }

    /**
     * 重新设置 emptyView 的提示文字和顶部图标
     */
    public static void resetEmptyView(View emptyView, int tipStrId, int topDrawableId) {
        // emptyView must contain a TextView with id tv_empty; the top drawable is set and the
        // other sides are cleared.
        final TextView tvEmpty = (TextView)emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(tipStrId);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
    }
}
