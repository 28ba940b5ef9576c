package com.nd.up91.industry.view.base;

import android.os.Bundle;

import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;

/**
 * A page of the main screen or of a container: it can bring a main page forward and open the
 * screen of a MenuFragmentTag.
 */
public abstract class BaseLevelsFragment extends BaseFragment {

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
