// Stand-in for the J2ME-on-Android bridge: MIDP's Manager with the audio device's stand-in. A
// player reads its whole stream, keeps its state, loop count and media time, and makes no sound.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {
	private Manager() {
	}

	public static Player createPlayer(InputStream stream, String type) throws MediaException {
		if (stream == null) {
			throw new MediaException("no stream for " + type);
		}
		try {
			stream.readAllBytes();
			return new SilentPlayer();
		} catch (IOException e) {
			throw new MediaException(e.toString());
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	private static final class SilentPlayer implements Player {
		private int state = UNREALIZED, loopCount = 1;
		private long mediaTime;

		private void open() {
			if (state == CLOSED) {
				throw new IllegalStateException("closed");
			}
		}

		public synchronized void realize() {
			open();
			state = Math.max(state, REALIZED);
		}

		public synchronized void prefetch() {
			open();
			state = Math.max(state, PREFETCHED);
		}

		/** Stays STARTED until stopped: nothing plays, so nothing reaches the end. */
		public synchronized void start() {
			open();
			state = STARTED;
		}

		public synchronized void stop() {
			open();
			if (state == STARTED) {
				state = PREFETCHED;
			}
		}

		public synchronized void setLoopCount(int count) {
			open();
			if (state == STARTED) {
				throw new IllegalStateException("started");
			}
			loopCount = count;
		}

		public synchronized long setMediaTime(long now) {
			open();
			mediaTime = Math.max(now, 0);
			return mediaTime;
		}

		public synchronized void close() {
			state = CLOSED;
		}

		public synchronized int getState() {
			return state;
		}
	}
}
