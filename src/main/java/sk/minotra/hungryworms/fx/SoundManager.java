package sk.minotra.hungryworms.fx;

import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music, one player per Sounds.SOUND_* index, and the effects, one player per file name.
 * Nothing starts while bSoundsOn is false. Media errors are ignored.
 */
public class SoundManager {

	public static boolean bSoundsOn = false;

	Player[] players;
	static Hashtable sfx = new Hashtable();

	/**
	 * Realized and prefetched from "/sounds/<name>"; null when the file can't be played.
	 */
	private static Player createPlayer(String name) {
		try {
			Player p = Manager.createPlayer(SoundManager.class.getResourceAsStream("/sounds/" + name),
					name.endsWith(".mp3") ? "audio/mpeg" : "audio/x-wav");
			p.realize();
			p.prefetch();
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	public boolean soundsOn() {
		return bSoundsOn;
	}

	public void loadPlayList(String[] files) {
		players = new Player[files.length];
		for (int i = 0; i < files.length; i++) {
			players[i] = createPlayer(files[i]);
		}
	}

	/**
	 * A loopCount of -1 loops for ever, 1 plays once.
	 */
	public void play(int index, int loopCount) {
		if (!bSoundsOn) {
			return;
		}
		try {
			players[index].setLoopCount(loopCount);
			players[index].start();
		} catch (Exception e) {
		}
	}

	/**
	 * Stops the music and rewinds it.
	 */
	public void stopAll() {
		for (int i = 0; i < players.length; i++) {
			try {
				players[i].stop();
				players[i].setMediaTime(0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stops the music where it is, so a later play goes on from there.
	 */
	public void pauseAll() {
		for (int i = 0; i < players.length; i++) {
			try {
				players[i].stop();
			} catch (Exception e) {
			}
		}
	}

	public static void loadSounds(String[] files) {
		for (int i = 0; i < files.length; i++) {
			Player p = createPlayer(files[i]);
			if (p != null) {
				sfx.put(files[i], p);
			}
		}
	}

	/**
	 * Plays the effect from its start, cutting off an earlier play of it.
	 */
	public static void playSfx(String name) {
		if (!bSoundsOn) {
			return;
		}
		try {
			Player p = (Player) sfx.get(name);
			p.stop();
			p.setMediaTime(0);
			p.start();
		} catch (Exception e) {
		}
	}
}
