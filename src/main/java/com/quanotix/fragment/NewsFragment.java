/*
 * Fetches news items once, from onCreate, through DataHandler.sendTrueRequest with op "250", and
 * appends each item's title, summary and formatted date as a row map to data, which a
 * SimpleAdapter shows in a plain ListView.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯: the server's news items (op 250): title, summary and date.
 */
public class NewsFragment extends BaseFragment {
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three keys fill R.id.news_title, news_info and news_time, matched by position in the
		// two arrays.
		adapter = new SimpleAdapter(fa, data, R.layout.item_news, new String[] { "news_title", "news_info",
				"news_time" }, new int[] { R.id.news_title, R.id.news_info, R.id.news_time });
		// Sent from onCreate rather than onCreateView, so a recreated view keeps the rows without
		// a second request.
		DataHandler.sendTrueRequest(Volley.newRequestQueue(fa), DataHandler.getNewParameters("250"), fa,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						JSONArray list = ((JSONObject) msg.obj).optJSONArray("list");
						// A missing list adds no rows.
						for (int i = 0; list != null && i < list.length(); i++) {
							JSONObject n = list.optJSONObject(i);
							Map<String, Object> m = new HashMap<String, Object>();
							m.put("news_title", n.optString("title"));
							m.put("news_info", n.optString("summary"));
							// Reads the millisecond value nested in the item's own time object,
							// the serialized-Date shape that Time mirrors.
							m.put("news_time", Utils.getDate("yyyy-MM-dd", n.optJSONObject("time").optLong("time")));
							data.add(m);
						}
						adapter.notifyDataSetChanged();
					}
				}, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lv = new ListView(fa);
		lv.setAdapter(adapter);
		return lv;
	}
}
