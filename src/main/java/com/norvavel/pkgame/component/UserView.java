/*
 * Draws one challenge participant as a tappable tile: an avatar bitmap, an optional check box in
 * its lower-right corner, and a name centered beneath it. The constructor measures the default
 * avatar once and derives every drawing offset and the fixed measured size from it. setUserBitmap
 * later scales other avatars to that same size, and setUserName fits the name to that width. A tap
 * either toggles the checked state, mirrors it into the attached User and reports it through
 * OnCheckListener, or, on a non-checkable tile, reports an add request through OnAddClickListener.
 * setUser must be called before the first tap, since onClick dereferences the User.
 */
package com.norvavel.pkgame.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norvavel.pkgame.activity.User;

/**
 * 挑战用户的View
 */
public class UserView extends View implements OnClickListener {
	private Bitmap background;
	private Bitmap check;
	private Bitmap unCheck;
	private Paint paint;
	private int x, y;
	private int width, height;
	private int cx, cy;
	private int tx, ty;
	private int vh;			// view 高度

	/**
	 * texture of name text size
	 */
	private int nameTextSize;

	/**
	 * view 到 name 的高度距离
	 */
	private int fixTop = 36;
	private String name = "test";
	private boolean isClick = false;

	/**
	 * view 可选？
	 */
	private boolean isCheckable = true;

	/**
	 * view 是否选中
	 */
	private boolean isCheck = false;
	private OnAddClickListener listener;
	private OnCheckListener checkListener;
	private User user;

	private Context context;

	public UserView(Context context) {
		this(context, null);
	}

	public UserView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// getDimension returns pixels for the current density; a result of 0 falls back to 40 px
		// here and to 18 px for the name text size.
		int h = (int)context.getResources().getDimension(
				com.norvavel.pkgame.R.dimen.userViewFixTop);
		fixTop = h == 0 ? 40 : h;
		
		int size = (int)context.getResources().getDimension(com.norvavel.pkgame.R.dimen.nameTextSize);
		nameTextSize = size == 0 ? 18 : size;
		
		background = BitmapFactory.decodeResource(getResources(),
				com.norvavel.pkgame.Apis.getResIdNew("drawable", "morentouxiang"));
		
		// 选择框
		check = BitmapFactory.decodeResource(getResources(),
				com.norvavel.pkgame.Apis.getResIdNew("drawable", "check"));
		unCheck = BitmapFactory.decodeResource(getResources(),
				com.norvavel.pkgame.Apis.getResIdNew("drawable", "uncheck"));
		
		paint = new Paint();
		
		x = getLeft();
		y = getTop();
		width = background.getWidth();
		height = background.getHeight();
		// cx and cy place the check box flush with the avatar's bottom-right corner.
		cx = width - check.getWidth();
		cy = height - check.getHeight();
		
		Rect bound = new Rect();
		paint.setTextSize(nameTextSize);
		paint.getTextBounds(name, 0, name.length(), bound);
		
		tx = x + (width - bound.width()) / 2;
		// Integer math: with a name bound 16 px high, ty is height + 20 + 10, so the baseline sits
		// below the avatar.
		ty = height + bound.height() * 5/4 + 10;
		
		// vh is the height onMeasure reports; for a 16 px name bound it is height + 24 + fixTop.
		vh = height + (int)(bound.height() * 3 / 2f) + fixTop;
		
		setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Shifts all drawing 10 px down; the avatar is drawn 5 px in from the left, while the
		// check box uses cx without that offset.
		canvas.translate(0, 10);
		canvas.drawBitmap(background, 5, 0, null);
		if (isCheckable) {
			if (isCheck) {
				canvas.drawBitmap(check, cx, cy, null);
			} else {
				canvas.drawBitmap(unCheck, cx, cy, null);
			}
			
			canvas.drawText(name, tx, ty, paint);
		}
		else {
			canvas.drawText(name, tx , ty, paint);
		}
		canvas.translate(0, -fixTop / 2);

	}

	/**
	 * Scales the given bitmap to the default avatar's width and height, so a 200x200 source on a
	 * 100x100 tile gets scale 0.5; null input throws.
	 */
	public void setUserBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			throw new NullPointerException(
					"Set UserView bitmap is Null, please check!");
		} else {
			Matrix matrix = new Matrix();
			matrix.setScale(width / (float) bitmap.getWidth(), height
					/ (float) bitmap.getHeight());
			background = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, false);
			invalidate();
		}
	}

	public void setAddUserBitmap() {
		// 邀请
		background = BitmapFactory.decodeResource(getResources(),
				com.norvavel.pkgame.Apis.getResIdNew("drawable", "invite"));
	}

	/**
	 * 返回是否选择
	 * 
	 * @return
	 */
	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * 设置选择
	 * 
	 * @param check
	 */
	public void setCheck(boolean check) {
		// Only stores the flag, and the User's own flag is left as it is; the tile shows the
		// change on its next redraw.
		this.isCheck = check;
	}

	/**
	 * 设置UserView是否可以选择
	 * 
	 * @param isCheckable
	 */
	public void setCheckable(boolean isCheckable) {
		this.isCheckable = isCheckable;
	}

	public void setUserName(String userName) {
		this.name = userName;
		Rect bound = new Rect();
		paint.setTextSize(nameTextSize);
		// isAlter records that characters were dropped; isWidth keeps the loop running until a
		// fitting string is found.
		boolean isAlter = false, isWidth = true;
		// 测量名字与View一样宽
		// 如果字符串像素宽度大于View像素宽度，将会截取一个字符，
		// 直到像素宽度小于View像素宽度，然后在末尾加上".."
		do {
			paint.getTextBounds(name, 0, name.length(), bound);
			// Example with width 100: a name measuring 120 loses one character per pass until it
			// fits. The name plus ".." is then measured; if that is 104 wide, one more character
			// is dropped and the check repeats, otherwise ".." is appended and the loop ends.
			if (width - bound.width() < 0) {
				name = name.substring(0, name.length() - 1);
				isAlter = true;
			} else {
				if (isAlter) {
					paint.getTextBounds(name + "..", 0, name.length() + 2, bound);
					
					if (width - bound.width() < 0) {
						name = name.substring(0, name.length() - 1);
					} else {
						name = name + "..";
						isWidth = false;
					}
				} else {
					isWidth = false;
				}
			}
		} while (isWidth);

		// 修改x坐标
		tx = x + (width - bound.width()) / 2;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setOnAddClickListener(OnAddClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reports the fixed tile size computed in the constructor, whatever constraints the parent
		// passes.
		setMeasuredDimension(width, vh);
	}

	private boolean isInView(int x, int y) {
		// Edges are inclusive and are compared against the position captured in the constructor.
		return x >= this.x && x <= this.x + width && y >= this.y
				&& y <= this.y + height;
	}

	/**
	 * 设置选择监听，每次点击切换选中状态时回调
	 * 
	 * @param checkListener
	 */
	public void setOnCheckListener(OnCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	@Override
	public void onClick(View v) {
		if (isCheckable) {
			// The User's flag is flipped on its own rather than copied from isCheck, so the two
			// stay in step only if they matched before the tap.
			isCheck = !isCheck;
			user.setCheck(!user.isCheck());
			if (checkListener != null)
				checkListener.onCheck();
		} else {
			// Add requests fire only for a tile whose User reports isNull.
			if (listener != null && user.isNull()) {
				listener.onAddClick();
			}
		}
		invalidate();
	}

	public interface OnCheckListener {
		public void onCheck();
	}

	public interface OnAddClickListener {
		public void onAddClick();
	}
}
