/*
 * Builds the account menu from DataService's parallel static arrays: groups gives headers,
 * children gives entry labels, icons gives their drawables and classes the activity each entry
 * opens. The adapter reads those arrays on every call, so children[j], icons[j] and classes[j]
 * must line up for every group j. onCreateView opens every group once, and onChildClick starts the
 * matching activity.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanotix.engine.DataService;

/**
 * 用户中心: the account tables of DataService as an expandable list; entry [j][k] opens
 * DataService.classes[j][k].
 */
public class CenterHallFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ExpandableListView lv = new ExpandableListView(fa);
		lv.setAdapter(new MenuAdapter());
		for (int j = 0; j < DataService.groups.length; j++) {
			lv.expandGroup(j);
		}
		lv.setOnChildClickListener(this);
		return lv;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int j, int k, long id) {
		// Returning true marks the click as handled.
		startActivity(new Intent(fa, DataService.classes[j][k]));
		return true;
	}

	private class MenuAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return DataService.groups.length;
		}

		@Override
		public int getChildrenCount(int j) {
			return DataService.children[j].length;
		}

		@Override
		public Object getGroup(int j) {
			return DataService.groups[j];
		}

		@Override
		public Object getChild(int j, int k) {
			return DataService.children[j][k];
		}

		@Override
		public long getGroupId(int j) {
			// Ids are just positions; hasStableIds returns false, so the list does not treat them
			// as lasting.
			return j;
		}

		@Override
		public long getChildId(int j, int k) {
			return k;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int j, boolean expanded, View v, ViewGroup parent) {
			// A recycled view is reused when given, else the platform single-line layout is
			// inflated; the cast needs that layout's root to be a TextView.
			TextView tv = (TextView) (v != null ? v : LayoutInflater.from(fa).inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false));
			tv.setText(DataService.groups[j]);
			return tv;
		}

		@Override
		public View getChildView(int j, int k, boolean last, View v, ViewGroup parent) {
			TextView tv = (TextView) (v != null ? v : LayoutInflater.from(fa).inflate(
					android.R.layout.simple_list_item_1, parent, false));
			tv.setText(DataService.children[j][k]);
			// The icon goes on the left; a value of 0 shows no icon.
			tv.setCompoundDrawablesWithIntrinsicBounds(DataService.icons[j][k], 0, 0, 0);
			return tv;
		}

		@Override
		public boolean isChildSelectable(int j, int k) {
			return true;
		}
	}
}
