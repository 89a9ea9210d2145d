/*
 * Opens two feeds, loads the reward video and shows it, expecting both feeds hidden and every
 * full-video, interstitial and timed-insert request refused while it is up. Closing must report
 * show, reward and dismissed in that order; afterwards, with AD_7 at 30, an interstitial is still
 * refused and a feed request opens a new window.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galrarex.main.App.Heard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The reward video, and what it refuses while it is on screen. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final BusinessAd AD = App.AD;

    @Test
    public void rewardVideoHidesTheFeedsRewardsAndBlocksOtherAds() throws Exception {
        App.launch();
        App.config("AD_11", "100", "AD_1", "100", "AD_7", "30");
        AD.showFeedAd("f1");
        AD.showFeedAd2("f2");
        AD.loadRewardVideoAd();
        App.idle(0);
        Dialog feed = App.window("FEED f1");
        Dialog feed2 = App.window("FEED f2");
        Heard game = new Heard();
        Heard refused = new Heard();

        AD.showRewardVideoAd(game);
        App.idle(0);
        assertTrue(App.visible("REWARDVIDEO 10000012200"));
        assertFalse(App.visible(feed));
        assertFalse(App.visible(feed2));

        AD.showFullVideoAd();
        AD.showFullVideoAd2(refused);
        AD.showInterstitialAd("i");
        AD.showTimingInsertAd();
        App.idle(0);
        assertNull(App.window("FULLVIDEO 10000012195"));
        assertNull(App.window("INTERSTITIAL i"));
        // The timed insert labels its interstitial plain "INTERSTITIAL", and matching is exact, so
        // this line and the one above check different calls.
        assertNull(App.window("INTERSTITIAL"));
        assertEquals(List.of("failed null"), refused.events);

        App.close("REWARDVIDEO 10000012200");
        // No idle is needed here, since close already ran 100 ms of posted work.
        assertEquals(List.of("show", "reward", "dismissed"), game.events);
        AD.showInterstitialAd("j");
        AD.showFeedAd("f3");
        App.idle(0);
        assertNull(App.window("INTERSTITIAL j"));
        assertNotSame(feed, App.window("FEED f3"));
    }
}
