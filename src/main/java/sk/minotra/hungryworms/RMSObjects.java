/*
 * Keeps one RMSConnect per slot index, created on demand and bound to the shared static sound or
 * tracker object.
 */
package sk.minotra.hungryworms;

import sk.minotra.hungryworms.powV2.PowV2Sounds;
import sk.minotra.hungryworms.powV2.PowV2c2mTracker;
import sk.minotra.hungryworms.rms.RMSConnect;

public class RMSObjects {

	public static final int RMS_SOUND = 0;
	public static final int RMS_C2M_TRACKER = 1;
	public static final int RMS_TUTORIAL = 2;

	public static final int TOTAL_RMSS = 3;

	public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];

	public static PowV2c2mTracker tracker = new PowV2c2mTracker();
	public static PowV2Sounds sound = new PowV2Sounds();

        /**
         * Creates a connection only if the slot is empty, so repeated calls keep the existing one.
         * RMS_TUTORIAL has no case and stays null.
         */
        public static void createRMSConnect( int rmsIdx )
        {
            if(rmsConnects[rmsIdx] == null)
            {
                switch(rmsIdx)
                {
                    case RMS_SOUND:
                    {
                        rmsConnects[rmsIdx] = new RMSConnect("sound.sound", sound );
                        break;
                    }
                    case RMS_C2M_TRACKER:
                    {
                        rmsConnects[rmsIdx] = new RMSConnect("c2m.tracker", tracker );
                        break;
                    }
                }
            }
        }

        /**
         * Only drops the reference; a later createRMSConnect builds a new one bound to the same
         * static object.
         */
        public static void freeRMSConnect( int rmsIdx )
        {
            rmsConnects[rmsIdx] = null;
        }
}
