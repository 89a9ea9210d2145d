/*
 * Shows the feed icon, closes it, and expects it back 45 s later only while AD_9 is 100. With the
 * 0.1 s that close idles, the first check falls 44.1 s after the close and the second 45.1 s after
 * it; the window's label is plain "FEED".
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed icon comes back 45 s after a close when the AD_9 roll passes. */
@RunWith(RobolectricTestRunner.class)
public class FeedIconTest {
    @Test
    public void closedIconComesBackOnlyWhenTheRollPasses() throws Exception {
        App.launch();
        App.config("AD_9", "100");
        App.AD.showFeedIcon();
        App.idle(0);
        App.close("FEED");
        App.idle(44);
        assertFalse(App.visible("FEED"));
        App.idle(1);
        assertTrue(App.visible("FEED"));

        App.config("AD_9", "0");
        App.close("FEED");
        App.idle(45);
        assertFalse(App.visible("FEED"));
    }
}
