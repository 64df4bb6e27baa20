/*
 * A ViewPager adapter that shows a fixed list of page views built by the caller. It also serves as
 * a download observer. Each time a page is instantiated, it gets a click listener that opens a
 * detail screen chosen by the view's tag, or shows a network toast when no PKquanInfo was
 * supplied. Pages are keyed by the view object itself, and no pager state is saved or restored.
 * When a download finishes, the adapter reports "200" to MobileEduService.
 */
package com.norvavel.pkgame.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.norvavel.pkgame.activity.GauntletInfoViewActivity;
import com.norvavel.pkgame.activity.MessageDetailsActivity;
import com.norvavel.pkgame.activity.PKQuanActivity;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;
import com.norvavel.pkgame.service.vo.PKquanInfo;

import java.util.List;

/**
 * 活动页面的适配器
 * 
 */
public class HuodongAdapter extends PagerAdapter implements
		DownloadFileManagerObserver {
	/**
	 * Activity used for toasts and for starting screens, and passed to MobileEduService when a
	 * download finishes.
	 */
	private PKQuanActivity context;
	private List<View> views = null;
	/**
	 * A null value stands for a failed load, so every page tap only shows the network toast.
	 */
	private PKquanInfo info;

	public HuodongAdapter(PKQuanActivity context, List<View> views,
			PKquanInfo info) {
		this.context = context;
		this.views = views;
		this.info = info;
	}

	/**
	 * Only detaches the view; the caller's list still holds it, so instantiating the same position
	 * again re-adds the same instance.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The listener is set again each time the page is instantiated, so it always reads the
		// current info field.
		views.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info == null) {
					CustomToast.showToast(context, "网络不给力，请检查一下网络吧", 3000);
				} else {
					// An empty tag and any tag other than "message" both open
					// GauntletInfoViewActivity with "from" set to "c07"; only "message" opens
					// MessageDetailsActivity with "c35".
					if (TextUtils.isEmpty(v.getTag().toString())) {
						Intent mainIntent = new Intent(context,
								GauntletInfoViewActivity.class);
						mainIntent.putExtra("from", "c07");
						context.startActivity(mainIntent);
					} else {
						if (v.getTag().toString().equals("message")) {
							Intent intent = new Intent(context,
									MessageDetailsActivity.class);
							intent.putExtra("from", "c35");
							context.startActivity(intent);
						} else {
							Intent mainIntent = new Intent(context,
									GauntletInfoViewActivity.class);
							mainIntent.putExtra("from", "c07");
							context.startActivity(mainIntent);
						}
					}
				}
			}
		});
		((ViewPager) container).addView(views.get(position), 0);
		// The page view itself is the key, which isViewFromObject matches by identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void DownloadFileStart(int curResIndex) {

	}

	@Override
	public void DownloadFileFinish(int curResIndex) {
		MobileEduService.getInstance().doDownloadFinish(context, "200");
	}

	@Override
	public void DownloadFileError(String strError, int curResIndex) {

	}
}
