package org.meteoroid.core123;

import android.view.Menu;
import android.view.MenuItem;

import com.cylazo.tom.pkmxd.MeteoroidActivity;

/**
 * Stand-in for the Meteoroid J2ME host's options menu (the host is not rebuilt here): the host's
 * own items About and Exit; the MIDlet adds no Commands.
 */
public final class OptionMenuManager {
	private OptionMenuManager() {
	}

	/** Whether the MIDlet has Commands of its own in the menu. */
	public static boolean isEmpty() {
		return true;
	}

	public static void onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(Menu.NONE, MeteoroidActivity.OPTIONMENU_ABOUT, 0, "关于");
		menu.add(Menu.NONE, MeteoroidActivity.OPTIONMENU_EXIT, 1, "退出");
	}

	public static boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MeteoroidActivity.OPTIONMENU_ABOUT) {
			JavaApplicationManager.getInstance().getMeteoroidActivity().showAbout();
			return true;
		}
		if (item.getItemId() == MeteoroidActivity.OPTIONMENU_EXIT) {
			JavaApplicationManager.getInstance().getMeteoroidActivity().showExit();
			return true;
		}
		return false;
	}

	public static void recycle() {
	}
}
