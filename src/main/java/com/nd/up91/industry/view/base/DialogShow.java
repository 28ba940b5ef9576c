package com.nd.up91.industry.view.base;

/**
 * What a screen does once the notice dialog is gone, or when there is none to show.
 */
public interface DialogShow {

    void doAfterDialogDismissIfNotExit();

    void doNotShow();
}
