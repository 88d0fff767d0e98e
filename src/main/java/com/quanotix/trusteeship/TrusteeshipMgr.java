/*
 * Static entry point for payment-platform operations: each operation method passes its parameter
 * map on to PayManager with a Chinese label and a boolean flag. The mutable static platform field
 * is read by getPlatformName, which the payment web page uses as its title.
 */
package com.quanotix.trusteeship;

import android.app.Activity;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.Map;

public class TrusteeshipMgr {
	public enum PayPlatform{
		CHINA_PNR,//汇付
		YEE_PAY   //易宝
	}
	
	private static final boolean ENABLE = true; //是否启用托管
	/**
	 * Public and non-final, so the name from getPlatformName follows any reassignment.
	 */
	public static PayPlatform platform = PayPlatform.CHINA_PNR;//默认是汇付
	
	public static boolean isEnable(){
		return ENABLE;
	}
	
	public static String getPlatformName() {
		String name = "资金托管";
		// The generic name is left only when platform matches neither constant, which can happen
		// only if it is set to null.
		if (platform == PayPlatform.CHINA_PNR) name = "汇付资金";
		else if (platform == PayPlatform.YEE_PAY) name = "易宝支付";
		return name;
	}

	//还款
	public static void repayment(final Activity activity, RequestQueue queue,Map<String, String> params){
		// Repayment and both debt trades pass false as the last flag, while bidding and
		// withdrawal-type flows pass true.
		PayManager.sendProcessToPay(activity, queue, params, "还款", false);
	}

	public static void expBidInvest(final Activity activity, final RequestQueue queue,Map<String, String> paMap, final TextView tv,int amount){
		// Uses sendProcessToExp, unlike the other operations, and also forwards the TextView and
		// amount; its label matches debtTradeForAuction.
		PayManager.sendProcessToExp(activity, queue, paMap, "债权竞拍", true,tv,amount);
	}

	//投标
	public static void bidInvest(final Activity activity, RequestQueue queue, Map<String, String> params){
		PayManager.sendProcessToPay(activity, queue, params, "投标", true);
	}

	//债权转让
	public static void debtTradeForAuction(final Activity activity, RequestQueue queue, Map<String, String> params){
		PayManager.sendProcessToPay(activity, queue, params, "债权竞拍", false);
	}
	public static void debtTradeForDirect(final Activity activity, RequestQueue queue, Map<String, String> params){
		PayManager.sendProcessToPay(activity, queue, params, "债权成交", false);
	}

	

}
