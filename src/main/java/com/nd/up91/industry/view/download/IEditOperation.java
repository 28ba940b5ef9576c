package com.nd.up91.industry.view.download;

/**
 * What the download manager's edit pane asks of a download list: editing on or off, selecting
 * and deleting its items, and showing or hiding it as the tabs change.
 */
public interface IEditOperation {

    void notifySelectCountChanged();

    void setEditing(boolean isEditing);

    void clearSelected();

    void checkAll();

    int getCheckedCount();

    void cancelEdit();

    void deleteSelectedItems();

    void onShowHide(boolean isVisibilityChanged);
}
