/*
 * Shows a web page under a title bar. It reads the url and header extras from its launch intent
 * and loads the URL in a WebView with JavaScript enabled. A spinner is visible while each page
 * loads. The public methods taking a View have the signature Android uses for onClick handlers
 * declared in a layout, and they drive back, forward, stop, reload and close.
 */
package com.beldavel.ucsfm.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavel.ucsfm.R;

public class WebViewSocial extends Activity {
	
	private ProgressBar spinner;
	
	private WebView webView;
	
	private String url;
	private String titulo;
	private TextView header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_social_activity);
		
		initComponents();
		
		// setta header
		if (getIntent().hasExtra("url") && getIntent().hasExtra("header")) {
			this.url = getIntent().getStringExtra("url");
			this.titulo = getIntent().getStringExtra("header");
			header.setText(titulo);
			webView.loadUrl(url);
		} else {
			Log.e(this.getClass().getName(), "Nenhum parametro encontrado na intent.");
		}		
	}
	
	public void goBack(View v){
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}
	
	public void goForward(View v){
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}	

	public void stopLoading(View v){
		webView.stopLoading();
	}
	
	public void reload(View v){
		webView.reload();
	}
	
	public void fecharWebViewSocial(View v) {
		finish();
	}	
	
	private void initComponents(){
		spinner = (ProgressBar) findViewById(R.id.spinnerWebViewSocial);
		header = (TextView) findViewById(R.id.header_web_social);
		webView = (WebView) findViewById(R.id.webViewSocial);
		webView.setWebViewClient(new WebClient());
		webView.getSettings().setJavaScriptEnabled(true);
	}	
	
	private class WebClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			spinner.setVisibility(View.VISIBLE);
		}

		/**
		 * Loading every link in this same WebView and returning true keeps navigation inside the
		 * activity rather than handing it to an external browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		/**
		 * Hides the spinner that onPageStarted showed, once the page finishes loading.
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			spinner.setVisibility(View.GONE);
		}
	}	
}
