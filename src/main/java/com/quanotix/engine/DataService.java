/*
 * Supplies list and map data for the app's screens from three kinds of source: static tables that
 * pair menu labels with icons and activity classes, fixed sample rows built in code, and parsers
 * that turn JSON response strings into maps. Every builder makes a new collection on each call, so
 * a caller may change what it gets without affecting later calls. The JSON parsers share one path:
 * JSONManager turns the string into an object, an array or object is pulled out by key, and each
 * item's fields are copied into a HashMap under the keys the views read, with image paths joined
 * onto DataHandler.DOMAIN. JSONException is caught and printed, never thrown, so a caller gets an
 * empty or partial result instead of an error. The grid builder reads the static tables by index,
 * so their row and column positions must stay aligned.
 */
package com.quanotix.engine;

import android.util.Log;

import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.activity.BorrowBillActivity;
import com.quanotix.activity.CreditSetActivity;
import com.quanotix.activity.CreditorActivity;
import com.quanotix.activity.FinancialBillsActivity;
import com.quanotix.activity.FinancialStatisticalActivity;
import com.quanotix.activity.FundsActivity;
import com.quanotix.activity.MyCollectionlActivity;
import com.quanotix.activity.RobotBidActivity;
import com.quanotix.entity.GridEntity;
import com.quanotix.entity.StickTime;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no per-instance state.
 */
public class DataService {

	/**
	 * Group labels; entry g here heads row g of children, icons and classes.
	 */
	public static final String[] groups = { "借款子账户", "理财子账户", "账户管理" };

	/**
	 * Row lengths are 1, 4 and 5, ten entries in all; children[g][i] is the label whose icon is
	 * icons[g][i] and whose screen is classes[g][i], so an entry added or moved here must be added
	 * or moved at the same position in both other tables.
	 */
	public static final String[][] children = {
			{ "借款账单" },
			{ "理财账单", "债权管理", "理财统计", "投标机器人" },
			{ "账户信息", "资金记录", "银行卡管理", "账户安全", "我的收藏" } };

	/**
	 * Drawable resource ids in exactly the same row shape as children.
	 */
	public static final int[][] icons = { { R.drawable.icon_jiekuangzhangdan },
			{ R.drawable.icon_licaizhangdan, R.drawable.icon_zhaiquanguanli,R.drawable.icon_licaitongzhi,R.drawable.icon_toubiaojiqiren},
			{ R.drawable.icon_zhanghuxinxi, R.drawable.icon_zijinjilu,R.drawable.icon_yinhangkaguanli, R.drawable.icon_zhanghuanquan,
					R.drawable.icon_wodeshoucangjia }
			  };

	/**
	 * Activity classes matching children in the first three rows; the fourth row is empty and has
	 * no label in groups, and getGridItemData never reaches it because it walks children rather
	 * than this table.
	 */
	public static final Class<?>[][] classes = {
			{ BorrowBillActivity.class },
			{ FinancialBillsActivity.class, CreditorActivity.class,
					FinancialStatisticalActivity.class, RobotBidActivity.class },
			{ AccountInfoActivity.class,FundsActivity.class, CreditSetActivity.class,
					AccountSecurityActivity.class, MyCollectionlActivity.class },
			{} };

	/**
	 * Builds six sample news rows, each with the same five String keys: title, summary, image URL,
	 * a time label and a click label. news_clicknum is made by string concatenation, so it holds
	 * text, not a number.
	 */
	public static List<Map<String, Object>> getTestData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("news_title", "习近平:防止极端势力在不同文明间制造断层线");
		map01.put("news_info", "当日上午，中国－阿拉伯国家合作论坛第六届部长级会议在人民大会堂开幕。习近平出席开幕式并发表了题为《弘扬丝路精神，深化中阿合作》的讲话。");
		map01.put("news_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map01.put("news_time", "10分钟前");
		map01.put("news_clicknum", "阅读次数：" + 24);
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("news_title", "李克强:石化产业要做好选址避免乱上项目");
		map02.put("news_info", "会议讨论通过了《中华人民共和国广告法（修订草案）》。为规范广告活动，更好保护消费者权益，草案补充和完善了药品、保健食品等广告准则，加大对虚假广告等的惩处力度。草案经进一步修改后将提请全国人大常委会审议。");
		map02.put("news_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map02.put("news_time", "10分钟前");
		map02.put("news_clicknum", "阅读次数：" + 24);
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("news_title", "今日头条值30亿元？广告变现难 版权成");
		map03.put("news_info",
				"你看到这篇文章的时候，我们正在讲述的这家公司——北京字节跳动科技有限公司，已经完成了红杉领投微博跟投的1亿美元C轮融资。");
		map03.put("news_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map03.put("news_time", "10分钟前");
		map03.put("news_clicknum", "阅读次数：" + 24);
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("news_title", "美通缉中国5名军官雷声大雨点小");
		map04.put("news_info",
				"据美国侨报报道，两周前，联邦司法部长霍德尔（Eric Holder）誓言，定要把侵入美国私营企业电脑网络的5名中国军官绳之以法。FBI还大张旗鼓地公布了5人的通缉令。不过除此之外，联邦政府再无实质性行动。");
		map04.put("news_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map04.put("news_time", "10分钟前");
		map04.put("news_clicknum", "阅读次数：" + 24);
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("news_title", "智联招聘会不会临时放弃IPO？");
		map05.put("news_info",
				"“智联招聘”本次上市之路可能十分崎岖，甚至可能出现与触控科技一样临阵暂缓上市的悲剧。即使勉强上市，其股价也会迅速跌破发行价，不被资本市场认可。我作此判断并非空口白话，当然有判断依据。");
		map05.put("news_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map05.put("news_time", "10分钟前");
		map05.put("news_clicknum", "阅读次数：" + 24);
		data.add(map05);
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("news_title", "外媒：中方罕见连续4个月未向朝鲜出口原油");
		map06.put("news_info",
				"据日本《读卖新闻》6月4日报道，朝鲜在今年3月底宣布不排除进行“新的核试验”，之后被认为与核试验相关的准备工作便趋于活跃。中国对此表现出了不满，越来越多的人趋向于认同韩国专家的观点，即中方希望通过施压让朝鲜放弃核试验。");
		map06.put("news_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map06.put("news_time", "10分钟前");
		map06.put("news_clicknum", "阅读次数：" + 24);
		data.add(map06);
		return data;
	}
	/**
	 * Ten identical sample rows, each with only a title under view_title and an image URL under
	 * view_head.
	 */
	public static List<Map<String, Object>> getSceneryTestData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("view_title", "生意周转");
		map01.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("view_title", "生意周转");
		map02.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("view_title", "生意周转");
		map03.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("view_title", "生意周转");
		map04.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("view_title", "生意周转");
		map05.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map05);
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("view_title", "生意周转");
		map06.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map06);
		Map<String, Object> map07 = new HashMap<String, Object>();
		map07.put("view_title", "生意周转");
		map07.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map07);
		Map<String, Object> map08 = new HashMap<String, Object>();
		map08.put("view_title", "生意周转");
		map08.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map08);
		Map<String, Object> map09 = new HashMap<String, Object>();
		map09.put("view_title", "生意周转");
		map09.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map09);
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("view_title", "生意周转");
		map10.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map10);
		return data;
	}

	/**
	 * Five sample borrow-product rows that differ only in resid, the drawable id; info holds
	 * inline br and font tags rather than plain text.
	 */
	public static List<Map<String, Object>> getBorrowItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "适合人群");
		map01.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map01.put(
				"info",
				"申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map01.put("resid", R.drawable.icon_borrow_xin);
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "适合人群");
		map02.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map02.put(
				"info",
				"申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map02.put("resid", R.drawable.icon_borrow_jing);
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "适合人群");
		map03.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map03.put(
				"info",
				"申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map03.put("resid", R.drawable.icon_borrow_shi);
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "适合人群");
		map04.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map04.put(
				"info",
				"申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map04.put("resid", R.drawable.icon_borrow_bao);
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "适合人群");
		map05.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map05.put(
				"info",
				"申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map05.put("resid", R.drawable.icon_borrow_miao);
		data.add(map05);
		return data;
	}

	/**
	 * Four sample bill rows. Every amount, progress and overdue value is a String, while type is
	 * the Integer 0; progress is a text pair such as 5/12, and only the first row has a different
	 * state from the other three.
	 */
	public static List<Map<String, Object>> getCollectingBillItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "广告商长期流动资金借贷1期");
		map01.put("type", 0);
		map01.put("state", "已完成");
		map01.put("number", "￥1000.000.00");
		
		map01.put("total", "￥3800.00");
		map01.put("already", "￥2000.00");
		map01.put("progress", "5/12");
		map01.put("overdue", "1");
		data.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "广告商长期流动资金借贷2期");
		map02.put("type", 0);
		map02.put("state", "还款中");
		
		map02.put("number", "￥3000.000.00");
		map02.put("total", "￥4800.00");
		map02.put("already", "￥5000.00");
		map02.put("progress", "6/12");
		map02.put("overdue", "6");
		data.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "广告商长期流动资金借贷3期");
		map03.put("type", 0);
		map03.put("state", "还款中");
		map03.put("number", "￥3000.000.00");
		
		map03.put("total", "￥5800.00");
		map03.put("already", "￥6000.00");
		map03.put("progress", "7/12");
		map03.put("overdue", "8");
		data.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "广告商长期流动资金借贷4期");
		map04.put("type", 0);
		map04.put("state", "还款中");
		map04.put("number", "￥4000.000.00");
		
		map04.put("total", "￥6800.00");
		map04.put("already", "￥7000.00");
		map04.put("progress", "8/12");
		map04.put("overdue", "9");
		data.add(map04);

		return data;
	}

	/**
	 * Same four rows, keys and value types as getCollectingBillItemData, except that all four rows
	 * share one state value.
	 */
	public static List<Map<String, Object>> getCompleteBillItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "广告商长期流动资金借贷1期");
		map01.put("type", 0);
		map01.put("state", "已完成");
		map01.put("number", "￥1000.000.00");
		
		map01.put("total", "￥3800.00");
		map01.put("already", "￥2000.00");
		map01.put("progress", "5/12");
		map01.put("overdue", "1");
		data.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "广告商长期流动资金借贷2期");
		map02.put("type", 0);
		map02.put("state", "已完成");
		
		map02.put("number", "￥3000.000.00");
		map02.put("total", "￥4800.00");
		map02.put("already", "￥5000.00");
		map02.put("progress", "6/12");
		map02.put("overdue", "6");
		data.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "广告商长期流动资金借贷3期");
		map03.put("type", 0);
		map03.put("state", "已完成");
		map03.put("number", "￥3000.000.00");
		
		map03.put("total", "￥5800.00");
		map03.put("already", "￥6000.00");
		map03.put("progress", "7/12");
		map03.put("overdue", "8");
		data.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "广告商长期流动资金借贷4期");
		map04.put("type", 0);
		map04.put("state", "已完成");
		map04.put("number", "￥4000.000.00");
		
		map04.put("total", "￥6800.00");
		map04.put("already", "￥7000.00");
		map04.put("progress", "8/12");
		map04.put("overdue", "9");
		data.add(map04);
		return data;
	}

	/**
	 * Four sample transfer rows; type_state is the Integer 0 or 1, while transfer, highest and day
	 * are Strings, day including its unit.
	 */
	public static List<Map<String, Object>> getCreditorItemTransferData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "20140201借款标理财账单1");
		map01.put("pro_state", "竞拍中");
		map01.put("day", "3天");
		map01.put("type_state", 0);
		map01.put("transfer", "300");
		map01.put("highest", "3000");
		data.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "20140202借款标理财账单2");
		map02.put("pro_state", "竞拍中");
		map02.put("day", "1天");
		map02.put("type_state", 1);
		map02.put("transfer", "3400");
		map02.put("highest", "3000");
		data.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "20140203借款标理财账单3");
		map03.put("pro_state", "转让中");
		map03.put("day", "1天");
		map03.put("type_state", 0);
		map03.put("transfer", "300");
		map03.put("highest", "3000");
		data.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "20140204借款标理财账单4");
		map04.put("pro_state", "竞拍中");
		map04.put("day", "1天");
		map04.put("type_state", 1);
		map04.put("transfer", "300");
		map04.put("highest", "4000");
		data.add(map04);
		return data;
	}

	/**
	 * Same keys and value types as getCreditorItemTransferData.
	 */
	public static List<Map<String, Object>> getCreditorItemAssigneeData() {
		// Only the third row has a different pro_state value and a day of two days; the others
		// share the same state text.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "20140201借款标受让账单1");
		map01.put("pro_state", "竞拍中");
		map01.put("day", "1天");
		map01.put("type_state", 0);
		map01.put("transfer", "300");
		map01.put("highest", "1000");
		data.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "20140202借款标受让账单2");
		map02.put("pro_state", "竞拍中");
		map02.put("day", "1天");
		map02.put("type_state", 1);
		map02.put("transfer", "300");
		map02.put("highest", "3000");
		data.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "20140203借款标受让账单3");
		map03.put("pro_state", "受让中");
		map03.put("day", "2天");
		map03.put("type_state", 0);
		map03.put("transfer", "300");
		map03.put("highest", "3400");
		data.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "20140204借款标受让账单4");
		map04.put("pro_state", "竞拍中");
		map04.put("day", "1天");
		map04.put("type_state", 1);
		map04.put("transfer", "320");
		map04.put("highest", "3300");
		data.add(map04);
		return data;
	}
	/**
	 * Four statistics rows with mixed value types: count, borrow_month and sum are Integers, money
	 * is a Double, and borrow_money and repay are Strings, repay carrying its percent sign. date
	 * mixes one- and two-digit month and day forms, so a fixed-width date pattern would not match
	 * every row.
	 */
	public static List<Map<String, Object>> getFinancialStatisticalData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("date", "2013-11-1");
		map01.put("count", 23);
		map01.put("borrow_money", "400000.000");
		map01.put("borrow_month", 8);
		map01.put("money", 300.00);
		map01.put("sum", 500);
		map01.put("repay", "10%");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("date", "2013-12-01");
		map02.put("count", 26);
		map02.put("borrow_money", "500000.000");
		map02.put("borrow_month", 2);
		map02.put("money", 800.00);
		map02.put("sum", 700);
		map02.put("repay", "25%");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("date", "2014-1-1");
		map03.put("count", 13);
		map03.put("borrow_money", "412000.000");
		map03.put("borrow_month", 8);
		map03.put("money", 500.00);
		map03.put("sum", 600);
		map03.put("repay", "60%");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("date", "2014-2-1");
		map04.put("count", 13);
		map04.put("borrow_money", "412400.000");
		map04.put("borrow_month", 1);
		map04.put("money", 200.00);
		map04.put("sum", 400);
		map04.put("repay", "10%");
		data.add(map04);
		return data;
	}

	/**
	 * Five rows with identical title and number Strings, whose Integer type runs 0, 1, 2, 1, 0.
	 */
	public static List<Map<String, Object>> getFinancialItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "XiaTianDeFeng");
		map01.put("type", 0);
		map01.put("number", "$100.000.00");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "XiaTianDeFeng");
		map02.put("type", 1);
		map02.put("number", "$100.000.00");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "XiaTianDeFeng");
		map03.put("type", 2);
		map03.put("number", "$100.000.00");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "XiaTianDeFeng");
		map04.put("type", 1);
		map04.put("number", "$100.000.00");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "XiaTianDeFeng");
		map05.put("type", 0);
		map05.put("number", "$100.000.00");
		data.add(map05);
		return data;
	}

	/**
	 * A single settings map, not a list. "state" and the borrow_* flags are Integers 0 or 1. The
	 * rate bounds are the Integers 8 and 24 with no percent sign, while the deadline bounds are
	 * Strings that carry their unit. rank_left and rank_right are values taken from
	 * getRobotBidRankData.
	 */
	public static Map<String, Object> getRobotBidData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("state", 0);
		data.put("balance", "5550000.00");
		data.put("every_money", "200");
		data.put("rate_scope_left", 8);
		data.put("rate_scope_right", 24);
		data.put("deadline_left", "24月");
		data.put("deadline_right", "36月");
		// B sits at index 2 and AAA at index 7 in the list from getRobotBidRankData.
		data.put("rank_left", "B");
		data.put("rank_right", "AAA");
		data.put("retain_money", "200");
		data.put("borrow_worth", 1);
		data.put("borrow_inspect", 0);
		data.put("borrow_assurance", 1);
		return data;
	}

	/**
	 * Returns len labels, the numbers 1 to len each followed by the month unit; len 3 gives three
	 * labels ending with 3, and len 0 or below gives an empty list because the loop body never
	 * runs.
	 */
	public static ArrayList<String> getMonthArray(int len) {
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 1; i <= len; i++)
			data.add(i + "月");
		return data;
	}

	/**
	 * Same as getMonthArray but with the day unit; len 0 or below likewise gives an empty list.
	 */
	public static ArrayList<String> getDayArray(int len) {
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 1; i <= len; i++)
			data.add(i + "天");
		return data;
	}

	/**
	 * Eight rating codes in a fixed order from HR to AAA; the initial capacity of 8 equals the
	 * count, so the list is filled without growing.
	 */
	public static ArrayList<CharSequence> getRobotBidRankData() {
		ArrayList<CharSequence> data = new ArrayList<CharSequence>(8);
		data.add("HR");
		data.add("C");
		data.add("B");
		data.add("BB");
		data.add("BBB");
		data.add("A");
		data.add("AA");
		data.add("AAA");
		return data;
	}

	/**
	 * Five identical rows; type here is a String label, unlike the Integer type in the bill
	 * builders, and info holds br tags.
	 */
	public static List<Map<String, Object>> getPromoteMemberItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "XiaTianDeFeng");
		map01.put("time", "2014-10-30");
		map01.put("type", "有效");
		map01.put("info",
				"注册时间:2014-05-30<br>借款交易额:$3000<br>理财交易额:$3000<br>CPS奖金:$100<br>");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "XiaTianDeFeng");
		map02.put("time", "2014-10-30");
		map02.put("type", "有效");
		map02.put("info",
				"注册时间:2014-05-30<br>借款交易额:$3000<br>理财交易额:$3000<br>CPS奖金:$100<br>");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "XiaTianDeFeng");
		map03.put("time", "2014-10-30");
		map03.put("type", "有效");
		map03.put("info",
				"注册时间:2014-05-30<br>借款交易额:$3000<br>理财交易额:$3000<br>CPS奖金:$100<br>");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "XiaTianDeFeng");
		map04.put("time", "2014-10-30");
		map04.put("type", "有效");
		map04.put("info",
				"注册时间:2014-05-30<br>借款交易额:$3000<br>理财交易额:$3000<br>CPS奖金:$100<br>");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "XiaTianDeFeng");
		map05.put("time", "2014-10-30");
		map05.put("type", "有效");
		map05.put("info",
				"注册时间:2014-05-30<br>借款交易额:$3000<br>理财交易额:$3000<br>CPS奖金:$100<br>");
		data.add(map05);
		return data;
	}

	/**
	 * Same five rows, keys and Integer type pattern as getFinancialItemData.
	 */
	public static List<Map<String, Object>> getBorrowBillItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "XiaTianDeFeng");
		map01.put("type", 0);
		map01.put("number", "$100.000.00");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "XiaTianDeFeng");
		map02.put("type", 1);
		map02.put("number", "$100.000.00");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "XiaTianDeFeng");
		map03.put("type", 2);
		map03.put("number", "$100.000.00");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "XiaTianDeFeng");
		map04.put("type", 1);
		map04.put("number", "$100.000.00");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "XiaTianDeFeng");
		map05.put("type", 0);
		map05.put("number", "$100.000.00");
		data.add(map05);
		return data;
	}

	/**
	 * Five bid-record rows: the amount text sits under title, type is the Integer 0 or 1, and
	 * number is a String of digits, not a numeric value.
	 */
	public static List<Map<String, Object>> getBidRecordsItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "$100.000.00");
		map01.put("type", 0);
		map01.put("date", "01-11");
		map01.put("number", "20141012");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "$200.000.00");
		map02.put("type", 1);
		map02.put("date", "01-12");
		map02.put("number", "20141013");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "$300.000.00");
		map03.put("type", 0);
		map03.put("date", "01-11");
		map03.put("number", "20141012");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "$100.000.00");
		map04.put("type", 1);
		map04.put("date", "01-11");
		map04.put("number", "20141012");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "$100.000.00");
		map05.put("type", 0);
		map05.put("date", "01-11");
		map05.put("number", "20141012");
		data.add(map05);
		return data;
	}

	/**
	 * Five identical rows, each with the Integer 3 under number1 and the Integer 4 under number2.
	 */
	public static List<Map<String, Object>> getAuditBidItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "XiaTianDeFeng");
		map01.put("number1", 3);
		map01.put("number2", 4);
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "XiaTianDeFeng");
		map02.put("number1", 3);
		map02.put("number2", 4);
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "XiaTianDeFeng");
		map03.put("number1", 3);
		map03.put("number2", 4);
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "XiaTianDeFeng");
		map04.put("number1", 3);
		map04.put("number2", 4);
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "XiaTianDeFeng");
		map05.put("number1", 3);
		map05.put("number2", 4);
		data.add(map05);
		return data;
	}

	/**
	 * Five identical rows; money is the Double 300.0 and qishu the Integer 10, while time is a
	 * String carrying its unit.
	 */
	public static List<Map<String, Object>> getPayBidItemData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "XiaTianDeFeng");
		map01.put("type", "借");
		map01.put("money", 300.00);
		map01.put("qishu", 10);
		map01.put("time", "28号");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "XiaTianDeFeng");
		map02.put("type", "借");
		map02.put("money", 300.00);
		map02.put("qishu", 10);
		map02.put("time", "28号");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "XiaTianDeFeng");
		map03.put("type", "借");
		map03.put("money", 300.00);
		map03.put("qishu", 10);
		map03.put("time", "28号");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "XiaTianDeFeng");
		map04.put("type", "借");
		map04.put("money", 300.00);
		map04.put("qishu", 10);
		map04.put("time", "28号");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "XiaTianDeFeng");
		map05.put("type", "借");
		map05.put("money", 300.00);
		map05.put("qishu", 10);
		map05.put("time", "28号");
		data.add(map05);
		return data;
	}

	/**
	 * Flattens the children table into GridEntity items in row order and stops after max items.
	 * Each item stores its row in group_id and its column in title_id, cls_id and resid_id, which
	 * index children, classes and icons within that row. Trace with max 3: (0,0) makes size 1,
	 * (1,0) size 2, (1,1) size 3, and at (1,2) the size check returns early, so the result is row
	 * 0 item 0 plus row 1 items 0 and 1.
	 */
	public static ArrayList<GridEntity> getGridItemData() {
		ArrayList<GridEntity> data = new ArrayList<GridEntity>();
		GridEntity ge = new GridEntity();
		// Cap on the result size; a value of 10 or more lets both loops finish, since children has
		// ten entries, and the method then leaves through the final return instead.
		int max = 3;
		for (int j = 0; j < DataService.children.length; j++) {
			for (int k = 0; k < DataService.children[j].length; k++) {
				// Checked before each add, so the list never grows past max; with max 0 the first
				// pass returns an empty list.
				if(data.size()>=max){
					L.d("###############-----data="+data.size());
					return data;
				}
				ge = new GridEntity();
				ge.group_id=j;
				ge.title_id=k;
				ge.cls_id=k;
				ge.resid_id=k;
				data.add(ge);
			}
		}
		L.d("###############data="+data);
		return data;
	}
	
	/**
	 * 散标投标假数据
	 */
	public static List<Map<String, Object>> getinvestTestData() {
		// Ten sample bid rows; resid varies between drawables, the rate text uses two word orders
		// across rows, and the fourth row's money text is longer than the rest.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("resid", R.drawable.invest_style_bb);
		map01.put("title", "生意周转");
		map01.put("money", "500,000");
		map01.put("date", "一个月");
		map01.put("rate", "年利率12%");
		map01.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("resid", R.drawable.invest_style_a);
		map02.put("title", "生意周转");
		map02.put("money", "500,000");
		map02.put("date", "一个月");
		map02.put("rate", "12%年利率");
		map02.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("resid", R.drawable.invest_style_aaa);
		map03.put("title", "生意周转");
		map03.put("money", "500,000");
		map03.put("date", "一个月");
		map03.put("rate", "12%年利率");
		map03.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("resid", R.drawable.invest_style_bbb);
		map04.put("title", "生意周转");
		map04.put("money", "500,000,000");
		map04.put("date", "一个月");
		map04.put("rate", "12%年利率");
		map04.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("resid", R.drawable.invest_style_aaa);
		map05.put("title", "生意周转");
		map05.put("money", "500,000");
		map05.put("date", "一个月");
		map05.put("rate", "12%年利率");
		map05.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map05);
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("resid", R.drawable.invest_style_aaa);
		map06.put("title", "生意周转");
		map06.put("money", "500,000");
		map06.put("date", "一个月");
		map06.put("rate", "年利率12%");
		map06.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map06);
		Map<String, Object> map07 = new HashMap<String, Object>();
		map07.put("resid", R.drawable.invest_style_aaa);
		map07.put("title", "生意周转");
		map07.put("money", "500,000");
		map07.put("date", "一个月");
		map07.put("rate", "12%年利率");
		map07.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map07);
		Map<String, Object> map08 = new HashMap<String, Object>();
		map08.put("resid", R.drawable.invest_style_aaa);
		map08.put("title", "生意周转");
		map08.put("money", "500,000");
		map08.put("date", "一个月");
		map08.put("rate", "12%年利率");
		map08.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map08);
		Map<String, Object> map09 = new HashMap<String, Object>();
		map09.put("resid", R.drawable.invest_style_aaa);
		map09.put("title", "生意周转");
		map09.put("money", "500,000");
		map09.put("date", "一个月");
		map09.put("rate", "年利率12%");
		map09.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map09);
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("resid", R.drawable.invest_style_aaa);
		map10.put("title", "生意周转");
		map10.put("money", "500,000");
		map10.put("date", "一个月");
		map10.put("rate", "12%年利率");
		map10.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map10);
		return data;
	}
	/**
	 * 散标投标数据
	 */
	public static List<Map<String, Object>> getinvestTestData(String v) {
		JSONObject jobj=JSONManager.getJSONObject(v);
		JSONArray jArr = null;
		try {
			// getJSONArray throws when the key is absent or is not an array, and the catch then
			// leaves jArr null.
			jArr=jobj.getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// 没有 "list" 时返回空列表
		for (int i = 0; jArr != null && i < jArr.length(); i++) {
			// Each item has its own try, so an item missing any key read with get is dropped while
			// later items are still parsed and added.
			try {
				jobj=(JSONObject) jArr.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// resid and creditRating are the same fixed values for every item, not read from
				// the JSON.
				map.put("resid", R.drawable.invest_style_aaa);
				map.put("creditRating", "aa");
				map.put("title", jobj.get("borrowTitle"));
				map.put("money", jobj.get("borrowAmount"));
				map.put("date", jobj.get("deadline"));
				// annualRate gets a percent sign appended, so 12 becomes the String 12%; title,
				// money and date keep the JSON value's own type.
				map.put("rate", jobj.get("annualRate") + "%");
				// Plain concatenation onto DataHandler.DOMAIN, so any path separator must come
				// from one of the two parts.
				map.put("view_head", DataHandler.DOMAIN + jobj.get("borrowerHeadImg"));
				data.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return data;
	}
	
	
	/**
	 * Copies fifteen fields of each list item into a map. Unlike the other parsers, one try wraps
	 * the whole loop, so a missing list, or the first item missing a key, ends parsing and returns
	 * the maps built so far; if item 2 of 5 lacks name, only items 0 and 1 are returned.
	 */
	public static List<Map<String, Object>> getRedPkgData(String response) {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		JSONObject jobj = JSONManager.getJSONObject(response);
		JSONArray jArr = null;
		try {
			jArr = jobj.getJSONArray("list");
			for (int i = 0; i < jArr.length(); i++) {
				jobj = (JSONObject) jArr.get(i);
				// Logs every raw item under the tag redPkg before its fields are copied.
				Log.d("redPkg", jobj.toString());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("amount", jobj.get("amount"));
				map.put("employ_rule", jobj.get("employ_rule"));
				map.put("entityId", jobj.get("entityId"));
				map.put("id", jobj.get("id"));
				map.put("inform_mode", jobj.get("inform_mode"));
				map.put("invest_amount", jobj.get("invest_amount"));
				map.put("is_register_red_packet", jobj.get("is_register_red_packet"));
				map.put("name", jobj.get("name"));
				map.put("persistent", jobj.get("persistent"));
				map.put("red_id", jobj.get("red_id"));
				map.put("seq", jobj.get("seq"));
				map.put("source", jobj.get("source"));
				map.put("status", jobj.get("status"));
				map.put("user_id", jobj.get("user_id"));
				// time must be a nested object with its own time field; the inner value is stored,
				// not the wrapper object.
				map.put("time", jobj.getJSONObject("time").get("time"));
				datas.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	
	/**
	 * Reads the experienceBid object into one flat map. Keys are filled in source order and a
	 * JSONException stops at the first bad field, so the map keeps only earlier keys: a missing
	 * description leaves money through title set but des, exp_hight_money, img and borrowId
	 * absent. Without experienceBid the map is returned empty.
	 */
	public static Map<String, Object> getExperBidsData(String response) {
		// Only optional digits plus a trailing space, which DecimalFormat treats as a literal
		// suffix: no grouping, up to eleven fraction digits, no padding zeros, and every result
		// ends in a space. So 5000.0 gives "5000 ", 1234.5 gives "1234.5 ", and 0.5 gives ".5 "
		// because no integer digit is required.
		DecimalFormat df =new DecimalFormat("############.########### ");
		Map<String, Object> expDatas = new HashMap<String, Object>();
		JSONObject jobj = JSONManager.getJSONObject(response);
		try {
			expDatas.clear();
			JSONObject object = jobj.getJSONObject("experienceBid");
			expDatas.put("money", df.format(object.getDouble("amount")));
			// apr is read with getString, so a numeric apr comes back as its text form.
			expDatas.put("rate", object.getString("apr"));
			// "period" is stored as an int, while "month" below joins the raw value with the unit
			// text from Utils.getPeriodUnitText.
			expDatas.put("period", object.getInt("period"));
			// Kept as an int beside period so callers can choose their own unit text.
			expDatas.put("period_unit", object.getInt("period_unit"));
			expDatas.put(
					"month",
					object.get("period")
							+ Utils.getPeriodUnitText(object.getInt("period_unit")));
			expDatas.put("title", object.getString("title"));
			expDatas.put("des", object.getString("description"));
			expDatas.put("exp_hight_money",
					object.getString("invest_total_limit"));
			expDatas.put("img", DataHandler.DOMAIN
					+  object.getString("image_filename"));
			// borrowId keeps whatever JSON type id has, so readers should not assume a String or
			// an Integer.
			expDatas.put("borrowId", object.get("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return expDatas;
	}
	
	/**
	 * 散标投标数据
	 */
	public static List<Map<String, Object>> getinvestmainData(String v) {
		 // Builds one map per qualityBids item with the same per-item try as
		 // getinvestTestData(String), so an item missing any key read with get, getDouble, getInt
		 // or getJSONObject, including creditLevel and stick_time, is left out while the other
		 // items remain.
		 DecimalFormat df =new DecimalFormat("############.########### ");
			JSONObject jobj=JSONManager.getJSONObject(v);
			JSONArray jArr = null;
			try {
				jArr=jobj.getJSONArray("qualityBids");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// 没有 "qualityBids" 时返回空列表
		for (int i = 0; jArr != null && i < jArr.length(); i++) {
			try {
				jobj=(JSONObject) jArr.get(i);
				Log.v("way", jobj.toString());
				Map<String, Object> map = new HashMap<String, Object>();
				
				map.put("resid", R.drawable.invest_style_aaa);
				map.put("creditRating", "aa");
				// creditLevel must be an object; only its imageFilename is used, joined onto
				// DataHandler.DOMAIN.
				JSONObject jobjcredit = jobj.getJSONObject("creditLevel");
				
				map.put("imageFilename", DataHandler.DOMAIN
						+ jobjcredit.get("imageFilename"));

				map.put("title", jobj.get("title"));
				map.put("small_image_filename", jobj.get("small_image_filename"));
				map.put("id", jobj.get("id"));
				map.put("loan_schedule", jobj.get("loan_schedule"));
				// Formatted with the same DecimalFormat as above, so 20000.0 becomes "20000 " with
				// its trailing space.
				map.put("money", df.format(jobj.getDouble("amount"))
						);
				// period followed by the unit text that Utils.getPeriodUnitText gives for
				// period_unit; both keys are required.
				map.put("date", jobj.get("period") + Utils.getPeriodUnitText(jobj.getInt("period_unit")));
				map.put("rate", jobj.get("apr") + "%");
				map.put("view_head", DataHandler.DOMAIN
						+ jobj.get("bid_image_filename"));
				map.put("repayment_type_name", jobj.get("repayment_type_name"));
				map.put("is_stick", jobj.get("is_stick"));
				map.put("show_amount", jobj.get("show_amount"));
				// stick_time itself must exist as an object, but each field inside it is read with
				// optInt or optLong, so a missing field sets 0 rather than dropping the item.
				JSONObject jobjData = jobj.getJSONObject("stick_time");
				StickTime time=new StickTime();
				time.setDate(jobjData.optInt("date"));
				time.setDay(jobjData.optInt("day"));
				time.setHours(jobjData.optInt("hours"));
				time.setMinutes(jobjData.optInt("minutes"));
				time.setMonth(jobjData.optInt("month"));
				time.setNanos(jobjData.optInt("nanos"));
				time.setSeconds(jobjData.optInt("seconds"));
				time.setTime(jobjData.optLong("time"));
				time.setTimezoneOffset(jobjData.optInt("timezoneOffset"));
				time.setYear(jobjData.optInt("year"));
				System.out.println("######"+jobjData.toString());
				
				// Stored as a StickTime object rather than text, so readers of "time" must cast
				// it.
				map.put("time", time);

				// Reached only when every read above succeeded; any earlier failure discards the
				// whole half-built map.
				data.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	
	/**
	 * Three rows whose rate holds font and big tags around the percentage, so it is styled only
	 * when rendered as HTML.
	 */
	public static List<Map<String, Object>> getinvestTestData2() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("resid", R.drawable.invest_style_a);
		map01.put("title", "开一奶茶店");
		map01.put("money", "1,500,000");
		map01.put("date", "一个月");
		map01.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map01.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("resid", R.drawable.invest_style_bbb);
		map02.put("title", "开一奶茶店");
		map02.put("money", "1,500,000");
		map02.put("date", "一个月");
		map02.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map02.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("resid", R.drawable.invest_style_c);
		map03.put("title", "开一奶茶店");
		map03.put("money", "1,500,000");
		map03.put("date", "一个月");
		map03.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map03.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		return data;
	}

	/**
	 * Three rows without title or resid; people holds font and big tags around the count, and rate
	 * is plain text in brackets.
	 */
	public static List<Map<String, Object>> getinvestTestData3() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("money", "1,30,000");
		map01.put("people", "<font color=\"red\"><big>24</big></font>人参加");
		map01.put("rate", "(年利率15%)");
		map01.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("money", "1,5,000");
		map02.put("people", "<font color=\"red\"><big>50</big></font>人参加");
		map02.put("rate", "(年利率16%)");
		map02.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("money", "1,900,000");
		map03.put("people", "<font color=\"red\"><big>60</big></font>人参加");
		map03.put("rate", "(年利率10%)");
		map03.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		return data;
	}
/**
 * 借款人假数据
 */
	public static Map<String, Object> getBorrowerInfo() {
		// All nine values are Strings, age included.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "张三");
		map.put("sex", "男");
		map.put("age", "30");
		map.put("proof", "44092xxx6019");
		map.put("address", "广东深圳");
		map.put("culture", "本科");
		map.put("marriage", "未婚");
		map.put("house", "无房");
		map.put("car", "无车");
		return map;
	}
	
	/**
	 * Eight identical transfer rows; the amounts are preformatted Strings with currency sign and
	 * grouping commas.
	 */
	public static List<Map<String, Object>> getTransferTestData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "广告商长期流动资金");
		map01.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map01.put("time", "30天");
		map01.put("principal_money", "$500,000");
		map01.put("auction_money", "$1,500");
		map01.put("now_money", "$1,500");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "广告商长期流动资金");
		map02.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map02.put("time", "30天");
		map02.put("principal_money", "$500,000");
		map02.put("auction_money", "$1,500");
		map02.put("now_money", "$1,500");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "广告商长期流动资金");
		map03.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map03.put("time", "30天");
		map03.put("principal_money", "$500,000");
		map03.put("auction_money", "$1,500");
		map03.put("now_money", "$1,500");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "广告商长期流动资金");
		map04.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map04.put("time", "30天");
		map04.put("principal_money", "$500,000");
		map04.put("auction_money", "$1,500");
		map04.put("now_money", "$1,500");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "广告商长期流动资金");
		map05.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map05.put("time", "30天");
		map05.put("principal_money", "$500,000");
		map05.put("auction_money", "$1,500");
		map05.put("now_money", "$1,500");
		data.add(map05);
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("title", "广告商长期流动资金");
		map06.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map06.put("time", "30天");
		map06.put("principal_money", "$500,000");
		map06.put("auction_money", "$1,500");
		map06.put("now_money", "$1,500");
		data.add(map06);
		Map<String, Object> map07 = new HashMap<String, Object>();
		map07.put("title", "广告商长期流动资金");
		map07.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map07.put("time", "30天");
		map07.put("principal_money", "$500,000");
		map07.put("auction_money", "$1,500");
		map07.put("now_money", "$1,500");
		data.add(map07);
		Map<String, Object> map08 = new HashMap<String, Object>();
		map08.put("title", "广告商长期流动资金");
		map08.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map08.put("time", "30天");
		map08.put("principal_money", "$500,000");
		map08.put("auction_money", "$1,500");
		map08.put("now_money", "$1,500");
		data.add(map08);
		return data;
	}
	/**
	 * Five identical rows of name, info and view_head Strings.
	 */
	public static List<Map<String, Object>> getTeamTestData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("name", "科比·布莱恩特");
		map01.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map01.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("name", "科比·布莱恩特");
		map02.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map02.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("name", "科比·布莱恩特");
		map03.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map03.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("name", "科比·布莱恩特");
		map04.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map04.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map04);
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("name", "科比·布莱恩特");
		map05.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map05.put("view_head", "http://p2p-demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map05);
		return data;
	}

	/**
	 * 审核资料（借款人假数据）
	 */
	public static List<Map<String, Object>> getCheckInfoData() {
		// Three review rows; time is display text with a suffix after the date, not a parseable
		// date.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "身份证");
		map01.put("state", "已审核");
		map01.put("time", "2014-10-30到期");
		data.add(map01);
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "视频认证");
		map02.put("state", "已审核");
		map02.put("time", "2014-10-30到期");
		data.add(map02);
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "工作收入证明");
		map03.put("state", "已审核");
		map03.put("time", "2014-10-30到期");
		data.add(map03);
		return data;
	}

	/**
	 * 关注借款人假数据
	 */
	public static List<Map<String, Object>> getFocusedData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Ten identical maps from a loop, each a new object, so changing one row does not change
		// the others.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map01 = new HashMap<String, Object>();
			map01.put("name", "身份证");
			map01.put("state", "已审核");
			data.add(map01);
		}
		return data;
	}

}
