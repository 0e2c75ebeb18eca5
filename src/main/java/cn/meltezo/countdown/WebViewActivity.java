/*
 * Shows a web page whose URL and title come from the launching intent, with a title bar that
 * offers back and reload. Link handling and progress go to UrlLoadingClient and WebProgressClient.
 * The reload listener reads webView directly.
 */
package cn.meltezo.countdown;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.inject.ViewInject;

public class WebViewActivity extends BaseActivity {

	/**
	 * Package-visible so WebViewReloadClickListener can reload it.
	 */
	@ViewInject(viewId = R.id.webview)
	WebView webView;
	private String url = "http://baidu.com";
	@ViewInject(viewId = R.id.title_textview)
	private TextView titleView;
	@ViewInject(viewId = R.id.btn_reflash)
	private TextView reloadButton;
	@ViewInject(viewId = R.id.title_back_view)
	private ImageView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// A missing url extra keeps the default address, and a missing title extra shows an empty
		// title.
		String tempUrl = getIntent().getStringExtra("url");
		if (tempUrl != null) {
			url = tempUrl;
		}
		String title = getIntent().getStringExtra("title");
		if(title==null){
			title = "";
		}
		titleView.setText(title);
		reloadButton.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new WebViewBackClickListener(this));
		reloadButton.setOnClickListener(new WebViewReloadClickListener(this));
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// JavaScript and zoom are enabled before the clients are set and the first URL is loaded.
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);

		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new UrlLoadingClient(this));

		webView.loadUrl(url);
	}

}
