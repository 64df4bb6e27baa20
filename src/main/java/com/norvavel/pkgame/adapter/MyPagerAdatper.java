/*
 * Serves a fixed list of ready-made page views to a ViewPager: instantiateItem adds the page's
 * view to the container and returns that same view as the key, destroyItem removes it, and
 * isViewFromObject matches by identity.
 */
package com.norvavel.pkgame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages passed in already built: each page's view is its own key.
 */
public class MyPagerAdatper extends PagerAdapter {
	private List<View> mListViews;

	public MyPagerAdatper(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because the key is the view itself.
		return view == object;
	}
}
