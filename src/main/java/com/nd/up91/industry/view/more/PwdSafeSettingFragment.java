/*
 * bindView sets up the grey header with the title, makes its left button step back through the web
 * history, moves a small progress bar into the header's right slot, and installs a WebViewClient
 * that shows that bar while a page loads. Links are loaded by the same WebView, so the history
 * that the left button walks contains them. The page at mUrl is loaded only when the screen is
 * first created.
 */
package com.nd.up91.industry.view.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.data.Restore;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

/**
 * 安全设置: the web page of the "url" extra under the "key_title" title. Its links open in the
 * page; back goes back through the page's history before it closes the screen.
 */
public class PwdSafeSettingFragment extends BaseFragment {

    @Restore("url")
    private String mUrl;

    @Restore(BundleKey.KEY_TITLE)
    private String mTitle;

    @InjectView(id = R.id.fg_base_webview_header)
    private CustomHeaderFragment mHeader;

    @InjectView(id = R.id.fg_base_webview_webview)
    private WebView mWebView;

    private ProgressBar mProgressBar;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_base_webview, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        HeaderHelper.setGrayStyle(mHeader, false);
        mHeader.setCenterText(mTitle);
        // Finishes the hosting activity only when the WebView has no earlier page to return to.
        mHeader.setDefaultLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        // Inflated with no parent only to take out the progress bar it holds.
        ViewGroup progressLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.component_small_progressbar, null);
        mProgressBar = (ProgressBar) progressLayout.findViewById(R.id.forget_pwd_progress);
        // A view that still has a parent cannot be added to another one; Android throws
        // IllegalStateException.
        progressLayout.removeView(mProgressBar);
        // Stays hidden until the first page starts loading.
        mProgressBar.setVisibility(View.GONE);
        mHeader.setRightView(mProgressBar);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // A recreated screen does not load the page a second time.
        if (savedInstanceState == null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
