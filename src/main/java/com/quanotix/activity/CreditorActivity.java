/*
 * init requests op 262 and fills two lists from its "transfer" and "assignee" arrays. show keeps
 * each list's parsed items as the list's tag, so onItemClick can map a tapped position back to its
 * item. When the auction screen returns RESULT_OK, init runs again to reload both lists.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.ListRowAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditorItem;
import com.quanotix.entity.ListRow;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 债权管理: the debts the user sells (转让) and those he has bid for (受让) with their auction status, days left,
 * transfer price and highest bid (op 262). A row opens what TransferAdapter opens: the auction while it runs (request
 * 111, which reloads), else the debt's details.
 */
public class CreditorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Index 0 holds the debts being sold and index 1 those bid for.
	 */
	private ListView[] lists = new ListView[2];

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_creditor);
		TitleManager.showTitle(this, null, "债权管理", true, 0, R.string.tv_back, 0);
		lists[0] = (ListView) findViewById(R.id.creditor_transfer);
		lists[1] = (ListView) findViewById(R.id.creditor_assignee);
	}

	@Override
	protected void init() {
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), DataHandler.getNewParameters("262"), this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				show(lists[0], ((JSONObject) msg.obj).optJSONArray("transfer"));
				show(lists[1], ((JSONObject) msg.obj).optJSONArray("assignee"));
			}
		}, true);
	}

	private void show(ListView list, JSONArray items) {
		List<CreditorItem> rows = JSON.parseArray(items.toString(), CreditorItem.class);
		List<ListRow> shown = new ArrayList<ListRow>();
		for (CreditorItem item : rows) {
			ListRow row = new ListRow();
			row.setTitle(item.getTitle());
			row.setValue(PersonUtils.getCreditorStatus(getResources(), item.getPro_state()));
			// For example, day 5, transfer 1000 and highest 1200 give "剩余5  转让价：￥1000
			// 最高出价：￥1200".
			row.setInfo("剩余" + item.getDay() + "  转让价：￥" + item.getTransfer() + "  最高出价：￥" + item.getHighest());
			shown.add(row);
		}
		// The tag holds the parsed items in the same order as the shown rows, which onItemClick
		// relies on.
		list.setTag(rows);
		list.setAdapter(new ListRowAdapter(this, shown));
	}

	@Override
	protected void setListener() {
		lists[0].setOnItemClickListener(this);
		lists[1].setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// parent is whichever of the two lists was tapped, so each list resolves against its own
		// items.
		CreditorItem item = ((List<CreditorItem>) parent.getTag()).get(position);
		// type_state 1 opens the running auction; any other value opens the debt's details.
		if (item.getType_state() == 1) {
			Intent it = new Intent(this, TenderBidActivity.class);
			it.putExtra(TenderBidActivity.TYPE, TenderBidActivity.TRANSFER);
			// The auction screen gets the id as a String, while the details screen gets it
			// unconverted.
			it.putExtra("creditorId", item.getId() + "");
			startActivityForResult(it, 111);
		} else {
			Intent it = new Intent(this, TransferInfoActivity.class);
			it.putExtra("id", item.getId());
			it.putExtra("max_price", item.getHighest());
			startActivity(it);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == RESULT_OK) {
			// Sends op 262 again and rebuilds both adapters.
			init();
		}
	}
}
