/*
 * Shows the password-recovery web page in an embedded WebView under a header whose back button
 * walks the web history before closing the activity. bindView stores the activity, builds the
 * header with a progress bar moved into its right slot, and then configures the WebView. onResume
 * loads the URL from AccountInfoWrapper only once per fragment instance. The WebViewClient toggles
 * the progress bar around each page load. The WebChromeClient's file-chooser callbacks open a
 * system picker, and its answer returns through onActivityResult.
 */
package com.nd.up91.industry.view.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.AccountInfoWrapper;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

@Deprecated
public class ForgetPwdFragment extends BaseFragment {

    private Activity activity;

    /**
     * Holds the pending upload callback from the page; it is cleared after one answer so each
     * request is answered exactly once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private ProgressBar progressbar;
    /**
     * Keeps the page from reloading, and the user losing their place in it, on every resume.
     */
    private boolean loaded;

    @InjectView(id = R.id.frg_about_header)
    private CustomHeaderFragment mFrgHeader;

    @InjectView(id = R.id.forget_pwd_webview)
    private WebView mWebview;

    public void initHeader() {
        HeaderHelper.setGrayStyle(mFrgHeader, false);
        mFrgHeader.setCenterText(R.string.login_forget_pwd_title);
        mFrgHeader.setDefaultLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the header steps through the WebView's history; the activity closes only
                // from the first page.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    activity.finish();
                }
            }
        });
        inflatProgressView();
    }

    private void inflatProgressView() {
        ViewGroup viewLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.component_small_progressbar, null);
        progressbar = ((ProgressBar) viewLayout.findViewById(R.id.forget_pwd_progress));
        // The progress bar must be detached from its inflated parent before the header can take
        // it, because a view can have only one parent.
        viewLayout.removeView(progressbar);
        progressbar.setVisibility(View.GONE);
        mFrgHeader.setRightView(progressbar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or missing data still delivers null, so the page's upload request
            // is released rather than left waiting.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_forget_pwd, null, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // activity must be set before initHeader installs the back listener that calls
        // activity.finish().
        activity = getActivity();
        initHeader();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            String verifyUrl = AccountInfoWrapper.INSTANCE.getPasswordUrl();
            Ln.v("forgetPwd loadWeb:[%s]",verifyUrl);
            mWebview.loadUrl(verifyUrl);
            loaded = true;
        }
    }

    private void initContent() {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link stays inside this WebView instead of being handed to an external
                // browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
            }
        });
        // 网页上传文件时由WebView回调的文件选择方法
        mWebview.setWebChromeClient(new WebChromeClient() {
            // These overloads carry no @Override because they override WebChromeClient methods
            // hidden from the public API. All three share FILECHOOSER_RESULTCODE, so
            // onActivityResult answers whichever request is pending.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // This overload accepts any file type, while the other two limit the picker to
                // images.
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }


        });
    }
}
