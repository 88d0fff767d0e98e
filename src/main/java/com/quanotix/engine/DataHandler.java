/*
 * Builds request parameters and URLs for the app's service endpoint and sends them through a
 * caller-supplied Volley queue. Replies become Handler messages whose what is derived from the
 * reply's error code. A typical call starts with getNewParameters, which seeds OPT and the
 * logged-in user's id; the caller adds fields and passes the map to a send method. Loading dialogs
 * appear only for Activity contexts and are closed in both the reply and failure callbacks.
 * Network failures become toasts, except in sendListRequest, which sends what 0. Uploads skip
 * Volley and use a raw HttpURLConnection on a background thread.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.view.LoadStatusBox;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The network layer: every operation goes to DOMAIN + "/app/services" with its code under "OPT";
 * replies are JSON objects with "error" (-1 = success) and "msg".
 */
public class DataHandler {
	/**
	 * Read once when the class loads, so later changes to the server property don't reach it.
	 */
	public static final String DOMAIN = ServerConfig.getServerRoot();
	public static boolean update;

	/**
	 * Each call returns a new mutable map that callers extend with their own fields; the id is
	 * added only for a logged-in user, so anonymous requests carry just OPT.
	 */
	public static Map<String, String> getNewParameters(String opt) {
		Map<String, String> mp = new HashMap<String, String>();
		mp.put("OPT", opt);
		User user = BaseApplication.getInstance().getCurrentUser();
		if (user.isLogged()) {
			mp.put("id", user.getId());
		}
		return mp;
	}

	public static Map<String, String> getParameters(String opt) {
		return getNewParameters(opt);
	}

	/**
	 * Encodes each key and value as UTF-8 form text, with a null value sent as empty, and joins
	 * them with '&' in the map's iteration order. The last character is then dropped: for
	 * {OPT=186} the builder holds DOMAIN + "/app/services?OPT=186&" and the '&' is cut. For an
	 * empty map the '?' is cut instead.
	 */
	public static String getBuildUrl(Map<String, String> mp) {
		StringBuilder sb = new StringBuilder(DOMAIN + "/app/services?");
		try {
			for (Map.Entry<String, String> e : mp.entrySet()) {
				String v = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v, "UTF-8")).append('&');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.substring(0, sb.length() - 1);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Turns Volley's error subclasses into toast text: timeout, no connection and server error
	 * each get their own message, and any other failure gets a general one.
	 */
	public static String getErrorMsg(VolleyError error) {
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后重试";
		} else if (error instanceof NoConnectionError) {
			return "网络连接失败，请检查网络";
		} else if (error instanceof ServerError) {
			return "服务器出错，请稍后重试";
		}
		return "网络异常，请稍后重试";
	}

	public static Response.ErrorListener getErrorListener(final Context context) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastManager.show(context, getErrorMsg(error));
			}
		};
	}

	/**
	 * Also marks the status box as failed before the toast.
	 */
	public static Response.ErrorListener getErrorListener(final Context context, final LoadStatusBox box) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				box.failed();
				ToastManager.show(context, getErrorMsg(error));
			}
		};
	}

	/**
	 * Ends both the pull-down and the pull-up refresh indicators, whichever one is running, then
	 * shows the toast.
	 */
	public static Response.ErrorListener getErrorListener(final Context context, final PullToRefreshBase<?> view) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				view.onPullDownRefreshComplete();
				view.onPullUpRefreshComplete();
				ToastManager.show(context, getErrorMsg(error));
			}
		};
	}

	/** GET; the handler gets what 200 and the reply on error -1, otherwise the error code (0 on network failure). */
	public static void sendListRequest(RequestQueue queue, Map<String, String> mp, Context context, final Handler handler) {
		queue.add(new JsonObjectRequest(getBuildUrl(mp), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				// optInt gives 0 when "error" is missing, so such a reply reaches the handler with
				// what 0, like a network failure.
				int error = jo.optInt("error");
				// Example: error -1 arrives as what 200 with the reply as obj, and error 3 arrives
				// as what 3.
				handler.obtainMessage(error == -1 ? 200 : error, jo).sendToTarget();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.obtainMessage(0).sendToTarget();
			}
		}));
	}

	/**
	 * GET. showDialog (user actions) shows a loading dialog, and then only a success reaches the
	 * handler (a failure shows its msg); without it every reply reaches the handler. what = error.
	 */
	public static void sendTrueRequest(RequestQueue queue, Map<String, String> mp, final Context context,
			final Handler handler, final boolean showDialog) {
		// loading returns null for a non-Activity context, so no dialog appears, yet showDialog
		// still sends failed replies to a toast.
		final Dialog dg = showDialog ? loading(context, false) : null;
		queue.add(new JsonObjectRequest(getBuildUrl(mp), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				dismiss(dg);
				int error = jo.optInt("error");
				// Example with showDialog: error 2 shows the reply's msg and the handler hears
				// nothing; without showDialog the handler gets what 2.
				if (showDialog && error != -1) {
					ToastManager.show(context, jo.optString("msg"));
				} else {
					handler.obtainMessage(error, jo).sendToTarget();
				}
			}
		}, failure(context, dg)));
	}

	/** POST form; every reply reaches the handler (what = error). cancelable applies to the loading dialog. */
	public static void sendPostRequest(RequestQueue queue, final Map<String, String> mp, final Context context,
			final Handler handler, boolean showDialog, boolean cancelable) {
		// Same dialog rule as sendTrueRequest, but the user may dismiss it when cancelable; the
		// request keeps running either way.
		final Dialog dg = showDialog ? loading(context, cancelable) : null;
		queue.add(new StringRequest(Request.Method.POST, DOMAIN + "/app/services", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				dismiss(dg);
				try {
					JSONObject jo = new JSONObject(s);
					handler.obtainMessage(jo.optInt("error"), jo).sendToTarget();
				} catch (Exception e) {
					ToastManager.show(context, "数据解析错误");
				}
			}
		}, failure(context, dg)) {
			@Override
			protected Map<String, String> getParams() {
				// Each null value becomes "" in the form body, the same rule getBuildUrl applies
				// to URLs.
				Map<String, String> p = new HashMap<String, String>();
				for (Map.Entry<String, String> e : mp.entrySet()) {
					p.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
				}
				return p;
			}
		});
	}

	/**
	 * Multipart POST of the file to DOMAIN + "/app/upload" (fields file, type, userId) on its own
	 * thread; the handler gets what = error and the reply ({"error":-3,...} when it fails).
	 */
	public static void sendUploadRequest(Context context, boolean showDialog, final Handler handler,
			final String path, final String type, final String userId) {
		// The dialog is created and shown on the calling thread before the worker starts.
		final Dialog dg = showDialog ? loading(context, false) : null;
		// Posting through the main looper makes the dismiss and the handler message run on the UI
		// thread after the upload ends.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				JSONObject jo;
				try {
					jo = new JSONObject(upload(path, type, userId));
				} catch (Exception e) {
					// Any exception from upload or from parsing its reply is replaced by an error
					// -3 reply, so the handler gets exactly one message.
					jo = new JSONObject();
					try {
						jo.put("error", -3).put("msg", "上传失败");
					} catch (Exception ignored) {
					}
				}
				final JSONObject reply = jo;
				main.post(new Runnable() {
					@Override
					public void run() {
						dismiss(dg);
						handler.obtainMessage(reply.optInt("error"), reply).sendToTarget();
					}
				});
			}
		}.start();
	}

	private static String upload(String path, String type, String userId) throws Exception {
		// The current time in the boundary keeps it from clashing with the file bytes.
		String b = "----quanotix" + System.currentTimeMillis();
		HttpURLConnection con = (HttpURLConnection) new URL(DOMAIN + "/app/upload").openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		DataOutputStream out = new DataOutputStream(con.getOutputStream());
		// Writes the type and userId parts, then the header of the file part, whose file name is
		// the last segment of the path.
		out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n" + type + "\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"userId\"\r\n\r\n" + userId + "\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ new File(path).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		// The file bytes follow the header, and the closing boundary ends the body.
		copy(new FileInputStream(path), out);
		out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		// Waits for the server's answer; an HTTP error status makes getInputStream throw, which
		// sendUploadRequest turns into error -3.
		copy(con.getInputStream(), res);
		con.disconnect();
		return res.toString("UTF-8");
	}

	/**
	 * Copies in 8 KB chunks until read reports no more bytes, then closes only the input; the
	 * caller owns and closes the output.
	 */
	private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
	}

	private static Dialog loading(Context context, boolean cancelable) {
		// Only an Activity can host the dialog, so any other context gets null, which dismiss
		// accepts.
		if (!(context instanceof Activity)) {
			return null;
		}
		Dialog dg = UIManager.getLoadingDialog((Activity) context, "加载中...");
		dg.setCancelable(cancelable);
		dg.show();
		return dg;
	}

	/**
	 * Skips a null dialog and one that is already closed, for example after the user cancelled it.
	 */
	private static void dismiss(Dialog dg) {
		if (dg != null && dg.isShowing()) {
			dg.dismiss();
		}
	}

	/**
	 * Failure path of sendTrueRequest and sendPostRequest: it closes the dialog and toasts the
	 * error, and the handler gets no message.
	 */
	private static Response.ErrorListener failure(final Context context, final Dialog dg) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismiss(dg);
				ToastManager.show(context, getErrorMsg(error));
			}
		};
	}
}
