/*
 * Shows the points rules page in a WebView under a custom header. The URL is loaded once, in
 * `onResume` after `bindView` has set up the header and the WebView, and the `loaded` flag stops
 * later resumes from reloading it. The header's back button walks the WebView history and finishes
 * the activity only when no history is left. A small progress bar placed in the header is shown
 * while a page loads. When the page asks for a file, a system chooser is launched, and
 * `onActivityResult` passes the picked Uri back to the waiting callback.
 */
package com.nd.up91.industry.view.point;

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
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

/**
 * <p>
 * Title：我的积分规则
 * </p>
 */
public class PointRuleFragment extends BaseFragment {

	@InjectView(id = R.id.point_rule_header)
	private CustomHeaderFragment mPointRuleHeader;

	@InjectView(id = R.id.point_rule_webview)
	private WebView mWebview;

	/**
	 * Created by `inflatProgressView` and shown only between page start and page finish.
	 */
	private ProgressBar progressbar;

	/**
	 * Saved in `bindView` so that the back button can finish the activity.
	 */
	private Activity activity;

	/**
	 * Stays true for this instance after the first load.
	 */
	private boolean loaded;

	/**
	 * 设置头部
	 */
	public void initHeader() {
		HeaderHelper.setGrayStyle(mPointRuleHeader, false);
		mPointRuleHeader.setCenterText(R.string.point_rule);
		mPointRuleHeader.setDefaultLeftListener(new View.OnClickListener() {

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
	 * The bar is removed from the layout it was inflated in, because Android does not allow a view
	 * that already has a parent to be added to another one.
	 */
	private void inflatProgressView() {
		ViewGroup viewLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(
				R.layout.component_small_progressbar, null);
		progressbar = (ProgressBar) viewLayout.findViewById(R.id.forget_pwd_progress);
		viewLayout.removeView(progressbar);
		progressbar.setVisibility(View.GONE);
		mPointRuleHeader.setRightView(progressbar);
	}

	/***** 选择文件 *****/
	private final static int FILECHOOSER_RESULTCODE = 1; // 表单的结果回调

	/**
	 * Pending file-chooser callback, set by any `openFileChooser` overload and used once by
	 * `onActivityResult`.
	 */
	private ValueCallback<Uri> mUploadMessage;// 表单的数据信息

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick, or one with no result intent, reports null, so the page is still
			// told the request ended. The callback is then cleared so it cannot be answered twice.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_point_rule, null, false);
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		activity = getActivity();
		initHeader();
		initContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			String urlString = Config.POINT_RULE_URL;
			// `POINT_RULE_URL` is a format template filled with the app id.
			String url = String.format(urlString, Config.APP_ID);
			Ln.v("point_rule_url loadWeb:[%s]", url);
			mWebview.loadUrl(url);
			loaded = true;
		}
	}

	/**
	 * 设置网页的信息
	 */
	private void initContent() {
		WebSettings settings = mWebview.getSettings();
		// Enables zoom controls, wide viewport and JavaScript for the page.
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView rather than handed to another app, so
				// it builds the history that the header's back button walks.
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
		mWebview.setWebChromeClient(new WebChromeClient() {

			// All three overloads store the callback and launch a chooser with the same request
			// code. The overloads with one or three parameters limit the pick to images. The
			// two-parameter one allows any type and ignores `acceptType`.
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
