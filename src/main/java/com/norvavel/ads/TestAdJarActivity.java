/*
 * A sample activity that places two AdCommonView instances into the main layout. One uses provider
 * flag 02 with a load listener, and the other uses flag 01 with an exit listener. Each view is
 * wrapped in an AdContainer and added to a LinearLayout found in the layout. Its listener is set
 * last, and setting it is also when the provider's init runs.
 */
package com.norvavel.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.pkgame.sdk.AdExitListener;
import com.pkgame.sdk.AdLoadListener;
import com.cylazo.tom.pkmxd.R;
import com.norvavel.ads.ui.AdContainer;

public class TestAdJarActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AdCommonView adCommonView = new AdCommonView(this,"1222222222222222222222222",
				"02");

		AdContainer adContainer = new AdContainer(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		adContainer.addView(adCommonView, layoutParams);
		// The view is looked up by a string resource id, which must match a view id in the main
		// layout for the cast and addView to succeed.
		LinearLayout loadingLayout = (LinearLayout) this.findViewById(R.string.app_name);
		loadingLayout.addView(adContainer);
		adCommonView.setAdCommonListener(new AdLoadListener(this));

		LinearLayout exitLoadingLayout = (LinearLayout) this.findViewById(R.string.exit_meteoroid);
		
		// This view overwrites the static providerFlag with 01. Setting its listener below then
		// replaces the shared static listener set for the first view.
		AdCommonView adCommonViewExit = new AdCommonView(this,"1222222222222222222222222",
				"01");
		AdContainer adContainerExit = new AdContainer(this);
		LayoutParams layoutParamsExit = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		adContainerExit.addView(adCommonViewExit, layoutParamsExit);
		exitLoadingLayout.addView(adContainerExit);
		adCommonViewExit.setAdCommonListener(new AdExitListener(this));
	}
}
