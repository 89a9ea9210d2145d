/*
 * Shows two feed ads labelled by placement, and checks that setFeedShow hides and reshows the
 * first without replacing its window. After hideFreeAd, hideFreeAd2 or a close, the next show must
 * open a new Dialog; assertNotSame checks this by identity, since the label alone could match a
 * reused window. The last part asks for a reward video while the second feed's load is still
 * queued.
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feed ads; a hidden or closed feed is dropped and the next show makes a fresh one. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private static final BusinessAd AD = App.AD;

    @Test
    public void feedsShowHideAndComeBackFresh() throws Exception {
        App.launch();
        AD.showFeedAd("f1");
        AD.showFeedAd2("g1");
        App.idle(0);
        Dialog feed = App.window("FEED f1");
        Dialog feed2 = App.window("FEED g1");
        assertTrue(App.visible(feed));
        assertTrue(App.visible(feed2));
        // setFeedShow and the hide calls are checked with no idle, so they must act at once rather
        // than through posted work.
        AD.setFeedShow(false);
        assertFalse(App.visible(feed));
        AD.setFeedShow(true);
        assertTrue(App.visible(feed));

        AD.hideFreeAd();
        AD.hideFreeAd2();
        assertFalse(App.visible(feed));
        assertFalse(App.visible(feed2));
        AD.showFeedAd("f2");
        AD.showFeedAd2("g2");
        App.idle(0);
        Dialog fresh = App.window("FEED f2");
        assertNotSame(feed, fresh);
        assertNotSame(feed2, App.window("FEED g2"));
        assertTrue(App.visible(fresh));
        assertTrue(App.visible("FEED g2"));

        App.close("FEED f2");
        AD.showFeedAd("f3");
        App.idle(0);
        assertNotSame(fresh, App.window("FEED f3"));

        // a reward video drops the second feed while it is still loading
        AD.loadRewardVideoAd();
        App.idle(0);
        AD.showFeedAd2("g3");
        AD.showRewardVideoAd(new App.Heard());
        App.idle(0);
        assertTrue(App.visible("REWARDVIDEO 10000012200"));
    }
}
