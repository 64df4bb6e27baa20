/*
 * Hosts the Meteoroid MIDlet runtime in an Android activity. onCreate binds the activity to
 * JavaApplicationManager and sets up RMS, a running notification, heap and window settings. It
 * then loads the device and virtual device, firing FeatureManager events 0 and 1, asks for the
 * MIDlet launcher when no MIDlet is current, and finally requests a home-screen shortcut. As
 * PlatformRequestListener and AndroidActivityProxy it lets the runtime reach system services, show
 * dialogs and swap content views. Window attach and detach, onPause and the exit dialog drive the
 * runtime's resume and pause calls. A one-boolean RMS record stores whether the shortcut request
 * was already sent.
 */
package com.cylazo.tom.pkmxd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import dalvik.system.VMRuntime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.meteoroid.core123.DeviceManager;
import org.meteoroid.core123.FeatureManager;
import org.meteoroid.core123.JavaApplicationManager;
import org.meteoroid.core123.OptionMenuManager;
import org.meteoroid.core123.VirtualDeviceManager;
import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

/**
 * Main activity. The activity of METEOROID system.<br>
 * MainActivity continues {@link Activity} and impliments the {@link PlatformRequestListener} and
 * {@link AndroidActivityProxy} interface.
 */
public class MeteoroidActivity extends Activity implements PlatformRequestListener, AndroidActivityProxy {

	/**
	 * Holds the code of the latest key passed to onKeyDown, BACK included.
	 */
	public static int key;
	/**
	 * Set in onCreate and read by static helpers such as IsHaveInternet and by the Game class.
	 */
	public static MeteoroidActivity instance = null;
	/**
	 * Log cat tag
	 */
	public static final String LOG_TAG = "Meteoroid";

	/**
	 * Notification id of running notification.
	 */
	public static final int RUNNING_NOTIFICATION_ID = 255;

	/**
	 * The menu item of about.
	 */
	public static final int OPTIONMENU_ABOUT = 0xFAA0;

	/**
	 * The menu item of exit.
	 */
	public static final int OPTIONMENU_EXIT = 0xFAA1;

	private JavaApplicationManager jam = JavaApplicationManager.getInstance();

	/**
	 * 12 * 1024 * 1024 = 12,582,912 bytes, applied as the VM minimum heap in initActivity.
	 */
	private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	private boolean isShownExit = false;

	/**
	 * EditTexts registered by the runtime, without duplicates, so changeContentView can hide each
	 * one's soft keyboard before swapping views.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	public static boolean IsHaveInternet()   
	{       
		 // Returns true only when a connectivity service exists, has an active network, and that
		 // network reports connected.
		 boolean netstate = false;      
		 try
		 {                   
			 ConnectivityManager   connectivity     
			 = (ConnectivityManager) instance   
			 .getApplicationContext().
			 getSystemService(Context.CONNECTIVITY_SERVICE);                    
			 if (connectivity != null)            
			 {                      
			 NetworkInfo info = connectivity.getActiveNetworkInfo();               
			 if (info != null)      
			 {   
			 if (info.isConnected())  
				{  
			 netstate = true;        
			 }     
			 }     
			 }
			 }  
			 catch(Exception im)
			 {       
			  
			  }                   
			 return netstate;
			 } 

	/**
	 * True until the record store says the shortcut request was already sent; rms_player_new also
	 * resets it to true.
	 */
	boolean firstRun = true;
	/**
	 * recordStoreName must be set before rms_player_read, since it names the record store. The flag is
	 * cleared and persisted before the broadcast, so the shortcut request goes out once per stored
	 * flag. A missing or unreadable store resets the flag to true, and the request is sent again.
	 */
	public void createShortcut() {
 			recordStoreName = getString(R.string.app_name);
			rms_player_read();
			if (firstRun){
	 			firstRun = false;
	 			rms_player_write();
	 				Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	 				Parcelable icon = Intent.ShortcutIconResource.fromContext(MeteoroidActivity.this, R.drawable.icon); 
	 				Intent myIntent = new Intent(MeteoroidActivity.this, MeteoroidActivity.class); 
	 				shortcutIntent.putExtra("duplicate", false);
	 		        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)); 
	 		        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
	 		        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
	 		        sendBroadcast(shortcutIntent); 
			}
	}
	
	public static boolean hasShortcut(Context cx) 
	{  
	    // Finds the app label and then looks for a launcher favorite whose title matches it.
	    boolean result = false; 
	    String title = null; 
	    try {  
	        final PackageManager pm = cx.getPackageManager(); 
	        // If the label lookup fails, title stays null and is still passed to the query.
	        title = pm.getApplicationLabel(pm.getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA)).toString(); 
	    } catch (Exception e) {  
	    }   
	    final String uriStr; 
	        // Below API level 8 the older launcher's favorites provider is queried, otherwise the
	        // launcher2 provider.
	        if (Build.VERSION.SDK_INT < 8) { 
	            uriStr = "content://com.android.launcher.settings/favorites?notify=true"; 
	        }   
	        else { 
	            uriStr = "content://com.android.launcher2.settings/favorites?notify=true"; 
	        }   
	        final Uri CONTENT_URI = Uri.parse(uriStr);
	        final Cursor c = cx.getContentResolver().query(CONTENT_URI, null, "title=?", new String[] { title }, null);  
	        // A non-null cursor with at least one row counts as a match, and the cursor is closed
	        // either way.
	        if (c != null && c.getCount() > 0) { 
	            result = true; 
	        }   
	        if (c != null) {
	            c.close();
	        }
	    return result;  
	}  
	
	String recordStoreName;
    public final void rms_player_read() {
        RecordStore s = null;
        byte[] data;
        try {
            // Passing false means a missing store is not created; that failure leads to
            // rms_player_new below.
            s = RecordStore.openRecordStore(recordStoreName, false);
            if (s == null) {
                throw new Exception();
            }
            // Exactly one record is expected; a store with any other count is treated as corrupt
            // and rebuilt.
            if (s.getNumRecords() != 1) {
                throw new Exception();
            }
            data = s.getRecord(1);
            rms_player_readData(data);
            s.closeRecordStore();
            return;
        } catch (Exception e) {
            try {
                if (s != null)
                    s.closeRecordStore();
            } catch (Exception e2) {
            }
            // Any failure, including a missing store or a bad record, resets the flag to true and
            // rewrites the store.
            rms_player_new();
            return;
        }
    }
    public final void rms_player_write() {
        RecordStore s = null;
        byte[] data;
        try {
            // Passing true creates the store when it is missing.
            s = RecordStore.openRecordStore(recordStoreName, true);
            // With no record yet, addRecord makes the first one, which rms_player_read reads as ID
            // 1; with one record, record 1 is overwritten.
            if (s.getNumRecords() != 1) {
                data = this.rms_player_getData();
                s.addRecord(data, 0, data.length);
            } else {
                data = this.rms_player_getData();
                s.setRecord(1, data, 0, data.length);
            }
            s.closeRecordStore();
            s = null;
            return;
        } catch (Exception e) {
            try {
                if (s != null)
                    s.closeRecordStore();
            } catch (Exception e2) {
            }
            s = null;
            return;
        }
    }
    public final void rms_player_readData(byte[] data) throws Exception {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        // The record holds a single boolean, written by rms_player_getData as one byte.
        firstRun = dis.readBoolean();
        
    }
    public final byte[] rms_player_getData() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeBoolean(firstRun);
        return bos.toByteArray();
    }
    public final void rms_player_new() {
        try {
            // Deleting first drops any malformed store; the failure to delete a store that does
            // not exist is ignored.
            RecordStore.deleteRecordStore(recordStoreName);
        } catch (Exception e) {
        }

        firstRun = true;
        rms_player_write();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, because Game's constructor and the static helpers reach the
		// activity through instance.
		instance = this;
		initJAM();
		initActivity();
		killBackgroundProcess();
		FeatureManager.initFeatures(this);

		DeviceManager.loadDevice(this);
		FeatureManager.onEvent(0);

		VirtualDeviceManager.loadVirtualDevice(this);
		FeatureManager.onEvent(1);

		if (jam.getCurrentMIDlet() == null)
			jam.requestMIDletLauncher();
		// Runs after initJAM, so the RMS backing createShortcut is already initialised.
		createShortcut();
	}

	@Override
	public void onLowMemory() {
		// Frees memory by killing other processes before the framework handles the low-memory
		// call.
		killBackgroundProcess();
		super.onLowMemory();
	}

	public void killBackgroundProcess() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();
		int mypid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : apps) {
			// A higher importance number means a less important process, so only processes ranked
			// below a service are killed, and never this one.
			if (runningAppProcessInfo.pid != mypid && runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				android.os.Process.killProcess(runningAppProcessInfo.pid);
				Log.d(LOG_TAG, "Kill background process:" + runningAppProcessInfo.processName + " pid:" + runningAppProcessInfo.pid);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Window attach and detach are the runtime's resume and pause signals.
		jam.notifyResumed();
	}

	@Override
	public void onDetachedFromWindow() {
		jam.notifyPaused();
	}

	@Override
	public void initActivity() {
		/* 显示托盘通知 */
		Notification notification = new Notification(R.drawable.icon, null, System.currentTimeMillis());
		Context context = this;
		CharSequence contentTitle = getText(R.string.app_name);
		CharSequence contentText = getPackageName();
		// The notification's intent brings the existing activity to the front instead of opening a
		// new task; safeExit cancels it by RUNNING_NOTIFICATION_ID.
		Intent notificationIntent = new Intent().setClassName(getPackageName(), this.getClass().getName()).setFlags(
				Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		getNotificationManager().notify(RUNNING_NOTIFICATION_ID, notification);

		VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before any content view is set, so this must stay
		// ahead of changeContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		OptionMenuManager.isEmpty();
	}

	@Override
	public void initJAM() {
		// The runtime gets the activity and the platform-request listener before its RMS is set up
		// from this context.
		jam.setMeteoroidActivity(this);
		Log.i(LOG_TAG, "Bind Activity success.");
		jam.setPlatformRequestListener(this);
		jam.initRMS(this);
		Log.i(LOG_TAG, "RMS initilized complete.");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		OptionMenuManager.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public void showAbout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.service_name);
		builder.setMessage(R.string.device);
		builder.create().show();
	}

	@Override
	public void showDialog(final String title, final View view) {
		// Posted to the UI thread because callers may run on the MIDlet's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MeteoroidActivity.this);
				if (title != null)
					builder.setTitle(title);
				builder.setView(view);
				builder.create().show();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		key = keyCode;
		// BACK is consumed and opens the exit dialog; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void changeContentView(final View view) {
		// Keyboards are hidden on the calling thread before the view swap is posted to the UI
		// thread.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		for (EditText ed : editTexts) {
			imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setContentView(view);
				view.requestFocus();
			}

		});

	}

	@Override
	public void changeContentView(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setContentView(id);
			}

		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(LOG_TAG, "Configuration changed.");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OptionMenuManager.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showExit() {
		// isShownExit keeps a second BACK from stacking dialogs. Cancel or dismissing the dialog
		// clears it, since OK ends the process.
		if (isShownExit)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit_title);
		builder.setMessage(R.string.exit_string);
		builder.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// The runtime is told of destruction before safeExit tears down features and
					// devices and ends the process.
					jam.notifyDestroyed();
					safeExit();
					gameCanvas.paused = false;
				}

			}
		});
		builder.setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				jam.notifyResumed();
				isShownExit = false;
				gameCanvas.paused = false;
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				jam.notifyResumed();
				isShownExit = false;
				gameCanvas.paused = false;
			}
		});
		// The MIDlet is paused while the dialog is up and resumed on Cancel, BACK or a touch outside.
		jam.notifyPaused();
		builder.create().show();
		isShownExit = true;
	}

	@Override
	public void safeExit() {
		// Cancels notification 254 as well as the running notification, then destroys features,
		// both devices and the option menu.
		getNotificationManager().cancel(254);
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);
		FeatureManager.destoryFeatures();
		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();

		OptionMenuManager.recycle();

		System.gc();
		finish();
		// System.exit(0) ends the process right after finish().
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "OnStart.");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(LOG_TAG, "OnRestart.");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(LOG_TAG, "OnResume.");
	}

	@Override
	protected void onPause() {
		// The runtime is paused before the framework's own pause handling runs.
		jam.notifyPaused();
		super.onPause();
		Log.i(LOG_TAG, "OnPause.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(LOG_TAG, "OnStop.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "OnDestroy.");
	}

	@Override
	public boolean platformRequest(String URL) throws ConnectionNotFoundException {
		if (URL.startsWith("http://")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (URL.startsWith("tel:")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			Log.w(LOG_TAG, "Not supported " + URL);
			throw new ConnectionNotFoundException(URL);
		}
		// True means the request was handed to an activity.
		return true;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public AudioManager getAudioManager() {
		return (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	@Override
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void registerEditText(EditText et) {
		if (!editTexts.contains(et))
			editTexts.add(et);
	}
	
	@Override
	public String getManifestMetaValue(String key) {
		PackageManager packageManager = this.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Reads a string from the application's manifest meta-data; if the package cannot be
			// found, the error is logged and null is returned.
			return appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(LOG_TAG, e.getMessage());
		}
		return null;
	}
	@Override
	public LocationManager getLocationManager() {
		return (LocationManager)getSystemService(LOCATION_SERVICE);
	}

	@Override
	public void makeToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	@Override
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	}

}
