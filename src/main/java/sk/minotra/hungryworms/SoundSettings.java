package sk.minotra.hungryworms;

import sk.minotra.hungryworms.powV2.PowV2Sounds;

/**
 * Keeps the sound choice in RMS record 0 through PowV2Sounds.soundChoice.
 */
public class SoundSettings {
	public static void save(int sound) {
		int RMS_ID = RMSObjects.RMS_SOUND;

		RMSObjects.createRMSConnect(RMS_ID);
		if (RMSObjects.rmsConnects[RMS_ID].exist()) {
			// soundChoice is set before save so the record holds the new value.
			PowV2Sounds.soundChoice = sound;
			RMSObjects.rmsConnects[RMS_ID].save();
		} else {
			RMSObjects.rmsConnects[RMS_ID].create();
			PowV2Sounds.soundChoice = sound;
			RMSObjects.rmsConnects[RMS_ID].save();
		}
		
		
	}

	public static int load() {
		int RMS_ID = RMSObjects.RMS_SOUND;
		RMSObjects.createRMSConnect(RMS_ID);

		// With no record, the current PowV2Sounds.soundChoice is returned; a failed load rewrites
		// the record from soundChoice and reads it again.
		if (RMSObjects.rmsConnects[RMS_ID].exist()) {
			if (!RMSObjects.rmsConnects[RMS_ID].load()) {
				RMSObjects.rmsConnects[RMS_ID].create();
				RMSObjects.rmsConnects[RMS_ID].save();
				RMSObjects.rmsConnects[RMS_ID].load();

			} else {
				RMSObjects.rmsConnects[RMS_ID].load();
			}
		}

		return PowV2Sounds.soundChoice;
	}
}
