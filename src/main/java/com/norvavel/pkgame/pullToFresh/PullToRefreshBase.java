/*
 * Stacks a hidden header, the subclass's scrollable view and a hidden footer.
 * onInterceptTouchEvent watches each gesture from ACTION_DOWN and claims it once the finger moves
 * in an allowed direction while the subclass reports its content at that edge; onTouchEvent then
 * shows the matching label and, on a release past releaseDistance, marks refreshing and calls the
 * listener. No new pull starts until onRefreshComplete clears refreshing and hides both labels.
 */
package com.norvavel.pkgame.pullToFresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

/**
 * A view that refreshes when pulled down past its top, or loads more when pulled up past its
 * bottom, as its mode allows (1 down, 2 up, 3 both). The listener hears true for a pull from the
 * top and false for one from the bottom; onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener {
		public void onRefresh(boolean fromTop);
	}

	/**
	 * Bit flags tested with &, so a mode of 3 allows both directions.
	 */
	public static final int MODE_PULL_DOWN = 1;
	public static final int MODE_PULL_UP = 2;

	protected T refreshableView;
	private final View header, footer;
	private int mode = MODE_PULL_DOWN;
	private OnRefreshListener listener;
	private float startY;
	/** 0 none, MODE_PULL_DOWN or MODE_PULL_UP while a pull is under way. */
	private int pulling;
	private boolean refreshing;
	private final int releaseDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels: how far a pull must go before releasing starts a refresh.
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = inflateLabel(context, "pulltorefresh_down_arrow");
		footer = inflateLabel(context, "pulltorefresh_up_arrow");
		// Called from inside this constructor, so a subclass's own field initializers have not yet
		// run when it builds its view.
		refreshableView = createRefreshableView(context, attrs);
		addView(header);
		// Height 0 with weight 1 lets the content take whatever space the labels leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer);
	}

	private View inflateLabel(Context context, String arrow) {
		View v = LayoutInflater.from(context).inflate(Apis.getResIdNew("layout", "pull_to_refresh_header"), this, false);
		((ImageView) v.findViewById(Apis.getResIdNew("id", "pull_to_refresh_image")))
				.setImageResource(Apis.getResIdNew("drawable", arrow));
		v.setVisibility(GONE);
		return v;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public void init(int mode) {
		this.mode = mode;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each gesture starts over: the down position becomes the origin and any earlier pull is
		// dropped.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = ev.getY() - startY;
			if (dy > 0 && (mode & MODE_PULL_DOWN) != 0 && isReadyForPullDown()) {
				pulling = MODE_PULL_DOWN;
			} else if (dy < 0 && (mode & MODE_PULL_UP) != 0 && isReadyForPullUp()) {
				pulling = MODE_PULL_UP;
			}
		}
		// Returning true takes the rest of the gesture from the child, so later events arrive at
		// onTouchEvent.
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0) {
			return false;
		}
		View label = pulling == MODE_PULL_DOWN ? header : footer;
		// The distance counts in either direction from the down point.
		boolean far = Math.abs(ev.getY() - startY) >= releaseDistance;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			label.setVisibility(VISIBLE);
			setLabel(label, far ? "pull_to_refresh_release_label" : "pull_to_refresh_pull_label", false);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			boolean fromTop = pulling == MODE_PULL_DOWN;
			pulling = 0;
			// A cancel, or a release short of the distance, only hides the label.
			if (far && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				setLabel(label, "pull_to_refresh_refreshing_label", true);
				if (listener != null) {
					listener.onRefresh(fromTop);
				}
			} else {
				label.setVisibility(GONE);
			}
		}
		return true;
	}

	private void setLabel(View label, String text, boolean busy) {
		((TextView) label.findViewById(Apis.getResIdNew("id", "pull_to_refresh_text")))
				.setText(Apis.getResIdNew("string", text));
		label.findViewById(Apis.getResIdNew("id", "pull_to_refresh_progress")).setVisibility(busy ? VISIBLE : GONE);
		label.findViewById(Apis.getResIdNew("id", "pull_to_refresh_image")).setVisibility(busy ? GONE : VISIBLE);
	}
}
