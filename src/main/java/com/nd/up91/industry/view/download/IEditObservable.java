package com.nd.up91.industry.view.download;

/**
 * A download list that the edit pane attaches to.
 */
public interface IEditObservable {

    void registerObserver(IEditPaneController listener);

    void unRegisterObserver(IEditPaneController listener);
}
