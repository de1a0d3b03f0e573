/*
 * Builds a WebView in code and adds it to the superclass's base_content container, where it fills
 * the whole area. It then loads the URL extra and is destroyed along with the activity.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the intent's extra "extra_url" in a WebView; links it follows stay in it.
 */
public abstract class BaseWebViewActivity extends BaseFragmentActivity {

	public static final String EXTRA_URL = "extra_url";

	private WebView webView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The WebView is created here and is not part of any layout, so onDestroy is the only
		// place that releases it.
		this.webView = new WebView(this);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new WebViewClient());
		((ViewGroup) findViewById(R.id.base_content)).addView(this.webView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, while the activity is still being torn
		// down.
		this.webView.destroy();
		super.onDestroy();
	}
}
