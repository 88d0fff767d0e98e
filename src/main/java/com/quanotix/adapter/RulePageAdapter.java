/*
 * Serves a two-page ViewPager whose pages are ListViews built once in the constructor and kept for
 * the adapter's life, so paging only attaches and detaches the same views. The constructor also
 * sends both rule requests on a new Volley queue. Each successful reply fills its page's adapter
 * and refreshes it. A reply with any error other than -1 leaves that page empty with no message,
 * and a network failure shows a toast.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.IntegralRule;
import com.quanotix.entity.RatingRule;
import com.quanotix.manager.JSONManager;

import org.json.JSONObject;

/**
 * The two pages of ViewRulesActivity: page 0 lists the credit-rank rules (op 186, reply list[] of
 * RatingRule), page 1 the credit-points rule (op 187, reply object rule = IntegralRule). Each page
 * loads its data itself.
 */
public class RulePageAdapter extends PagerAdapter {
	/**
	 * Index 0 holds the rank list and index 1 the points list; getCount and instantiateItem both
	 * read from this array.
	 */
	private ListView[] pages = new ListView[2];

	public RulePageAdapter(Context context) {
		// A fresh queue for this adapter; the two requests run independently and may finish in
		// either order.
		RequestQueue queue = Volley.newRequestQueue(context);
		final RankRuleAdapter rank = new RankRuleAdapter(context);
		final IntegralRuleAdapter integral = new IntegralRuleAdapter(context);
		pages[0] = new ListView(context);
		pages[0].setAdapter(rank);
		pages[1] = new ListView(context);
		pages[1].setAdapter(integral);
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(DataHandler.getNewParameters("186")),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (JSONManager.getError(response) == -1) {
							// fastjson maps each element of the list array onto a RatingRule by
							// property name.
							rank.addAll(JSON.parseArray(response.optJSONArray("list").toString(),
									RatingRule.class));
							rank.notifyDataSetChanged();
						}
					}
				}, DataHandler.getErrorListener(context)));
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(DataHandler.getNewParameters("187")),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (JSONManager.getError(response) == -1) {
							// The reply carries one rule object, so the points page receives a
							// single IntegralRule.
							integral.add(JSON.parseObject(response.optJSONObject("rule").toString(),
									IntegralRule.class));
							integral.notifyDataSetChanged();
						}
					}
				}, DataHandler.getErrorListener(context)));
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same ListView is re-added each time its page comes back into range, so destroyItem
		// must have detached it first, or addView throws for a view that still has a parent.
		container.addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
