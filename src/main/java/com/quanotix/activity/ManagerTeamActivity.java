/*
 * Shows the management team page. It requests HTML content from the server, rewrites relative img
 * paths to point at DataHandler.DOMAIN, and loads the result into a JavaScript-enabled WebView.
 * init sends the request through a Volley queue owned by the activity, which onDestroy stops. The
 * success listener loads the page or passes a server error to the error listener, which only logs
 * it.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 管理团队
 */
public class ManagerTeamActivity extends BaseActivity{
	
	private WebView manger_team_webView;
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init, which the base onCreate also runs, touches the web view, so the layout has to be
		// in place before super.onCreate.
		setContentView(R.layout.layout_manger_team);
		super.onCreate(savedInstanceState);
	     //绑定标题
	     TitleManager.showTitle(
	        		ManagerTeamActivity.this, null,
	        		R.string.manager_title,
	        		true,
	        		0,
	        		R.string.tv_back,
	        		0);
	     
		init();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		manger_team_webView = (WebView) findViewById(R.id.manger_team_webView);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the queue made in init when the screen goes away.
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void init() {
		// init runs twice on opening (BaseActivity.onCreate and onCreate); both use one queue.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		Map<String, String> mtMap;
		//检查网络
		if(!DataHandler.isNetworkConnected(this)){
			ToastManager.show(ManagerTeamActivity.this, "无法连接到网络");
		}else{
			WebSettings settings = manger_team_webView.getSettings();
			//设置webView的Javascript可用
			settings.setJavaScriptEnabled(true);
			//允许JS自动打开窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);	
            // Cached resources are used when present, even if stale, and the network only
            // otherwise.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            
            // 从服务器获取内容
			mtMap = DataHandler.getNewParameters("78");
			// Parameter set "78" is turned into the request URL; with a null body
			// JsonObjectRequest sends a GET.
			JsonObjectRequest  request = new JsonObjectRequest(DataHandler.getBuildUrl(mtMap),null, successListener,errorListener);
			requestQueue.add(request);
		}
	}
	
	/**
	 * Rewrites every img src by inserting img_url + "/public/files/" before the path. Example:
	 * with img_url "D", <img src="a.png" /> becomes <img src="D/public/files/a.png" />. The first
	 * find only tests for a match, and replaceAll then rewrites all of them; with no match src
	 * comes back unchanged.
	 */
	static String replaceImgSrc(String src,String img_url)
	{
	    Pattern pattern = Pattern.compile("(<img.+?src=\")([^\"]+?)(\".+?>)");
	    Matcher m = pattern.matcher(src);
	    while(m.find()) {
	    	return m.replaceAll("$1"+img_url+"/public/files/$2$3"); 
	    }
	    return src;
	}
	
	
	
	/**请求返回成功**/
	private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>(){
		@Override
		public void onResponse(JSONObject response) {
        	L.v("管理团队---"+response.toString());
   	     	try {
		     	// An "error" value of -1 marks success; the first entry of the "content" array is
		     	// the page's HTML. JSON failures are caught and only printed.
		     	if (response.getInt("error")==-1) {
		     		
		     		String content = response.getJSONArray("content").get(0).toString();
		     		// 将 img 标签的 src 值的相对路径（无域名）转为绝对（有域名）路径
		     		manger_team_webView.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(content, DataHandler.DOMAIN), "text/html", "utf-8", null);
		     		System.out.println(replaceImgSrc(content, DataHandler.DOMAIN)+"----replaceImgSrc---");
			 	}else {
			 		errorListener.onErrorResponse(new VolleyError("请求出现错误"));
			 	}
     		} catch (Exception e) {
			   e.printStackTrace();
     		}
		}};
	/**请求返回失败**/
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			    public void onErrorResponse(VolleyError error) {
		        	L.d("activityHHH", "error: "+error.getMessage());
			    }
	};
}
