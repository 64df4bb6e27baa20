/*
 * Shows a numeric string as a horizontal row of digit images. Callers go through AddPhotoToView or
 * AddDefaultPhotoToView, which construct the view. The private constructor stores the arguments,
 * calls initView to add one ImageView per character, then empties the target container and inserts
 * itself. The XML constructor sets none of these fields and never calls initView, so a view
 * inflated from layout stays empty.
 */
package com.norvavel.pkgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.util.AsyncImageLoader;

/**
 * 显示竞拍币图片的View
 * 
 */
public class NumberToPhotoView extends LinearLayout {
	// 普通风格的数字图片资源
	public static final int[] normalNumImgResIds = new int[] {
			Apis.getResIdNew("drawable", "num_0"),
			Apis.getResIdNew("drawable", "num_1"),
			Apis.getResIdNew("drawable", "num_2"),
			Apis.getResIdNew("drawable", "num_3"),
			Apis.getResIdNew("drawable", "num_4"),
			Apis.getResIdNew("drawable", "num_5"),
			Apis.getResIdNew("drawable", "num_6"),
			Apis.getResIdNew("drawable", "num_7"),
			Apis.getResIdNew("drawable", "num_8"),
			Apis.getResIdNew("drawable", "num_9") };

	// 白色风格的数字图片资源（与普通风格使用相同资源）
	public static final int[] whiteNumImgResIds = new int[] {
			Apis.getResIdNew("drawable", "num_0"),
			Apis.getResIdNew("drawable", "num_1"),
			Apis.getResIdNew("drawable", "num_2"),
			Apis.getResIdNew("drawable", "num_3"),
			Apis.getResIdNew("drawable", "num_4"),
			Apis.getResIdNew("drawable", "num_5"),
			Apis.getResIdNew("drawable", "num_6"),
			Apis.getResIdNew("drawable", "num_7"),
			Apis.getResIdNew("drawable", "num_8"),
			Apis.getResIdNew("drawable", "num_9") };

	/**
	 * initView compares the style argument against these keys; any other value falls back to the
	 * normal image set.
	 */
	public static final String NUMBER_STYLE_NORMAL = "number_style_normal";
	public static final String NUMBER_STYLE_WHITE = "number_style_white";

	/**
	 * These keys choose the sp or dp pixel conversion in initView; an unrecognized value is sized
	 * the same way as dp.
	 */
	public static final String NUM_HEIGHT_TYPE_SP = "num_height_type_sp";
	public static final String NUM_HEIGHT_TYPE_DP = "num_height_type_dp";

	/**
	 * The private constructor always overwrites this with the caller's value. A null type makes
	 * type.equals throw inside initView's try, so every character is skipped and the row stays
	 * empty.
	 */
	private String type = NUM_HEIGHT_TYPE_DP;
 
	private String message;
	private Context context;
	private String style;
	private int height;
	/**
	 * Only a starting value; initView assigns it again for each character before using it.
	 */
	private int resId = Apis.getResIdNew("drawable", "num_0");

	/**
	 * The fields keep their defaults here and message stays null, so no digits are drawn for an
	 * inflated view.
	 */
	public NumberToPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	/**
	 * @param context 上下文
	 * @param message 当前数字
	 * @param style 风格（普通风格、白色风格）
	 * @param height 图片的高度
	 * @param rootView 父view
	 * @param type 高度的度量单位（dp、sp）
	 */
	private NumberToPhotoView(Context context, String message,
			String style, int height, ViewGroup rootView,String type) {
		super(context);

		this.context = context;
		this.message = message;
		this.style = style;
		this.height = height;
		this.type = type;
		// Must come after the field assignments above, because initView reads message, style,
		// height and type.
		initView();

		// Clearing first means a repeated call on the same container replaces the old number
		// rather than appending to it.
		rootView.removeAllViews();
		// Hands the container's own LayoutParams object to this row, so the row takes on the
		// container's size settings. A null rootView throws here, uncaught.
		setLayoutParams(rootView.getLayoutParams());
		rootView.addView(this);
	}

	/**
	 * 显示线上的图片（使用指定的风格和高度）
	 * 
	 * @param context
	 *            上下文
	 * @param rootView
	 *            父view
	 * @param message
	 *            竞拍币数量
	 * @param style
	 *            样式 有两种样式
	 *            ： NumberToPhotoView.NUMBER_STYLE_WHITE，NumberToPhotoView
	 *            .NUMBER_STYLE_NORMAL
	 * @param height
	 *            数字图片的高度，宽度为 height*46/86
	 * @param type
	 *            高度的度量单位（dp、sp）
	 */
	public static void AddPhotoToView(Context context,
			ViewGroup rootView, String message, String style, int height,String type) {
		// The new instance is not returned; it is reachable only as the single child of rootView.
		new NumberToPhotoView(context, message, style, height, rootView,type);
	}

	/**
	 * 显示线上的图片（使用默认风格)
	 * 
	 * @param context
	 *            上下文对象
	 * @param rootView
	 *            父view
	 * @param message
	 *            竞拍币的数量
	 * @param height
	 *            数字图片的高度，宽度为 height*46/86
	 * @param type
	 *            高度的度量单位（dp、sp）
	 */
	public static void AddDefaultPhotoToView(Context context,
			ViewGroup rootView, String message, int height,String type) {
		new NumberToPhotoView(context, message, NUMBER_STYLE_NORMAL, height,
				rootView,type);
	}

	public void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		// A null message leaves the row with no children.
		if (message != null) {
			char[] arr = message.toCharArray();
			// Each character becomes an index through Character.getNumericValue, so "305" yields
			// num_3, num_0, num_5. A character such as '.' gives -1 and a letter gives 10 or more;
			// both throw ArrayIndexOutOfBoundsException, which the catch below absorbs, skipping
			// that character.
			for (int i = 0; i < arr.length; i++) {
				try {

					if (style.equals(NUMBER_STYLE_NORMAL)) {
						resId = normalNumImgResIds[Character
								.getNumericValue(arr[i])];
					} else if (style.equals(NUMBER_STYLE_WHITE)) {
						resId = whiteNumImgResIds[Character
								.getNumericValue(arr[i])];
					} else {
						resId = normalNumImgResIds[Character
								.getNumericValue(arr[i])];
					}
					ImageView image = new ImageView(context);
					// Weight 1 makes the digits share any spare width in the horizontal row
					// equally.
					LayoutParams mLayoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 1);
					if (type.equals(NUM_HEIGHT_TYPE_SP)) {
						mLayoutParams.height = AsyncImageLoader.sp2px(context,height);// 高度
						// Width keeps a 46:86 aspect ratio using integer arithmetic, multiplying
						// before dividing. For a height of 43 px: 43*46 = 1978, 1978/86 = 23 px.
						mLayoutParams.width = AsyncImageLoader.sp2px(context,height)*46/86;// 宽度
					}else if (type.equals(NUM_HEIGHT_TYPE_DP)) {
						mLayoutParams.height = AsyncImageLoader.getPixels(context,height);
						mLayoutParams.width = AsyncImageLoader.getPixels(context,height)*46/86;
					}else{
						mLayoutParams.height =  AsyncImageLoader.getPixels(context,height);// 高度
						mLayoutParams.width =  AsyncImageLoader.getPixels(context,height)*46/86;// 宽度
					}
					

					image.setImageResource(resId);
					image.setScaleType(ScaleType.FIT_CENTER);

					// Children are added in string order, so digits read left to right.
					addView(image, mLayoutParams);
				} catch (Exception e) {
					// The try wraps each character separately, so a bad character drops only its
					// own image and the loop continues.
					e.printStackTrace();
				} 
			}
		}
	}

}
