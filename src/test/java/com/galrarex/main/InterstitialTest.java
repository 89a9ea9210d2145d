/*
 * Checks that an open interstitial refuses further interstitials, reporting a null error to a
 * listener, and that with AD_7 at 0 a new one shows after the close. With AD_7 at 30,
 * showInterstitialAd is expected to be refused right after a close, while showInterstitialAd2
 * still shows and reports only show.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrarex.main.App.Heard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Interstitials, one at a time, after AD_7's cooldown. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private static final BusinessAd AD = App.AD;

    @Test
    public void interstitialRespectsTheScreenAndTheCooldown() throws Exception {
        App.launch();
        // config replaces the whole map, so only AD_11 and AD_7 are set here.
        App.config("AD_11", "100", "AD_7", "0");
        Heard refused = new Heard();
        Heard game = new Heard();

        AD.showInterstitialAd("i1");
        App.idle(0);
        AD.showInterstitialAd("i2");
        AD.showInterstitialAd2("i3", refused);
        App.idle(0);
        assertTrue(App.visible("INTERSTITIAL i1"));
        assertEquals(List.of("failed null"), refused.events);

        App.close("INTERSTITIAL i1");
        // The cooldown runs on the wall clock: with AD_7 = 0 a show passes a millisecond after a close.
        Thread.sleep(5);
        AD.showInterstitialAd("i4");
        App.idle(0);
        assertTrue(App.visible("INTERSTITIAL i4"));

        App.close("INTERSTITIAL i4");
        App.config("AD_11", "100", "AD_7", "30");
        AD.showInterstitialAd("i5");
        AD.showInterstitialAd2("i6", game);
        App.idle(0);
        assertNull(App.window("INTERSTITIAL i5"));
        assertTrue(App.visible("INTERSTITIAL i6"));
        assertEquals(List.of("show"), game.events);
    }
}
