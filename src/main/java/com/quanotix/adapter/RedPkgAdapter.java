/*
 * Pages a two-tab pager of red packets, tab 0 for unused and tab 1 for used, each a
 * pull-to-refresh list. A pull-down resets that tab's page to 1 and marks it for clearing, while a
 * pull-up keeps the page and appends. requestData sends a list request with the tab's page and the
 * user id, and the matching Handler parses the JSON reply, adds rows, advances the page and stops
 * paging once totalNum rows are held. Both handlers also rewrite the shared summary TextView. The
 * arrays mListView, mCurrPage and refresh are all indexed by UN_USED and USED, and the list views'
 * ids 1 and 2 map back to those tabs.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.RedData;
import com.quanotix.entity.Time;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPkgAdapter extends PagerAdapter implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Holds the inner ListView of whichever page was created last; it is overwritten on each
	 * instantiateItem.
	 */
	private ListView list;
	private UsedAdapter mUsedAdp;
	private List<Map<String, Object>> mUsedData;
	private UnUsedAdapter mUnUsedAdp;
	private List<RedData> mUnUsedData;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Filled by instantiateItem at the page's position; a slot stays null until that page is
	 * created.
	 */
	private PullToRefreshListView[] mListView;
	private RequestQueue mQueue;
	/**
	 * Next page to request per tab; both start at 1.
	 */
	private int[] mCurrPage;
	/**
	 * Set by the last pull gesture on each tab, indexed by UN_USED and USED. When true, the
	 * handler clears that tab's rows before adding new ones.
	 */
	private boolean[] refresh = new boolean[2];
	private static final int UN_USED = 0;
	private static final int USED = 1;
	/**
	 * Summary line, made visible and filled by setData after each successful reply.
	 */
	private TextView mTv_total;

	public RedPkgAdapter(Context context, RequestQueue queue, TextView tv) {
		this.mContext = context;
		this.mQueue = queue;
		mTv_total = tv;
		this.mInflater = LayoutInflater.from(context);
		mListView = new PullToRefreshListView[2];
		mCurrPage = new int[] { 1, 1 };
	}

	@Override
	public int getCount() {
		// Always two pages: unused and used.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each call builds a new view, data list and adapter for the tab, so rows loaded before
		// are dropped when the page is recreated.
		mListView[position] = new PullToRefreshListView(mContext);
		PullToRefreshListView tarView = mListView[position];
		tarView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		list = ListViewUtils.getListView(tarView, false, mContext);
		if (position == 0) {
			mUnUsedData = new ArrayList<RedData>();
			mUnUsedAdp = new UnUsedAdapter(mContext, mUnUsedData);
			list.setAdapter(mUnUsedAdp);
		} else {
			mUsedData = new ArrayList<Map<String, Object>>();
			mUsedAdp = new UsedAdapter(mContext, mUsedData);
			list.setAdapter(mUsedAdp);
		}
		// list ids are 1 (unused) and 2 (used)
		list.setId(position + 1);
		list.setOnItemClickListener(this);
		// The pull-to-refresh view gets the same id because the refresh callbacks receive it and
		// read getId to choose the tab.
		tarView.setId(position + 1);
		tarView.setOnRefreshListener(this);

		container.addView(tarView, position);
		// Starts a pull-down refresh on the new page straight away.
		tarView.doPullRefreshing(true, 0);
		return tarView;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "未使用" : "已使用";
	}

	/**
	 * Builds the request parameters for the chosen tab and hands the reply to that tab's Handler.
	 */
	private void requestData(boolean isUnused) {
		Map<String, String> mp = DataHandler.getNewParameters("180");
		// The unused page is set first; for the used tab this entry is replaced below.
		mp.put("currPage", mCurrPage[UN_USED] + "");
		Handler hand;
		if (isUnused) {
			hand = unUsedHand;
		} else {
			// The used list is requested with OPT 185, and its own page number overwrites
			// currPage.
			mp.put("OPT", "185");
			hand = usedHand;
			mp.put("currPage", mCurrPage[USED] + "");
		}
		// Every request carries the current user's id.
		mp.put("id", ComAsk.getUser(mContext).getId() + "");
		DataHandler.sendListRequest(mQueue, mp, mContext, hand);
	}

	/**
	 * Handles the unused-tab reply; a what of 200 means success, and any other code skips parsing
	 * but still ends the refresh animations below.
	 */
	private Handler unUsedHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 200) {
					mTv_total.setVisibility(View.VISIBLE);
					JSONObject job = (JSONObject) msg.obj;
					int redAmount = job.getInt("redAmount");
					int redCount = job.getInt("redCount");
					int unusAmount = job.getInt("unusAmount");
					int unusCount = job.getInt("unusCount");
					setData(redAmount, redCount, unusAmount, unusCount);
					JSONArray jArr = job.getJSONArray("list");
					// Only a pull-down clears old rows; a pull-up appends to them.
					if (refresh[UN_USED]) {
						mUnUsedData.clear();
					}
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject jobj = (JSONObject) jArr.get(i);
						// Only entries with status 0 become rows; the rest are skipped.
						if (jobj.getInt("status") == 0) {
							RedData data = new RedData();
							data.setAmount(jobj.getInt("amount"));
							data.setEmploy_rule(jobj.getInt("employ_rule"));
							data.setEntityId(jobj.getInt("entityId"));
							data.setId(jobj.getInt("id"));
							data.setInform_mode(jobj.getInt("inform_mode"));
							data.setInvest_amount(jobj
									.getInt("invest_amount"));
							data.setIs_register_red_packet(jobj
									.getBoolean("is_register_red_packet"));
							data.setName(jobj.getString("name"));
							data.setPersistent(jobj.getBoolean("persistent"));
							data.setRed_id(jobj.getInt("red_id"));
							data.setSeq(jobj.getLong("seq"));
							data.setSource(jobj.getString("source"));
							data.setStatus(jobj.getInt("status"));
							data.setUser_id(jobj.getInt("user_id"));
							// Time fields are read from the row object itself with optInt and
							// optLong, so missing keys give 0.
							Time time = new Time();
							time.setDate(jobj.optInt("date"));
							time.setDay(jobj.optInt("day"));
							time.setHours(jobj.optInt("hours"));
							time.setMinutes(jobj.optInt("minutes"));
							time.setMonth(jobj.optInt("month"));
							time.setNanos(jobj.optInt("nanos"));
							time.setSeconds(jobj.optInt("seconds"));
							time.setTime(jobj.optLong("time"));
							time.setTimezoneOffset(jobj.optInt("timezoneOffset"));
							time.setYear(jobj.optInt("year"));
							data.setTime(time);
							// The reply's four summary totals are copied into every row.
							data.setRedAmount(job.getInt("redAmount"));
							data.setRedCount(job.getInt("redCount"));
							data.setUnusAmount(job.getInt("unusAmount"));
							data.setUnusCount(job.getInt("unusCount"));
							mUnUsedData.add(data);
						}
					}
					// Advanced only after a successful parse, so after page 1 loads, the next
					// pull-up asks for page 2.
					mCurrPage[UN_USED]++;
					int totalNum = job.getInt("totalNum");
					// Paging stops once the rows held reach totalNum: with totalNum 12, 10 rows
					// keep paging on, and 12 turn it off.
					if (totalNum <= mUnUsedData.size()) {
						mListView[UN_USED].setHasMoreData(false);
					}
					mUnUsedAdp.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs on every reply, including failures, so the pull indicators always finish.
			mListView[UN_USED].setLastUpdatedLabel(Utils.getCurDate());
			mListView[UN_USED].onPullDownRefreshComplete();
			mListView[UN_USED].onPullUpRefreshComplete();
		}

	};
	/**
	 * Handles the used-tab reply the same way, but keeps every entry, with no status filter, and
	 * stores each row as a key/value map.
	 */
	private Handler usedHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 200) {
					mTv_total.setVisibility(View.VISIBLE);
					System.out.println("#####" + msg.obj.toString());
					JSONObject job = (JSONObject) msg.obj;
					int redAmount = job.getInt("redAmount");
					int redCount = job.getInt("redCount");
					int unusAmount = job.getInt("unusAmount");
					int unusCount = job.getInt("unusCount");
					JSONArray jArr = job.getJSONArray("list");
					setData(redAmount, redCount, unusAmount, unusCount);
					if (refresh[USED]) {
						mUsedData.clear();
					}
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject jobj = (JSONObject) jArr.get(i);
						Map<String, Object> p = new HashMap<String, Object>();
						p.put("amount", jobj.getInt("amount"));
						p.put("employ_rule", jobj.getInt("employ_rule"));
						p.put("entityId", jobj.getInt("entityId"));
						p.put("id", jobj.getInt("id"));
						p.put("inform_mode", jobj.getInt("inform_mode"));
						p.put("invest_amount", jobj.getInt("invest_amount"));
						p.put("is_register_red_packet",
								jobj.getBoolean("is_register_red_packet"));
						p.put("name", jobj.getString("name"));
						p.put("persistent", jobj.getBoolean("persistent"));
						p.put("red_id", jobj.getInt("red_id"));
						p.put("seq", jobj.getLong("seq"));
						p.put("source", jobj.getString("source"));
						p.put("status", jobj.getInt("status"));
						p.put("user_id", jobj.getInt("user_id"));
						// Here the time comes from a nested time object, and only its
						// epoch-millisecond value is kept.
						p.put("time", ((JSONObject) jobj.get("time"))
								.getLong("time"));
						mUsedData.add(p);
					}
					mCurrPage[USED]++;
					int totalNum = job.getInt("totalNum");
					if (totalNum <= mUsedData.size()) {
						mListView[USED].setHasMoreData(false);
					}
					mUsedAdp.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mListView[USED].setLastUpdatedLabel(Utils.getCurDate());
			mListView[USED].onPullDownRefreshComplete();
			mListView[USED].onPullUpRefreshComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The flag is set before the request so the handler knows whether to clear the tab.
		refresh[refreshView.getId() == 1 ? UN_USED : USED] = true;
		if (refreshView.getId() == 1) {
			// A pull-down restarts the tab at page 1.
			mCurrPage[UN_USED] = 1;
			requestData(true);
		} else {
			mCurrPage[USED] = 1;
			requestData(false);
		}
	}

	/**
	 * Builds the summary line as HTML, with gray labels and the numbers in red, in the order
	 * redCount, redAmount, unusCount, unusAmount; the amounts get a 元 suffix.
	 */
	protected void setData(int redAmount, int redCount, int unusAmount,
			int unusCount) {

		String str1 = "<font color=\"#666666\">"
				+ "共获取红包" + "</font>";
		String str2 = "<font color=\"#ff0000\">" + redCount + "</font>";
		String str3 = "<font color=\"#666666\">"
				+ "个，价值" + "</font>";
		String str4 = "<font color=\"#ff0000\">" + redAmount + "元"
				+ "</font>";
		String str5 = "<font color=\"#666666\">"
				+ "；已使用红包" + "</font>";
		String str6 = "<font color=\"#ff0000\">" + unusCount + "</font>";

		String str7 = "<font color=\"#666666\">"
				+ "个，节约了" + "</font>";
		String str8 = "<font color=\"#ff0000\">" + unusAmount + "元" + "</font>";

		// Html.fromHtml turns the font tags into colored spans.
		mTv_total.setText(Html.fromHtml(str1 + str2 + str3 + str4 + str5 + str6
				+ str7 + str8));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up keeps the current page number and appends to the list.
		refresh[refreshView.getId() == 1 ? UN_USED : USED] = false;
		if (refreshView.getId() == 1) {
			requestData(true);
		} else {
			requestData(false);
		}
	}

	/**
	 * Requires the used page to have been created already, since mListView[1] is only set in
	 * instantiateItem.
	 */
	public void refreshUsedPage() {
		mListView[1].doPullRefreshing(true, 0);
	}

}
