/*
 * Static helpers that drive third-party payment steps from any Activity. sendProcessToPay and
 * sendProcessToExp show a loading dialog, send one Volley request built from the parameter map,
 * and route the JSON reply. Error -1 with a submitForm opens WebViewPaymentActivity through
 * toWebViewPay, while error -1 without one only reports msg. Other codes that carry msg show a
 * dialog whose button can open OpenPayActivity (-31), start authorization (-32) or, in
 * sendProcessToPay only, open recharge (-999). Authorization is itself a sendProcessToPay call
 * with request type "168", so its reply follows the same routing, and delayFinish with the
 * isFinish flags closes the calling screen once it hands off.
 */
package com.quanotix.trusteeship;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方支付提供接口
 */
public class PayManager {
	private static final String TAG = PayManager.class.getName();
	/**
	 * 支付页面的请求码
	 */
	public static final int THIRD_PARTY_PAY = 333;

	/**
	 * These operator strings are forwarded as the type extra to WebViewPaymentActivity, as is the
	 * literal that OpenPayActivity passes.
	 */
	public static final String TYPE_ADD_CARD = "绑定银行卡";

	public static final String TYPE_INVEST = "投标";

	public static final String TYPE_REPAY = "还款";

	public static final String TYPE_WITHDRAW = "提现";

	public static final String TYPE_APPLY_VIP = "申请VIP";

	public static final String TYPE_AUTHORIZATION = "授权";
	/**
	 * 债权竞拍
	 */
	public static final String TYPE_DEBT_AUCTION = "债权竞拍";

	/**
	 * 债权成交
	 */
	public static final String TYPE_DEBT_CONFIRM = "债权成交";

	/**
	 * 充值
	 */
	public static final String TYPE_RECHARGE = "充值";

	public static final String TYPE_REGISTER = "开户";

	/**
	 * 未开户
	 */
	public static final int ERROR_OPEN = -31;
	/**
	 * 未授权
	 */
	public static final int ERROR_AUTHORIZATION = -32;
	
	public static final int PROCESSED = 100;
	
	public static final int ERROR_BIND_CARD = -320;
	
	/**
	 * Only sendProcessToPay handles this code: it shows a dialog whose button opens recharge.
	 */
	public static final int ERROR_RECHARGE = -999;
	
	/**
	 * Same flow as sendProcessToPay, with two differences: a success without submitForm writes the
	 * amount into tv (e.g. 50 becomes "50元") and its dialog button finishes fa; and there is no
	 * ERROR_RECHARGE branch.
	 */
	public static void sendProcessToExp(final Activity fa, final RequestQueue requestQueue, Map<String, String> params, final String operatorType, final boolean isFinish, final TextView tv, final int amount) {
		// Back can cancel the loading dialog, but a touch outside it cannot; both listeners
		// dismiss it before doing anything else.
		final Dialog dg = UIManager.getLoadingDialog(fa, "加载中...");
		
		dg.setCancelable(true);
		dg.setCanceledOnTouchOutside(false);
		dg.show();
		// 主线请求
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jo) {
				L.d( "sendProgceToYeepay.onResponse " + jo.toString());
				dg.dismiss();
				try {
					// optInt yields 0 when "error" is missing or not a number, so such replies
					// skip this branch.
					if (jo.optInt("error") == -1) {
						// isNull is true both when submitForm is absent and when it is JSON null;
						// in either case no payment page opens.
						if (jo.isNull("submitForm")) {
							// Example: with an amount of 50, tv shows "50元".
							tv.setText(amount+"元");
							OnClickListener listener = new OnClickListener() {
								
								@Override
								public void onClick(View view) {
									dg.dismiss();
									
									// This button finishes fa whatever isFinish is.
									fa.finish();
									
								}
							};
							Dialog d = DialogUtils.getCommonDialog(fa,  jo.getString("msg"), listener);
							d.show();
						} else {
							// The shared static flag is set before the app leaves for the payment
							// page.
							DataHandler.update = true;
							PayManager.toWebViewPay(fa, jo.getString("submitForm"), operatorType, isFinish);
						}
					} else if(jo.has("msg")) {
						System.out.println("#####################");
						final int errorCode = jo.optInt("error");
						// This button acts only for -31 and -32; for any other code it adds
						// nothing beyond the dialog's own handling.
						OnClickListener listener = new OnClickListener() {

							@Override
							public void onClick(View view) {
								if (errorCode == ERROR_OPEN) {// 未开户，跳转到开通页面
									UIManager.switcher(fa, OpenPayActivity.class);
									if (isFinish){
										PayManager.delayFinish(fa);
									}
								} else if (errorCode == ERROR_AUTHORIZATION) {// 未授权，跳转到授权页面
									PayManager.toAuthorizationWeb(fa, requestQueue);
									if (isFinish) {
										PayManager.delayFinish(fa);
									}
								}
							}
						};
						// For -31 the dialog shows a fixed prompt and button text instead of the
						// server's msg.
						if (errorCode == ERROR_OPEN) {
							Dialog d = DialogUtils.getCommonDialog(fa, "您未开通资金托管账号", listener, "马上开通");
							d.show();
						} else {
							Dialog d = DialogUtils.getCommonDialog(fa, jo.getString("msg"), listener);
							d.show();
						}
					}
				} catch (Exception e) {
					// Any JSON or UI exception raised while routing is printed and swallowed, so
					// no dialog appears.
					e.printStackTrace();
				}

			}
		};
		// 出错请求
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				dg.dismiss();
				L.e( "ErrorListener() " + arg0.getMessage());
				arg0.printStackTrace();
				// DataHandler.getErrorMsg turns the VolleyError into text, and the dialog gets no
				// click listener.
				Dialog d = DialogUtils.getCommonDialog(fa,  DataHandler.getErrorMsg(arg0), null);
				d.show();
			}
		};
		// volley加入对象请求
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, successListener, errorListener);
		// 开启volley执行对象
		requestQueue.add(request);
	}

	/**
	 * @param fa
	 *            上下文对象
	 * @param requestQueue
	 *            volley请求队列
	 * @param params
	 *            以map的形式准备的请求参数
	 * @param operatorType
	 *            业务类型（如充值等）
	 * @param isFinish
	 *            是否结束上下文页面（传入的activity）
	 */
	public static void sendProcessToPay(final Activity fa, final RequestQueue requestQueue, Map<String, String> params, final String operatorType, final boolean isFinish) {
		final Dialog dg = UIManager.getLoadingDialog(fa, "加载中...");
		dg.setCancelable(true);
		dg.setCanceledOnTouchOutside(false);
		dg.show();
		// 主线请求
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jo) {
				L.d( "sendProgceToYeepay.onResponse " + jo.toString());
				dg.dismiss();
				try {
					if (jo.optInt("error") == -1) {
						if (jo.isNull("submitForm")) {
							// optString gives "" when msg is missing, so the toast may be empty.
							ToastManager.show(fa, jo.optString("msg"));
						} else {
							DataHandler.update = true;
							PayManager.toWebViewPay(fa, jo.getString("submitForm"), operatorType, isFinish);
						}
					} else if(jo.has("msg")) {
						final int errorCode = jo.optInt("error");
						OnClickListener listener = new OnClickListener() {

							@Override
							public void onClick(View view) {
								if (errorCode == ERROR_OPEN) {// 未开户，跳转到开通页面
									UIManager.switcher(fa, OpenPayActivity.class);
									if (isFinish){
										PayManager.delayFinish(fa);
									}
								} else if (errorCode == ERROR_AUTHORIZATION) {// 未授权，跳转到授权页面
									PayManager.toAuthorizationWeb(fa, requestQueue);
									if (isFinish) {
										PayManager.delayFinish(fa);
									}
								} 
							}
						};
						if (errorCode == ERROR_OPEN) {
							Dialog d = DialogUtils.getCommonDialog(fa, "您未开通资金托管账号", listener, "马上开通");
							d.show();
						} else if (errorCode == ERROR_RECHARGE) {
							OnClickListener rechargeListener = new OnClickListener() {
								
								@Override
								public void onClick(View view) {
									UIManager.switch2Recharge(fa);
								}
							};
							
							Dialog d = DialogUtils.getCommonDialog(fa, jo.getString("msg"), rechargeListener);
							d.show();
						}
						else {
							// Other codes, -32 included, show the server's msg; the shared
							// listener starts authorization for -32 only.
							Dialog d = DialogUtils.getCommonDialog(fa, jo.getString("msg"), listener);
							d.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		// 出错请求
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				dg.dismiss();
				L.e( "ErrorListener() " + arg0.getMessage());
				arg0.printStackTrace();
				Dialog d = DialogUtils.getCommonDialog(fa,  DataHandler.getErrorMsg(arg0), null);
				d.show();
			}
		};
		// volley加入对象请求
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, successListener, errorListener);
		// 开启volley执行对象
		requestQueue.add(request);
	}

	/**
	 * 跳到第三方支付页面
	 * 
	 * @param from
	 *            跳转的来源activity
	 * @param html
	 *            返回的网页数据
	 * @param type
	 *            当前的业务类型（开户，充值，返款收益等）
	 * @param isFinish
	 *            是否结束就Activity
	 */
	public static void toWebViewPay(Activity from, String html, String type, boolean isFinish) {
		// html is the reply's submitForm and type is the operator string; both are read back as
		// intent extras.
		Intent it = new Intent(from, WebViewPaymentActivity.class);
		it.putExtra("html", html);
		it.putExtra("type", type);
		// If isFinish is set, from is finished shortly after, so a THIRD_PARTY_PAY result is not
		// delivered back to it.
		from.startActivityForResult(it, THIRD_PARTY_PAY);
		if(isFinish){
			delayFinish(from);
		}
	}

	public static void delayFinish(final Activity from) {
		// The Handler binds to the calling thread's Looper, so callers must run on such a thread,
		// as every shown caller does (Volley callbacks and click listeners). from finishes 500 ms
		// later rather than at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				from.finish();
			}
		}, 500);
	}
	
	/**
	 * 跳转到授权页面
	 */
	static void toAuthorizationWeb(Activity act, RequestQueue requestQueue) {
		// isFinish is false, so the caller decides whether to finish; a -31 or -32 reply here goes
		// through the same dialogs again.
		Map<String, String> params = DataHandler.getParameters("168");
		params.put("userId", String.valueOf(BaseApplication.getInstance().getCurrentUser().getId()));
		PayManager.sendProcessToPay(act, requestQueue, params, TYPE_AUTHORIZATION, false);
	}
	
	/**
	 * 未开户，跳转到开通操作
	 */
	public static void showOpenDialog(final Activity act) {
		OnClickListener confirmListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIManager.switcher(act, OpenPayActivity.class);
			}
		};
		
		
		OnClickListener cancelListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				act.finish();
			}
		};
		// The cancel button finishes act directly, and the confirm button opens OpenPayActivity.
		Dialog dialog = DialogUtils.getCommDialog(act, null, "您还未开通托管账户，是否开通？", cancelListener, confirmListener);
		// Any dismissal, including a back press, also finishes act, so the screen never stays open
		// after the dialog closes.
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				act.finish();
				
			}
		});
		dialog.show();
	}
	
	
	/**
	 * 未授权，跳转到授权页面
	 */
	public static void showAuthDialog(final Activity act, final RequestQueue queue) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				PayManager.toAuthorizationWeb(act, queue);
				
			}
		};
		// Only this button's listener starts authorization, and the request runs on queue.
		Dialog dialog = DialogUtils.getCommonDialog(act, "您尚未签约授权", listener, "马上授权");
		// As in showOpenDialog, any dismissal of the dialog finishes act.
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				act.finish();
				
			}
		});
		dialog.show();
	}

}
