/*
 * Fills an "about" screen with the app's name, a bottom tip, an intro text, a logo and the current
 * version. Once the layout is inflated, bindView sets up the header and the static content. The
 * version label is filled later, in onActivityCreated, from the package manager's versionName with
 * a "v" in front.
 */
package com.nd.up91.industry.view.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

/**
 * 关于
 */
public class AboutFragment extends BaseFragment {

    /**
     * The annotated fields below hold the views with the given ids in fg_about, and initHeader and
     * initContent write into them.
     */
    @InjectView(id = R.id.frg_about_header)
    private CustomHeaderFragment mFrgHeader;

    @InjectView(id = R.id.tv_url)
    private TextView mTvUrl;

    @InjectView(id = R.id.tv_app_version)
    private TextView mTvAppVersion;

    @InjectView(id = R.id.tv_app_intro)
    private TextView mTvAppIntro;

    @InjectView(id = R.id.tv_app_name)
    private TextView mTvAppName;

    @InjectView(id = R.id.iv_logo)
    private ImageView mIvLogo;

    public AboutFragment() {

    }

    public void initHeader() {
        mFrgHeader.setCenterText(R.string.more_about);
        HeaderHelper.setGrayStyle(mFrgHeader, false);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the attributes on the layout's root element are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fg_about, null, false);
        return view;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        initHeader();
        initContent();
    }

    private void initContent() {
        mTvAppName.setText(AndroidUtil.getAppName(App.getApplication()));
        mTvUrl.setText(Config.ABOUT_BOTTOM_TIP);
        mTvAppIntro.setText(Config.ABOUT_CONTENT);
        mIvLogo.setImageResource(R.drawable.iv_logo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // resetVersion reads package info through the hosting activity, so it is called once the
        // activity has been created.
        resetVersion();
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);


    }

    /**
     * 获取当前应用的版本号并显示
     */
    private void resetVersion() {
        // With no attached activity nothing is written, and the version label keeps its layout
        // text.
        if (getActivity() != null) {
            try {
                // Flags 0 asks for basic package info only; a versionName of 1.2.0 is shown as
                // v1.2.0.
                PackageInfo manager = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                String version = "v" + manager.versionName;
                mTvAppVersion.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                // On a lookup failure the error is only logged, and the label keeps its previous
                // text.
                Ln.e(e);
            }
        }
    }
}
