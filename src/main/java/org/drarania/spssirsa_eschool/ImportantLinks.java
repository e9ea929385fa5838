package org.drarania.spssirsa_eschool;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the link WebGallery passes as pageID (an important-links or online-class page) in a
 * WebView. Up and Back close it, back to the school's pages.
 */
public class ImportantLinks extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_gallery);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		try {
			setTitle(new DatabaseHandler(this).Get_cid().toUpperCase());
		} catch (Exception e) {
		}

		WebView myWebView = (WebView) findViewById(R.id.webview);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// Links on the page open in this view, not in a browser.
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.loadUrl(getIntent().getExtras().getString("pageID"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
