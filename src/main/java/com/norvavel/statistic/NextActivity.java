/*
 * Second demo page that reports its page start in onResume and its page end in onPause, each time
 * before calling the superclass method.
 */
package com.norvavel.statistic;

import android.app.Activity;
import android.os.Bundle;

import com.cylazo.tom.pkmxd.R;

public class NextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_myself1);
	}
	
	@Override
    protected void onResume() {

	    // This uses its own page name and query-style parameter string.
	    Statistic.getInstance(getApplicationContext()).startPage(this, "cd0001", "helleoPage2", "uid=2&iss=3", "tl", "uids");

	    super.onResume();
    }
	
	@Override
    protected void onPause() {   
        Statistic.getInstance(getApplicationContext()).endPage(this);
        super.onPause();
    }

}
