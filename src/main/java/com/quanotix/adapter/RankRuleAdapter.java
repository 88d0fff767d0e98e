/*
 * Shows rating rules as list rows, each with a name, four rule values and an image loaded from a
 * URL built from the rule's image file name. Rows start empty and are filled through addAll.
 * Recycled rows reuse the views found when the row was first inflated, so only the texts and the
 * image are reset on each bind.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.RatingRule;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.List;

public class RankRuleAdapter extends BaseAdapter {
	/**
	 * Starts empty in the constructor and only grows, through addAll.
	 */
	private List<RatingRule> data;
	private LayoutInflater inflater;
	private Context context;

	public RankRuleAdapter(Context ct) {
		context = ct;
		data = new ArrayList<RatingRule>();
		inflater = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RatingRule getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the rule's own id, not its position.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when no recycled view is passed in; otherwise the cached
		// holder from the tag is reused.
		if (v == null) {
			v = inflater.inflate(R.layout.credit_rank_rule, null);
			vh = new ViewHolder();
			vh.arrow = (ImageView) v.findViewById(R.id.arrow);
			vh.toptext = (TextView) v.findViewById(R.id.top_text);
			vh.topImage = (ImageView) v.findViewById(R.id.top_image);
			vh.one = (TextView) v.findViewById(R.id.one);
			vh.two = (TextView) v.findViewById(R.id.two);
			vh.three = (TextView) v.findViewById(R.id.three);
			vh.four = (TextView) v.findViewById(R.id.four);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		RatingRule rank = getItem(position);
		vh.toptext.setText(rank.getName());
		vh.one.setText(rank.getMin_credit_score());
		// Appending "" turns the value into a String, so setText shows it as text.
		vh.two.setText(rank.getMin_audit_items() + "");
		vh.three.setText(rank.getIs_allow_overdue());
		vh.four.setText(rank.getMust_items());
		// The image is loaded into topImage from the URL that Utils builds from the rule's image
		// file name, with ImageManager's head options.
		ImageManager
				.getInstance()
				.displayImage(
						Utils.getImageUrl(rank.getImage_filename()),
						vh.topImage,
						ImageManager.getViewsHeadOptions());
		return v;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that after adding for the list to
	 * redraw.
	 */
	public void addAll(List<RatingRule> items) {
		data.addAll(items);
	}

	private class ViewHolder {
		ImageView arrow, topImage;
		TextView toptext, one, two, three, four;
	}
}
