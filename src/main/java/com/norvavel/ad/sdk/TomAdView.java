/*
 * A relative layout that, when built from an activity and a uid, creates an AdLoader bound to
 * itself and starts a load for that uid. The constructor used for layout inflation starts no load.
 * The listener set through any instance goes into one static field that all instances share.
 */
package com.norvavel.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pkgame.sdk.AdListener;
import com.pkgame.sdk.AdLoader;
import com.pkgame.sdk.SdkLogger;

public class TomAdView extends RelativeLayout{
	public static AdListener adListener;

	public TomAdView(Activity activity,String uid) {
		this(activity, null, 0,uid);
	}

	/**
	 * attrs and defStyle are ignored: super always gets null attributes and style 0. A failing load is
	 * only logged.
	 */
	private TomAdView(Context context,AttributeSet attrs,int defStyle,String uid){
		super(context, null, 0);
		AdLoader al = new AdLoader(context,this);
		try {
			al.load(uid);
		} catch (Exception e) {
			SdkLogger.log("com.norvavel.ad.sdk.TomAdView"+e.getMessage());
		}
	}
	/**
	 * Inflation path: no AdLoader is created here, so this view never loads an ad.
	 */
	public TomAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdListener(AdListener listener){
		adListener = listener;
	}
	
}
