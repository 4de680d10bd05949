/*
 * Drives a launched game through a first start, a restart and display sizing, checking the sound
 * setting, saved progress and canvas size.
 */
package sk.minotra.hungryworms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import phone.Phone;
import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.powV2.PowV2Sounds;

public class StartTest extends GameTestCase {

	@Test
	public void firstStartAsksForSoundThenShowsSplashAndMenu() throws Exception {
		MainCanvas mc = launch(480, 800);
		assertSame(mc, canvas());
		waitFor(ScreenSounds.class);
		assertEquals(480, MainCanvas.WIDTH);
		assertEquals(800, MainCanvas.HEIGHT);
		// At 480x800 this point hits the button that turns sound on, as the next assertion shows.
		tap(48, 751);
		assertTrue(SoundManager.bSoundsOn);
		waitFor(ScreenSplash.class);
		waitFor(ScreenMainMenu.class);
		assertEquals(1, PowV2Sounds.soundChoice);
	}

	@Test
	public void secondStartKeepsTheSoundChoiceAndProgress() throws Exception {
		MainCanvas mc = toMenu(false);
		mc.starsForLevel[0] = 3;
		// Saving before the restart is what lets the stars outlive it.
		MainCanvas.mainRms.save();
		mc = restart();
		waitFor(ScreenSplash.class);
		assertEquals(0, PowV2Sounds.soundChoice);
		assertEquals(3, mc.starsForLevel[0]);
	}

	@Test
	public void displayGetsTheLargestResolutionThatFits() throws Exception {
		// 540x960 is too wide for 500, so 480x854 fits and beats 480x800 by area.
		launch(500, 900);
		waitFor(ScreenSounds.class);
		assertEquals(480, canvas().getWidth());
		assertEquals(854, canvas().getHeight());
		Phone.idle(200);
		assertEquals(854, MainCanvas.HEIGHT);
	}
}
