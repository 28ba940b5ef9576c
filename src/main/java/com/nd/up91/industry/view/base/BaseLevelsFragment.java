package com.nd.up91.industry.view.base;

import android.os.Bundle;

import com.nd.up91.core.annotation.bus.ReceiveEvents;

import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;

/**
 * A page of the main screen or of a container: it follows the current training, can bring a
 * main page forward and open the screen of a MenuFragmentTag.
 */
public abstract class BaseLevelsFragment extends BaseFragment {

    /** The first showing of a page counts as a change from no training to the current one. */
    private boolean mTrainChanged = true;

    @ReceiveEvents(name = "trainChanged")
    private void onTrainChanged() {
        mTrainChanged = true;
    }

    /** Whether the current training changed since the page last showed it. */
    protected boolean isTrainChanged() {
        return mTrainChanged;
    }

    protected void setTrainStatus(boolean trainChanged) {
        mTrainChanged = trainChanged;
    }

    /** Sets up the page's header once its view exists. */
    public void initHeader() {
    }

    /** The main screen shows this page again. */
    public void onResumeFg() {
    }

    /** Brings the main screen's page of the index forward. */
    protected void selectSubFragment(int pageIndex) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showPage(pageIndex);
        }
    }

    /** Opens the screen of the tag, with the bundle as its extras. */
    protected void showFragmentByKey(MenuFragmentTag tag, Bundle bundle) {
        ContainerActivity.start(getActivity(), tag, bundle);
    }
}
