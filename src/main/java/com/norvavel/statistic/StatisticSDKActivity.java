/*
 * Bare activity that only shows the activity_edit_myself layout and makes no Statistic calls.
 */
package com.norvavel.statistic;

import android.app.Activity;
import android.os.Bundle;

import com.cylazo.tom.pkmxd.R;

public class StatisticSDKActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_myself);
    }
}
