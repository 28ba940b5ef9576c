package com.nd.up91.industry.view.helper;

/**
 * 数据更新回调：a loader hands each new result to onUpdate.
 */
public interface IUpdateListener<T> {
    void onUpdate(T result);
}
