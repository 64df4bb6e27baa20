/*
 * Supplies PullToRefreshBase a ListView and two edge tests: a pull down may start only at the very
 * top of the first row, a pull up only at the very bottom of the last.
 */
package com.norvavel.pkgame.pullToFresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that refreshes from its top and loads more from its bottom.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		View first = refreshableView.getChildAt(0);
		// An empty list has no child, so a pull is allowed; scrolled 10 px into row 0, the row's
		// top is -10 and the pull waits.
		return first == null || (refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = refreshableView.getCount();
		// On an empty list the index is -1 and the child is null, so the pull is allowed.
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return last == null || (refreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= refreshableView.getHeight());
	}
}
