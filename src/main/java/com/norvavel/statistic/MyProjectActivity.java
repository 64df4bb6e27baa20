/*
 * Demo screen that exercises the Statistic API across the activity lifecycle. onCreate wires both
 * buttons and calls init, onResume reports page starts and onPause reports the page end. One
 * button logs an event and the other opens NextActivity. Every call goes through
 * Statistic.getInstance.
 */
package com.norvavel.statistic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.cylazo.tom.pkmxd.R;

public class MyProjectActivity extends Activity {
    Button btnCreateEVENT;
    Button btnNextPage;
	CountDownTimer timer;	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_myself);
        
        btnCreateEVENT = (Button)findViewById(R.dimen.activity_horizontal_margin);
        btnNextPage = (Button)findViewById(R.dimen.activity_vertical_margin);
        
        // The listeners are field initialisers, which run before onCreate, so both are already
        // non-null here.
        btnCreateEVENT.setOnClickListener(onCreateEventListener);
        btnNextPage.setOnClickListener(onNextPageListener);
        
        //初始化统计开关
        Statistic.getInstance(this).init(null);
    }

    
    
    @Override
    protected void onPause() {   
        super.onPause();
        // endPage runs after super.onPause and pairs with the startPage calls made in onResume.
        Statistic.getInstance(getApplicationContext()).endPage(this);
    }
    
    @Override
  	protected void onResume() {
    	// Each resume makes three startPage calls. The first two share the same first argument but
    	// use different page names and parameter strings, and the third passes null for every
    	// argument.
    	Statistic.getInstance(getApplicationContext()).startPage(this, "cd0001", "helloPageName1", "uid=1&pid=2", "tl", "uids");
    	Statistic.getInstance(getApplicationContext()).startPage(this, "cd0001", "helloPageName2", "fasfa=3", "tl", "uids");
  	    Statistic.getInstance(getApplicationContext()).startPage(this, null, null, null, null, null);  	    
    	super.onResume();
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    View.OnClickListener onNextPageListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Opening NextActivity pauses this screen first, so its endPage call comes before
			// NextActivity's startPage.
			startActivity(new Intent(MyProjectActivity.this, NextActivity.class));
			
		}
    	
    };
    
    View.OnClickListener onCreateEventListener = new View.OnClickListener()

    		{

    			@Override
    			public void onClick(View v) {
    				//记录按钮触发事件
    				Statistic.getInstance(getApplicationContext()).event("cd0001", "helleoEvent1", "fdsfasf", "fdsfas",null);
  			
    			}
        	
        };
   

}
