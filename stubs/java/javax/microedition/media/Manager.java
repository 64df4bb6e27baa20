package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for the J2ME (MMAPI) Manager as the Meteoroid host gives it: its Players read the
 * whole track and keep their state (realized, prefetched, started, closed), loop count and
 * volume, but play no sound.
 */
public final class Manager {
	private Manager() {
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		ByteArrayOutputStream track = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = stream.read(buf)) > 0;) {
			track.write(buf, 0, n);
		}
		return new SilentPlayer(track.toByteArray(), type);
	}

	private static final class SilentPlayer implements Player, VolumeControl {
		static final int CLOSED = 0, UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300, STARTED = 400;
		private byte[] track;
		private final String type;
		private int state = UNREALIZED;
		private int loopCount = 1;
		private int level = 100;

		SilentPlayer(byte[] track, String type) {
			this.track = track;
			this.type = type;
		}

		public void setLoopCount(int count) {
			loopCount = count;
		}

		public void realize() {
			state = Math.max(state, REALIZED);
		}

		public void prefetch() {
			state = Math.max(state, PREFETCHED);
		}

		/**
		 * start only marks STARTED and plays no sound; MMAPI plays the track and throws
		 * IllegalStateException on a closed Player.
		 */
		public void start() {
			state = STARTED;
		}

		public void stop() {
			if (state == STARTED) {
				state = PREFETCHED;
			}
		}

		public void close() {
			state = CLOSED;
			track = null;
		}

		/**
		 * The full name javax.microedition.media.control.VolumeControl gives null here, where
		 * MMAPI accepts it.
		 */
		public Control getControl(String controlType) {
			return "VolumeControl".equals(controlType) ? this : null;
		}

		public int setLevel(int level) {
			this.level = Math.max(0, Math.min(100, level));
			return this.level;
		}
	}
}
