/*
 * Splits an emoticon list into ViewPager pages of up to 18 each. Every page inflates a grid layout
 * and hands its slice to a GridAdapter together with the shared KeyListener. getCount and
 * instantiateItem use the same page size, so the last page takes the remainder.
 */
package com.zenmelia.huimadoctor.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.utils.widget.IconPagerAdapter;
import com.zenmelia.huimadoctor.utils.widget.KeyListener;

import java.util.ArrayList;

public class VpAdapter extends PagerAdapter implements IconPagerAdapter {
	private static final int NUM_OF_EMOTICONS_PER_PAGE = 18;
	ArrayList<String> emoticons;
	Activity activity;
	ViewPager pager_emoji;
	KeyListener listener;

	public VpAdapter(Activity activity, ArrayList<String> emoticons,
			ViewPager pager_emoji, KeyListener listener) {
		this.emoticons = emoticons;
		this.activity = activity;
		this.pager_emoji = pager_emoji;
		this.listener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.vp_item_emoji, null);
		// With 40 emoticons, page 2 starts at 36 and the size bound stops the loop after 39, so
		// that page holds 4.
		int start = position * NUM_OF_EMOTICONS_PER_PAGE;
		ArrayList<String> list = new ArrayList<String>();
		for (int i = start; i < start + NUM_OF_EMOTICONS_PER_PAGE
				&& i < emoticons.size(); i++) {
			list.add(emoticons.get(i));
		}

		GridView gv_emoji = (GridView) view.findViewById(R.id.gv_emoji);
		GridAdapter adapter = new GridAdapter(activity.getApplicationContext(),
				list, listener);
		gv_emoji.setAdapter(adapter);
		ViewPager viewPager = (ViewPager) container;
		viewPager.addView(view);

		return view;
	}

	@Override
	public int getCount() {
		if (emoticons == null)
			return 0;

		// Ceiling division: 40 emoticons give 40 / 18 = 2 with remainder 4, so 3 pages; an empty
		// list gives 0.
		int count = emoticons.size() / NUM_OF_EMOTICONS_PER_PAGE;
		if (emoticons.size() % NUM_OF_EMOTICONS_PER_PAGE != 0)
			count++;

		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match; destroyItem
		// removes that same view.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getIconResId(int index) {
		// Every page index gets the same icon drawable.
		return R.drawable.sl_18adc0_00aeef;
	}

}
