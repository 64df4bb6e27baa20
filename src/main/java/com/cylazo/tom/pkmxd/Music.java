/*
 * Wraps a MIDI Player read from a device resource: the constructor realizes and prefetches it,
 * playMusic and pauseMusic start and stop it with isPlaying blocking repeated calls, and
 * destroyMusic closes the player and stream.
 */
package com.cylazo.tom.pkmxd;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.meteoroid.core123.DeviceManager;

public class Music {
	private Player player;
	private InputStream in;
	static public String resourceName;
	private static final String MIDI = "audio/midi";
	public boolean isPlaying;
	static int music_vol;
public static VolumeControl volumeControl;	
	public Music(String name) {
		resourceName = name;
		try {
			in = DeviceManager.device.getResourceAsStream(name);
			player = Manager.createPlayer(in, MIDI);
			if (player != null) {
				// A loop count of 5000 keeps the track repeating for a long time once started.
				player.setLoopCount(5000);
				player.realize();
				player.prefetch();
				// volumeControl is static, so it holds the control of the most recently built Music, and
				// setVolume acts on that player whichever instance calls it.
				volumeControl = (VolumeControl) player.getControl("VolumeControl");
				isPlaying = false;
			}
		} catch (Exception e) {
			// On failure player stays null, so playMusic and pauseMusic then do nothing.
			e.printStackTrace();
		}
	}

	public void pauseMusic() {
		if (player != null && isPlaying) {
			try {
				player.stop();
				isPlaying = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setVolume(int vol)
	{
		volumeControl.setLevel(vol);
	}

	public void playMusic() {
		if (player != null && !isPlaying) {
			try {
				// The shared music_vol is applied before each start, so volume changes made while
				// paused take effect on resume.
				setVolume(music_vol);
				player.start();
				isPlaying = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void destroyMusic() {
		if (player != null) {
			player.close();
			player = null;
		}
		if (in != null) {
			try {
				in.close();
				in = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.gc();
	}
}
