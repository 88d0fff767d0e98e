/*
 * Shows the expert-adviser page. When the network check passes, init sets up professor_webView and
 * sends one Volley request built from parameter set "79". successListener then loads the first
 * element of the reply's content array into the WebView as HTML. init uses professor_webView,
 * which only the findViews hook assigns, so findViews must run first. onDestroy stops the queue
 * that init may have created.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONObject;
import static com.quanotix.activity.ManagerTeamActivity.replaceImgSrc;

//专家顾问
public class ProfessorActivity extends BaseActivity {
	private WebView professor_webView;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_professor);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.professor_title, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		professor_webView = (WebView) findViewById(R.id.professor_webView);
	}

	@Override
	protected void onDestroy() {
		// requestQueue is created only when init found a network connection, so it can still be
		// null here.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void init() {
		super.init();

		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			WebSettings settings = professor_webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// LOAD_CACHE_ELSE_NETWORK serves cached resources whenever they exist, even expired
			// ones, and goes to the network only on a cache miss.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			requestQueue = Volley.newRequestQueue(this);
			Map<String, String> mtMap = DataHandler.getNewParameters("79");
			JsonObjectRequest jobReq = new JsonObjectRequest(
					DataHandler.getBuildUrl(mtMap), null, successListener,
					errorListener);
			requestQueue.add(jobReq);
		}

	}

	private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("专家顾问---" + response.toString());
			try {
				// An error value of -1 marks success; any other value is passed to errorListener,
				// which only logs it.
				if (response.getInt("error") == -1) {
					String content = response.getJSONArray("content").get(0)
							.toString();
					// DOMAIN is the base URL, so relative links and image paths in the HTML
					// resolve against the server; the content first goes through replaceImgSrc
					// with the same domain.
					professor_webView.loadDataWithBaseURL(DataHandler.DOMAIN,
							replaceImgSrc(content, DataHandler.DOMAIN),
							"text/html", "utf-8", null);
					System.out.println(replaceImgSrc(content,
							DataHandler.DOMAIN) + "----replaceImgSrc---");
				} else {
					errorListener
							.onErrorResponse(new VolleyError("请求出现错误"));
				}

			} catch (Exception e) {
				// A missing key, an empty content array or a non-numeric error field ends up here
				// and leaves the WebView without content.
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH",
					"error: " + error.getMessage());
		}
	};
}
