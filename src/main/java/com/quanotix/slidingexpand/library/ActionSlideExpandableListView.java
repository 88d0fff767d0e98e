/*
 * Wraps any adapter set on the list in an inner adapter that delegates data and view types, then
 * on each getView shows the expandable part only for openPosition and wires the toggle to change
 * openPosition and redraw. openPosition, shared by all rows, decides which single row is open; -1
 * means none.
 */
package com.quanotix.slidingexpand.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valrezo.xhw.R;

/**
 * A ListView whose rows open and close their "expandable" area (id expandable) when the row's
 * toggle (id expandable_toggle_button) is clicked. One row is open at a time.
 */
public class ActionSlideExpandableListView extends ListView {
	private int openPosition = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Reset on a new adapter so an index from the old data never opens a row.
		openPosition = -1;
		super.setAdapter(adapter == null ? null : new ExpandAdapter(adapter));
	}

	private class ExpandAdapter extends BaseAdapter {
		private ListAdapter inner;

		ExpandAdapter(ListAdapter inner) {
			this.inner = inner;
			// Forwards the inner adapter's change events so the list refreshes when the wrapped
			// data changes.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = inner.getView(position, convertView, parent);
			// Rows lacking either id are returned untouched and never expand.
			View toggle = row.findViewById(R.id.expandable_toggle_button);
			final View target = row.findViewById(R.id.expandable);
			if (toggle != null && target != null) {
				// Set on every bind because a recycled row may still carry another position's open
				// state.
				target.setVisibility(position == openPosition ? VISIBLE : GONE);
				toggle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the open row closes it; clicking another opens it and closes
						// the previous, e.g. open 2, click 5 gives 5.
						openPosition = openPosition == position ? -1 : position;
						notifyDataSetChanged();
					}
				});
			}
			return row;
		}
	}
}
