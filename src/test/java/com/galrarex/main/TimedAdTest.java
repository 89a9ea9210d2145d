/*
 * Calls the timed insert four times, expecting two interstitials, then a full video, then an
 * interstitial. It then checks the full video that the timer brings: first 90 s after launch, then
 * every 10 s once AD_4 is 10.
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timed rounds of interstitials and full videos. */
@RunWith(RobolectricTestRunner.class)
public class TimedAdTest {
    private static final String FULL_VIDEO = "FULLVIDEO 10000012195";

    @Test
    public void roundsCapInterstitialsAndTheTimerShowsFullVideos() throws Exception {
        App.launch();
        // init read the 90 s default before the config came; the next round reads AD_4 afresh
        BusinessAd.evnetMap.put("AD_4", "10");

        for (String expected : new String[] {"INTERSTITIAL", "INTERSTITIAL", FULL_VIDEO, "INTERSTITIAL"}) {
            App.AD.showTimingInsertAd();
            App.idle(0);
            assertTrue(expected, App.visible(expected));
            App.close(expected);
        }

        // The four closes idled 0.4 s in all, so the checks fall at 89.4 s and 90.4 s after
        // launch, on either side of the 90 s first delay.
        App.idle(89);
        assertFalse(App.visible(FULL_VIDEO));
        App.idle(1);
        assertTrue(App.visible(FULL_VIDEO));
        App.close(FULL_VIDEO);
        App.idle(10);
        assertTrue(App.visible(FULL_VIDEO));

        // a round whose roll fails still queues the next one
        App.close(FULL_VIDEO);
        // Set directly rather than through config, which would clear AD_4.
        BusinessAd.evnetMap.put("AD_1", "0");
        App.idle(10);
        assertFalse(App.visible(FULL_VIDEO));
        BusinessAd.evnetMap.put("AD_1", "100");
        App.idle(10);
        assertTrue(App.visible(FULL_VIDEO));
    }
}
