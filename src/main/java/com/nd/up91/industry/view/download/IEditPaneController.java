package com.nd.up91.industry.view.download;

/**
 * The download manager's edit pane, told when a list's selection changes so that it refreshes its
 * counts.
 */
public interface IEditPaneController {

    void onItemSelectOperation();
}
