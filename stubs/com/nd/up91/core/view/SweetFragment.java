// Stand-in for the maker's core library: the base fragment. onCreate makes the RequestProxy and
// fills the @Restore fields (arguments, then saved state); onCreateView calls onBaseCreateView,
// fills the @InjectView fields (views of the returned view; fragments of the child and own
// FragmentManager), calls bindView and registers the @ReceiveEvents methods until onDestroyView.
package com.nd.up91.core.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.view.inject.ViewInjectUtils;

public abstract class SweetFragment extends Fragment {
    protected RequestProxy mRequestProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mRequestProxy == null) {
            mRequestProxy = createRequestProxy();
        }
        RestoreFields.restore(this, getArguments());
        RestoreFields.restore(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onBaseCreateView(inflater, container, savedInstanceState);
        ViewInjectUtils.inject(view, this, getChildFragmentManager(), getFragmentManager());
        bindView(view, savedInstanceState);
        EventBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RestoreFields.save(this, outState);
    }

    public abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Called once the views are injected. */
    protected abstract void bindView(View view, Bundle savedInstanceState);

    protected abstract RequestProxy createRequestProxy();

    public void sendRequest(Request request) {
        if (mRequestProxy == null) {
            mRequestProxy = createRequestProxy();
        }
        mRequestProxy.sendRequest(request);
    }
}
