package com.norvavel.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pkgame.sdk.AdCommonListener;
import com.pkgame.sdk.AdProvider;
import com.pkgame.sdk.AdProvider01;
import com.pkgame.sdk.AdProvider02;
import com.pkgame.sdk.SdkLogger;
import com.norvavel.ads.ui.AdContainer;

public class AdCommonView extends RelativeLayout {
	public static AdCommonListener adListener;
	private AdProvider adProvider;
	public static String providerFlag;
	
	public AdCommonView(Activity activity,String uid,String flag) {
		this(activity, null, 0,uid,flag);
	}

	/**
	 * "01" and "02" select a provider. Any other flag leaves adProvider null. providerFlag is
	 * static, so the newest view sets it for all.
	 */
	private AdCommonView(Context context,AttributeSet attrs,int defStyle,String uid,String flag){
		super(context, null, 0);
		SdkLogger.log("--ad--\ufffd\ufffd\ufffd\ufffd\ufffd:uid="+uid+"----sdk_provider_flag tom=01\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd02="+flag);
		providerFlag = flag;
		if ("01".equals(flag)) {
			adProvider = new AdProvider01(context);
		}else if ("02".equals(flag)) {
			adProvider = new AdProvider02(context);
		}
		AdContainer adContainer = new AdContainer(context);
		// A null or empty uid, or an unknown flag, adds nothing to this view.
		if (adProvider!=null&&uid!=null&&!"".equals(uid)) {
			adContainer.addView(adProvider.createView(uid));
			this.addView(adContainer);
		}
	}
	
	public void setAdCommonListener(AdCommonListener listener){
		adListener = listener;
		// Setting the listener also calls init on the provider, if the flag named one. adListener
		// is static, so it is shared by all views.
		if (adProvider != null) {
			adProvider.init();
		}
	}
	
}
