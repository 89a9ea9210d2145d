/*
 * Shows the full-screen video through showFullVideoAd2, and expects a second request made while it
 * is on screen to be refused with a null error. The game's listener must hear show and ready,
 * then, after the close, dismissed and ready again. Right after that, an interstitial request is
 * expected to open nothing, while a full video with its placement still shows.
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

/** The full-screen video. */
@RunWith(RobolectricTestRunner.class)
public class FullVideoTest {
    private static final BusinessAd AD = App.AD;

    @Test
    public void fullVideoShowsReportsReloadsAndStartsTheCooldown() throws Exception {
        App.launch();
        Heard game = new Heard();
        Heard notReady = new Heard();

        AD.showFullVideoAd2(game);
        App.idle(0);
        assertTrue(App.visible("FULLVIDEO"));
        AD.showFullVideoAd2(notReady);
        App.close("FULLVIDEO");

        assertEquals(List.of("failed null"), notReady.events);
        assertEquals(List.of("show", "ready", "dismissed", "ready"), game.events);

        AD.showInterstitialAd("i");
        AD.showFullVideoAd();
        App.idle(0);
        assertNull(App.window("INTERSTITIAL i"));
        assertTrue(App.visible("FULLVIDEO 10000012195"));
    }
}
