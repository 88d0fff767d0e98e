/*
 * Runs a payment form in a WebView and turns the server's final page into an activity result. The
 * HTML from the "html" extra is loaded with DOMAIN as base URL; WebViewClientSub records each
 * started URL in callUrl. When progress hits 100 on an app-host URL containing "/payment", the
 * page is hidden and injected script passes its HTML to InJavaScript.showResult. showResult pulls
 * out the JSON: error -1 with "htmlParam" loads the next form, anything else shows a dialog that
 * returns PROCESSED and closes. resultPending lets each injected script call be handled once.
 */
package com.quanotix.trusteeship;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quanotix.activity.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.valrezo.xhw.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class WebViewPaymentActivity extends BaseActivity implements View.OnClickListener, ProgressWebView.IProgressChangeLis {
	private ProgressWebView webView;
	private String callUrl; //当前访问的URL
	private WebSettings settings;
	private String htmlParam;
	private RelativeLayout ly_error;
	private Button btnResend;
    private String mType;
	// Set on the UI thread and read on the JavaScript bridge thread, hence volatile.
	private volatile boolean resultPending;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_payment_web);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(fa, null, TrusteeshipMgr.getPlatformName(), true, 0 , R.string.back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		webView = (ProgressWebView) findViewById(R.id.webView);
		ly_error = (RelativeLayout) findViewById(R.id.ly_error);
		btnResend = (Button) findViewById(R.id.loadErrorBn);
	}

	@Override
	protected void init() {
		super.init();
		// The name "localObj" must match the window.localObj call in the script injected by
		// getCurProgress.
		webView.addJavascriptInterface(new InJavaScript(), "localObj");
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new WebViewClientSub());
		settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		htmlParam = getIntent().getStringExtra("html");
        mType = getIntent().getStringExtra("type");
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		webView.setProgressChangeListener(this);
		btnResend.setOnClickListener(this);
		webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "utf-8", null);
	}
	
	@Override
	public int getCurProgress(int progress) {
		L.d("WebViewPaymentActivity" + "getCurProgress()" + " " + progress);
		// callUrl is the last URL seen in onPageStarted; a "/payment" page on another host is left
		// alone.
		if(progress==100&&callUrl.contains("/payment")&&isAppPage(callUrl)){
			// Set before the script is injected, so showResult accepts the one call it triggers
			// and ignores others.
			resultPending = true;
			webView.setVisibility(View.INVISIBLE);
			webView.loadUrl("javascript:window.localObj.showResult(document.getElementsByTagName('html')[0].innerHTML);");
		}
		return progress;
	}

	private static boolean isAppPage(String url) {
		if (url == null) return false;
		String host = Uri.parse(url).getHost();
		// Hosts are compared case-insensitively; a URL with no host never counts as an app page.
		return host != null && host.equalsIgnoreCase(Uri.parse(DataHandler.DOMAIN).getHost());
	}

	@Override
	public void onClick(View v) {
		// The retry button reloads the latest form, which may be one that showResult loaded in
		// place of the first.
		if(htmlParam!=null){
			webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "utf-8", null);
			ly_error.setVisibility(View.GONE);
		}
	}

	final class InJavaScript {
		@JavascriptInterface
		public void showResult(String html) {
			// callUrl is checked again because the page may have moved to another host between
			// injection and this call.
			if (!resultPending || !isAppPage(callUrl)) {
				return;
			}
			resultPending = false;
			L.d("HTML.result.resource " + html);
			try {
				// From "<body>{"error":0}</body>" this keeps "{"error":0}"; with no brace, indexOf
				// gives -1 and substring throws, handled below.
				String s = html.substring(html.indexOf("{"), html.lastIndexOf("}") + 1);
				L.d("HTML.result " + s);
				final JSONObject jo = new JSONObject(s);
				if(jo.optInt("error") == -1 && !jo.isNull("htmlParam")){
					htmlParam = jo.optString("htmlParam");
					// JavascriptInterface methods run off the UI thread, so WebView calls are
					// posted to it.
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "utf-8", null);
						}
					});
				} else {
					final View.OnClickListener resultListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent data = new Intent();
							data.putExtra("msg", jo.optString("msg"));
							data.putExtra("error", jo.optInt("error"));
							data.putExtra("returnData", jo.toString());
							// Result code PROCESSED returns msg, error and the full JSON once the dialog
							// is confirmed.
							setResult(PayManager.PROCESSED, data);
							finish();
						}
					};
					// The dialog is built on the UI thread, as the next form is loaded above.
					webView.post(new Runnable() {
						@Override
						public void run() {
							Dialog dialog = UIManager.getCommonDialog(fa, jo.optString("msg"), resultListener);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					});
                    // Throws if the "type" extra was not given.
                    if(mType.equals("投标")){
                        sendBroadcast(new Intent("com.quanotix.refresh_index"));
                    }
					// 100 ms later the page behind the dialog is stopped
					// and cleared.
					handler.sendEmptyMessageDelayed(MyHandler.CLEAR_VIEW, 100);
				}
			} catch (JSONException | StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				// A page that holds no JSON result is shown as it is.
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
	
	// Keeps callUrl current so getCurProgress and showResult can test which page finished.
	class WebViewClientSub extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			L.d("WebViewPaymentActivity.WebViewClientSub" + "onPageStarted() " + url);
			callUrl = url;
			L.v("callUrl--->" + callUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			settings.setLoadsImagesAutomatically(true); //支持自动加载图片
			L.d("WebViewPaymentActivity.WebViewClientSub" + "onPageFinished() " + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Shows the error layout, whose button reloads htmlParam through onClick.
			webView.hideProgressBar();
			ly_error.setVisibility(View.VISIBLE);
		}
	}
	
	// Built on the UI thread with the activity, so messages sent from the JavaScript thread are
	// handled there.
	class MyHandler extends Handler{
		public static final int CLEAR_VIEW = 0;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLEAR_VIEW:
				webView.stopLoading();
				webView.clearView();
				webView.clearFormData();
				break;
			default:
				break;
			}
		}
	}
	
	private MyHandler handler = new MyHandler();
}
