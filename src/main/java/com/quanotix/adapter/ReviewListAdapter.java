/*
 * Lists application materials, each row showing a name, whether it is submitted, and a button.
 * Tapping the button records that row in curPosition and then, by the item's type, either shows an
 * action-sheet dialog for type 1 or opens a file picker for other types. For the file picker, the
 * chosen path is uploaded with the item type and the current user's id, and the reply goes to the
 * Handler passed in. The caller can read getCurPosition to know which row started an action and
 * can close the action sheet with dismissDialog.
 */
package com.quanotix.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.dialog.OpenFileDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.StuffInApply;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.valrezo.xhw.R;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter {
	private FragmentActivity context;
	private LayoutInflater inflater;
	private List<StuffInApply> data;
	private Dialog dialog;
	private Handler handler;

	public ReviewListAdapter(FragmentActivity mContext,
			List<StuffInApply> list, Handler hand) {
		this.context = mContext;
		inflater = LayoutInflater.from(mContext);
		data = list;
		curPosition = 0;
		handler = hand;
	}

	/**
	 * Position of the row whose button was tapped last; it starts at 0 and is exposed through
	 * getCurPosition.
	 */
	private int curPosition;

	public int getCurPosition() {
		return curPosition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public StuffInApply getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's own id.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		// The row is inflated and its views are cached only when no recycled view is given.
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.list_review, null);
			vh.tv = (TextView) view.findViewById(R.id.tv_one);
			vh.mage = (TextView) view.findViewById(R.id.mage);
			vh.bn = (ImageButton) view.findViewById(R.id.bn);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.tv.setText(data.get(position).getName());
		// The commit flag picks between the submitted and not-submitted labels.
		vh.mage.setText(data.get(position).isCommit() ? "已提交" : "未提交");
		// A new listener is set on every bind so it captures this row's position, replacing the
		// one left on a recycled view.
		vh.bn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before either branch so the caller can tell which row's action
				// finished.
				curPosition = position;
				if (data.get(position).getType() == 1) {
					View view = View.inflate(context,
							R.layout.layout_actionsheet, null);
					// Kept in a field so dismissDialog can close it later.
					dialog = UIManager.getActionSheet(context, view);
					dialog.show();
				} else {
					OpenFileDialog openFile = OpenFileDialog.getNewObj(data
							.get(position).getType());
					openFile.setOnSelFile(new OpenFileDialog.OnSelectFile() {
						@Override
						public void onSelectFile(String path) {
							L.d("*** file ****" + path);
							// The upload uses the user held by the application object.
							BaseApplication ba = (BaseApplication) context
									.getApplication();
							DataHandler.sendUploadRequest(context, false,
									handler, path, data.get(position)
											.getType() + "", ba.getCurrentUser()
											.getId()
											+ "");
						}
					});
					// The picker is shown through the activity's support fragment manager, with no
					// tag.
					openFile.show(context.getSupportFragmentManager(), null);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		private TextView tv;
		private ImageButton bn;
		private TextView mage;
	}

	/**
	 * The dialog is set only after a type-1 tap, so the null check covers the case where none was
	 * shown.
	 */
	public void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}
}
