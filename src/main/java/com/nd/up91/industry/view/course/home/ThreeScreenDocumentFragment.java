/*
 * Shows a document page in a WebView. On bind it reads the url and title from the host activity's
 * intent extras, styles the header with that title and a hidden progress bar on its right, and
 * sets up the WebView; the url itself is loaded once, in onResume. Links open inside the WebView,
 * and page start and finish show and hide the header's progress bar. The header's back button
 * steps back through the WebView history before it finishes the activity. When a page asks for a
 * file, the chrome client stores the WebView's callback and opens a system chooser, and
 * onActivityResult hands the picked Uri, or null, back to that callback.
 */
package com.nd.up91.industry.view.course.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

/**
 * 三屏融合文档展示
 *
 */
public class ThreeScreenDocumentFragment extends BaseFragment {

    /**
     * Captured in bindView so the header's back listener can finish the hosting activity once the
     * WebView has no history left.
     */
    private Activity activity;

    @InjectView(id = R.id.point_rule_header)
    private CustomHeaderFragment mPointRuleHeader;
    @InjectView(id = R.id.point_rule_webview)
    private WebView mWebview;
    private String mTitle = "";
    private String mUrl;

    /**
     * Set after the first loadUrl so later onResume calls, such as returning from the file
     * chooser, do not load the url again.
     */
    private boolean loaded;//是否已加载url

    /**
     * Request code used by every openFileChooser variant and matched in onActivityResult to pick
     * out chooser results.
     */
    private final static int FILECHOOSER_RESULTCODE=1;
    /**
     * Pending WebView upload callback: set when a chooser opens and cleared after one value is
     * delivered, so each request is answered once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ProgressBar progressbar;

    /**
     * Relies on initValue having run first for mTitle, and on the injected header view being
     * present.
     */
    public void initHeader(){
        HeaderHelper.setGrayStyle(mPointRuleHeader, false);
        mPointRuleHeader.setCenterText(mTitle);
        mPointRuleHeader.setDefaultLeftListener(new View.OnClickListener() {
            //点击网页内部<-,返回网页,点击headerView <-,返回Activity.
            @Override
            public void onClick(View v) {
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    activity.finish();
                }

            }
        });
        inflatProgressView();
    }

    /**
     * 将进度条放入导航条
     */
    private void inflatProgressView() {
        // Inflated without a parent only to reach the ProgressBar, which is then detached from its
        // layout because a view can have only one parent before it becomes the header's right
        // view.
        ViewGroup viewLayout = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.component_small_progressbar,null);
        this.progressbar = (ProgressBar)viewLayout.findViewById(R.id.forget_pwd_progress);
        viewLayout.removeView(progressbar);
        // Stays hidden until onPageStarted shows it.
        progressbar.setVisibility(View.GONE);
        mPointRuleHeader.setRightView(progressbar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode==FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage)
                return;
            // A cancelled chooser (result not RESULT_OK) or a missing intent passes null, which
            // still completes the WebView's pending request.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_threescreen_document_rule, null, false) ;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        activity = getActivity();
        // Order matters: initValue fills mTitle for initHeader and mUrl for onResume, and
        // initContent sets up the clients before onResume loads the page.
        initValue();
        initHeader();
        initContent();
    }

    public void initValue(){
        Bundle arguments = getActivity().getIntent().getExtras();
        mUrl = arguments.getString("three_screen_document_url");//文档的url
        mTitle = arguments.getString("three_screen_document_title");//文档的title
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads at most once, and only when a url was given; a null or empty url leaves the
        // WebView blank.
        if(!loaded && !TextUtils.isEmpty(mUrl)){
            mWebview.loadUrl(mUrl);
            loaded = true;
        }
    }

    private void initContent() {
        WebSettings webviewset = mWebview.getSettings();
        webviewset.setBuiltInZoomControls(true);
        webviewset.setUseWideViewPort(true);
        webviewset.setJavaScriptEnabled(true);
        // Without a WebViewClient the WebView hands link clicks to another app; here each url is
        // loaded in the same view and true marks it as handled.
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//开始加载
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {//加载完毕
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
            }
        });
        // The openFileChooser methods are not overrides; the WebView finds them by name, so their
        // signatures must stay as they are. The one- and three-argument forms ask for images, the
        // two-argument form for any type.
        mWebview.setWebChromeClient(new WebChromeClient() {

            // 文件选择回调,由WebView按方法名调用
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                ThreeScreenDocumentFragment.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ThreeScreenDocumentFragment.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ThreeScreenDocumentFragment.this.startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );

            }
        });
    }
}
