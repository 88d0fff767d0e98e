/*
 * Wraps Universal Image Loader's singleton and builds display options: news-head options cache in
 * memory and on disk and show app_logo while loading, on failure and for an empty URI; user images
 * reuse them, and view-head options only cache.
 */
package com.quanotix.manager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrezo.xhw.R;

public class ImageManager {

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions getNewsHeadOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.app_logo).showImageOnFail(R.drawable.app_logo)
				.showImageForEmptyUri(R.drawable.app_logo).build();
	}

	public static DisplayImageOptions getUserImageOptions() {
		return getNewsHeadOptions();
	}

	public static DisplayImageOptions getViewsHeadOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
