/*
 * Each page is a new ImageView, loaded lazily from its url and added to the container. The view
 * itself is the key object the pager tracks.
 */
package com.raldetra.kannur.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldetra.kannur.utils.EntityUtils;

/**
 * One page per image url.
 */
public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	String[] urls;

	public ViewPagerAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the same view it adds.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(context);
		EntityUtils.lazyImageLoad(img, urls[position]);
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view drops the page, and returning to that position builds and loads a new
		// one.
		container.removeView((View) object);
	}
}
