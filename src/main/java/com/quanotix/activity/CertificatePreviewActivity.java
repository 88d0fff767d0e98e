/*
 * Pages through certificate images in a ViewPager, one page per image path passed in the launching
 * intent, under a title also taken from that intent. findViews reads the extras and attaches
 * ImageAdapter. The adapter builds each page's ImageView on demand and loads the image from
 * DataHandler.DOMAIN joined to the path.
 */
package com.quanotix.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

import java.util.ArrayList;

/**
 * 单证预览
 */
public class CertificatePreviewActivity extends BaseActivity {
	private ImageAdapter mAdapter;
	private ArrayList<String> image_path;
	private ViewPager mPager;

	@Override
	protected void findViews() {
		super.findViews();
		setContentView(R.layout.activity_certificate_preview);

		// The intent must carry an AuditSubjectName extra and a string list named image_path.
		// image_path.size() is read below, so a missing list throws.
		String title = getIntent().getExtras().getString("AuditSubjectName");

		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back,
				0);

		image_path = getIntent().getStringArrayListExtra("image_path");

		System.out.println(image_path.size());

		mPager = (ViewPager) findViewById(R.id.viewpager);
		if (mAdapter == null) {
			mAdapter = new ImageAdapter();
			mPager.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void init() {
		super.init();
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return image_path.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches its
			// key only when both are the same object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(CertificatePreviewActivity.this);
			String imagePath = image_path.get(position);
			ImageManager.getInstance().displayImage(DataHandler.DOMAIN + imagePath, view,
					ImageManager.getNewsHeadOptions());
			container.addView(view);
			return view;
		}
	}
}
