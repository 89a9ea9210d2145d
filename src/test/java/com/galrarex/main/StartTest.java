/*
 * Expects sign-in to be off before launch and on straight after it, with no idle, with the shipped
 * config's 11 entries already in evnetMap; launch must therefore have run the sign-in and config
 * answers posted on the main looper.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher activity starts the ad layer; this is also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsSignsInAndReadsTheConfig() throws Exception {
        assertFalse(App.AD.getGameLogin());

        App.launch();

        assertTrue(App.AD.getGameLogin());
        assertEquals("100", BusinessAd.evnetMap.get("AD_11"));
        assertEquals("90", BusinessAd.evnetMap.get("AD_4"));
        assertEquals(11, BusinessAd.evnetMap.size());
    }
}
