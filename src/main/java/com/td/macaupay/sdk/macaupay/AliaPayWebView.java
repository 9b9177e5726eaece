/*
 * Shows a web payment page in a WebView and reports the outcome through setResult. It loads the
 * "url" intent extra with JavaScript on and caching off, and shows load progress in a bar. When a
 * page starts loading at the completion address, it finishes with 200; the back and close buttons
 * finish with 201. The hardware back key only moves through the WebView history, and all cookies
 * are cleared when the activity is destroyed.
 */
package com.td.macaupay.sdk.macaupay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;

public class AliaPayWebView extends Activity implements View.OnClickListener
{
	private WebView wv;
	String r_url;
	TextView title;
	MPUser user ;
	private ProgressBar progress;
	private 	ImageView  iv_back ;
	private 		TextView iv_forward ;
	/**
	 * View ids in fixed order: back, forward, close; onClick compares against indexes 0 and 2.
	 */
	private int[] ids ;
	private String url = "https://openapi.alipaydev.com/gateway.do?";

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(M.findIdByName(this, "mpsdk_alipay_layout","layout"));
		
		// Ids are looked up by name at runtime; a missing name makes findViewById return null
		// below.
		ids = new int[]{M.findIdByName(this, "wv_back", "id"),M.findIdByName(this, "wv_forward", "id"),M.findIdByName(this, "wv_close", "id")};
		wv = (WebView) findViewById(M.findIdByName(this, "alisdk_wv", "id"));
		progress = (ProgressBar) findViewById(M.findIdByName(this, "mpsdk_progress", "id"));
		iv_back = (ImageView) findViewById(ids[0]);
		iv_forward = (TextView) findViewById(ids[1]);
		findViewById(ids[0]).setOnClickListener(this);
		findViewById(ids[1]).setOnClickListener(this);
		findViewById(ids[2]).setOnClickListener(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowContentAccess(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// With the app cache and form saving off and LOAD_NO_CACHE set, every page is fetched
		// fresh from the network.
		wv.getSettings().setAppCacheEnabled(false);
		wv.getSettings().setSaveFormData(false);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		getIntent().getStringExtra("data");
		r_url = getIntent().getStringExtra("url");
		wv.loadUrl(r_url);

		wv.setWebChromeClient(new WebChromeClient()
		{
			@Override public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				progress.setProgress(newProgress);
			}
		});
		wv.setWebViewClient(new WebViewClient()
		{

			@Override public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				progress.setProgress(0);
				progress.setVisibility(View.VISIBLE);
				Logger.d("onStart==" + url);
				try
				{
					// Reaching this exact address marks the payment as done. The match is
					// whole-string, so the same address with a query string appended does not
					// count. An exception here is printed and the page keeps loading.
					if (url.equals(MyHttpClient.getUrl() + "888889.tran"))
					{
						setResult(200);
						finish();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}

			@Override public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				progress.setVisibility(View.GONE);
					Logger.d("onFinish" + url);
			}

			@SuppressWarnings("deprecation") @Override public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
			}

			@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				// Any certificate error stops the load instead of proceeding.
				handler.cancel();
			}
		});

	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed: with no history nothing happens, so the user leaves
		// through the back or close buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (wv.canGoBack())
			{
				wv.goBack();
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override public void onClick(View v)
	{
		// Back and close both finish with 201 and an empty intent; a click on the forward view
		// matches neither id and does nothing.
		if(v.getId()==ids[0]){
			Intent intent = new Intent();
			setResult(201, intent);
			finish();
		}else if(v.getId()==ids[2]){
			Intent intent = new Intent();
			setResult(201, intent);
			finish();
		}
	}


	@Override protected void onDestroy()
	{
		super.onDestroy();
		// CookieManager is a single shared instance, so this clears cookies for every WebView in
		// the app, not just this one.
		CookieManager cm=CookieManager.getInstance();
		cm.removeSessionCookie();
		cm.removeAllCookie();
	}
}
