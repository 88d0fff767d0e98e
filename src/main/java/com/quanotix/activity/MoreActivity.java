/*
 * Shows a fixed list of four rows and opens the screen that matches the tapped row. Three parallel
 * arrays, indexed by row position, hold each row's label, activity class and optional operation
 * code; the protocol rows also pass their label and code as extras.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.adapter.ButtonListAdapter;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

/**
 * 更多: the team and adviser pages and the protocol texts (ProtocolActivity with title and opt).
 */
public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * names, classes and opts must keep the same length and order, since onItemClick indexes all
	 * three by the same position.
	 */
	private final String[] names = { "管理团队", "专家顾问", "注册协议", "借款协议" };
	private final Class<?>[] classes = { ManagerTeamActivity.class, ProfessorActivity.class,
			ProtocolActivity.class, ProtocolActivity.class };
	/** The protocol texts' operation codes, by row. */
	private final String[] opts = { null, null, "251", "252" };

	@Override
	protected void findViews() {
		setContentView(R.layout.layout_more_list);
		TitleManager.showTitle(this, null, "更多", true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.more_list);
		lv.setAdapter(new ButtonListAdapter(this, names, null));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, classes[position]);
		// Only rows with a code get extras, so the team and adviser screens start from a bare
		// intent.
		if (opts[position] != null) {
			it.putExtra("title", names[position]);
			it.putExtra("opt", opts[position]);
		}
		startActivity(it);
	}
}
