/*
 * Exercises RMSConnect on the "sound.sound" store bound to RMSObjects.sound, whose value shows as
 * PowV2Sounds.soundChoice. One test covers create, save and load; the other covers a record too
 * short to read, SoundSettings rewriting it, and a store file that is not a store.
 */
package sk.minotra.hungryworms.rms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.hungryworms.GameTestCase;
import sk.minotra.hungryworms.RMSObjects;
import sk.minotra.hungryworms.SoundSettings;
import sk.minotra.hungryworms.powV2.PowV2Sounds;

public class RMSConnectTest extends GameTestCase {
	private RMSConnect sound;

	/** The activity, created but not started, gives the record stores their folder. */
	@Before
	public void storage() {
		Robolectric.buildActivity(InlogicMidletActivity.class).create();
		sound = new RMSConnect("sound.sound", RMSObjects.sound);
	}

	@Test
	public void createStoresTheDefaultsAndSavedDataLoadsBack() throws Exception {
		assertFalse(sound.exist());
		sound.create();
		assertTrue(sound.exist());
		// Cleared before the load so the assertion after it proves the value came from the store;
		// create wrote 2 as the default.
		PowV2Sounds.soundChoice = 0;
		assertTrue(sound.load());
		assertEquals(2, PowV2Sounds.soundChoice);
		PowV2Sounds.soundChoice = 1;
		sound.save();
		sound.save();
		PowV2Sounds.soundChoice = 0;
		assertTrue(sound.load());
		assertEquals(1, PowV2Sounds.soundChoice);
		// saving again overwrites the record
		assertEquals(1, RecordStore.openRecordStore("sound.sound", false).getNumRecords());
	}

	@Test
	public void aRecordThatCantBeReadFailsToLoadAndSoundSettingsRewritesIt() throws Exception {
		// two bytes where the setting needs an int
		RecordStore.openRecordStore("sound.sound", true).addRecord(new byte[2], 0, 2);
		assertFalse(sound.load());
		PowV2Sounds.soundChoice = 0;
		// With soundChoice at 0, SoundSettings.load returns 0 and leaves a record that loads,
		// holding 0.
		assertEquals(0, SoundSettings.load());
		// Set to 2 so that the 0 read below can only come from the rewritten record.
		PowV2Sounds.soundChoice = 2;
		assertTrue(sound.load());
		assertEquals(0, PowV2Sounds.soundChoice);

		// a store file that can't be read at all
		File file = MIDlet.platform.getStorage().listFiles((dir, name) -> name.startsWith("sound.sound"))[0];
		Files.write(file.toPath(), "garbage".getBytes());
		assertFalse(sound.load());
	}
}
