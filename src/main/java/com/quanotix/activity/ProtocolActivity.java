/*
 * Shows an HTML document whose title and request parameter set come from the starting intent's
 * extras "title" and "opt". initView requests the document with Volley, and contentListener loads
 * the returned content into mWebview.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ProtocolActivity extends BaseActivity {
	private WebView mWebview;
	private RequestQueue requestQueue;
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
		// getExtras is dereferenced directly, so the caller must start this screen with extras.
		String title = getIntent().getExtras().getString("title");
		TitleManager
				.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		TextView tv = (TextView) findViewById(R.id.top_title_tv);
		// Caps the title text's width at ten ems.
		tv.setMaxEms(10);
		initView();
	}

	void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebViewClient(new MyWebViewClient());
		requestQueue = Volley.newRequestQueue(this);
		Object opt = getIntent().getExtras().get("opt");
		// String concatenation turns opt into text, so any extra type works, and a missing opt
		// becomes the text "null".
		Map<String, String> mp = DataHandler.getNewParameters("" + opt);

		JsonObjectRequest jor = new JsonObjectRequest(
				DataHandler.getBuildUrl(mp), null, contentListener,
				DataHandler.getErrorListener(this));
		requestQueue.add(jor);
	}

	Response.Listener<JSONObject> contentListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.d(response.toString());

			try {
				if (response.getInt("error") == -1) {
					String html = response.getString("content");
					// org.json's getString returns the text "null" for a JSON null; that case is
					// skipped so the WebView is not filled with the word.
					if (!html.equals("null")) {
						mWebview.loadDataWithBaseURL(null, html, "text/html",
								"utf-8", null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links without tel: load inside this WebView; tel: links are neither loaded nor
			// passed on, since true is returned either way.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}
	}
}
