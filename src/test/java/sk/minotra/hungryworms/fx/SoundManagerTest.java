/*
 * Checks that the menu music and a click effect follow the sound choice made on the way to the
 * menu, and that the music stops and restarts with the app's pause and resume.
 */
package sk.minotra.hungryworms.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

import sk.minotra.hungryworms.GameTestCase;
import sk.minotra.hungryworms.MainCanvas;
import sk.minotra.hungryworms.Sounds;

public class SoundManagerTest extends GameTestCase {

	private static Player menuMusic() {
		return MainCanvas.soundManager.players[Sounds.SOUND_MENU];
	}

	private static Player click() {
		SoundManager.playSfx("menu-click1.wav");
		// The Player is looked up in sfx under the same file name that was just played.
		return (Player) SoundManager.sfx.get("menu-click1.wav");
	}

	@Test
	public void withSoundOffNeitherMusicNorEffectsStart() throws Exception {
		toMenu(false);
		assertNotEquals(Player.STARTED, menuMusic().getState());
		assertNotEquals(Player.STARTED, click().getState());
	}

	@Test
	public void withSoundOnTheMenuMusicPlaysAndPausesWithTheApp() throws Exception {
		toMenu(true);
		assertEquals(Player.STARTED, menuMusic().getState());
		assertEquals(Player.STARTED, click().getState());
		controller.pause();
		// PREFETCHED, not CLOSED: the pause stops the music but keeps the player ready to start
		// again.
		assertEquals(Player.PREFETCHED, menuMusic().getState());
		controller.resume();
		assertEquals(Player.STARTED, menuMusic().getState());
	}
}
