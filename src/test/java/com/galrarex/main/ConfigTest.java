/*
 * Checks how the remote config reaches evnetMap and how BusinessAd reads it. The shipped config
 * must fill 11 entries; each show rule must pass at 100 and fail at 0 on its own key; and an
 * absent or non-integer value must give false or the caller's default. request points
 * hn.custom.data at a temporary file to feed loadEventData a chosen answer, and the last test
 * expects AD_11 at 0 to stop every show call.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrarex.main.App.Heard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The remote config fills evnetMap, and each show rule rolls its own key. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final BusinessAd AD = App.AD;

    @Test
    public void configFillsTheMapAndEachRuleRollsItsKey() {
        // Cleared first, so the 11 counted entries can only have come from this request.
        BusinessAd.evnetMap.clear();
        AD.loadEventData();
        // The config answer is delivered on the main looper, so idle(0) must run before the map is
        // read.
        App.idle(0);
        assertEquals(11, BusinessAd.evnetMap.size());
        assertEquals("30", BusinessAd.evnetMap.get("AD_7"));

        assertRolls("AD_11", AD::isOpenAd);
        assertRolls("AD_0", AD::isShowFullAd);
        assertRolls("AD_0", AD::isShowInterAd);
        assertRolls("AD_1", AD::isShowInter2Ad);
        assertRolls("AD_1", AD::isShowTingingAd);
        assertRolls("AD_2", AD::isShowInter3Ad);
        assertRolls("AD_6", AD::isShowBackInter3Ad);
        assertRolls("AD_8", AD::isShowFeedAd);
        assertRolls("AD_8", AD::isShowFeedAd2);
        assertRolls("AD_9", AD::isShowFeedIconAd);
        assertRolls("AD_9", AD::isShowBackFullAd);
        assertRolls("AD_10", AD::isShowBackRewardAd);
        // AD_4 overrides the 90 passed to getTimingInsertTime, giving 45.
        App.config("AD_4", "45", "AD_7", "30");
        assertEquals(45, AD.getTimingInsertTime(90));
        assertEquals(30, AD.getTimingCoolTime());
    }

    private static void assertRolls(String key, BooleanSupplier rule) {
        // config clears the map, so each rule sees only its own key; 100 and 0 are the values at
        // which the test expects a fixed answer.
        App.config(key, "100");
        assertTrue(key, rule.getAsBoolean());
        App.config(key, "0");
        assertFalse(key, rule.getAsBoolean());
    }

    @Test
    public void emptyMapMissingKeyOrNonIntegerGiveFalseOrTheDefault() {
        // An empty map, a map holding only a key these three calls don't read, and the keys
        // present with a non-integer value must all give false, the passed 90, and 0.
        String[][] configs = {{}, {"AD_0", "100"}, {"AD_11", "x", "AD_4", "x", "AD_7", "x"}};
        for (String[] config : configs) {
            App.config(config);
            assertFalse(AD.isOpenAd());
            assertEquals(90, AD.getTimingInsertTime(90));
            assertEquals(0, AD.getTimingCoolTime());
        }
    }

    @Test
    public void failedRequestKeepsTheMapAndABadCapFallsBackToTwo() throws Exception {
        // Restored in finally so that later tests read the shipped file; it must already be set,
        // since System.setProperty throws NullPointerException for a null value.
        String shipped = System.getProperty("hn.custom.data");
        try {
            App.config("AD_11", "100");
            // A path to a deleted file makes the read fail, and the map must keep the one entry
            // set before.
            request(null);
            assertEquals(Map.of("AD_11", "100"), BusinessAd.evnetMap);

            request("{\"customEvents\":[{\"eventId\":\"AD_5\",\"eventValue\":\"3\"}]}");
            assertEquals(3, AD.showTimingInsertAdMaxCount);
            request("{\"customEvents\":[{\"eventId\":\"AD_5\",\"eventValue\":\"x\"}]}");
            // AD_5 sets showTimingInsertAdMaxCount: "3" gives 3, and the non-integer "x" gives 2.
            assertEquals(2, AD.showTimingInsertAdMaxCount);
        } finally {
            System.setProperty("hn.custom.data", shipped);
        }
    }

    /** Requests the config from a file with this text, or from no file when it is null. */
    private static void request(String json) throws Exception {
        // For null the temporary file is created and then deleted, so the property names a path
        // that no longer exists; deleteOnExit removes a written file when the JVM ends.
        File file = File.createTempFile("custom-data", ".json");
        file.deleteOnExit();
        if (json == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("hn.custom.data", file.getPath());
        AD.loadEventData();
        App.idle(0);
    }

    @Test
    public void closedGateShowsNothing() throws Exception {
        App.launch();
        App.config("AD_11", "0");
        Heard interstitial2 = new Heard();
        Heard fullVideo2 = new Heard();

        AD.showFullVideoAd();
        AD.showFullVideoAd2(fullVideo2);
        AD.showInterstitialAd("i");
        AD.showInterstitialAd2("i", interstitial2);
        AD.showBannerAd();
        AD.showBannerAd2();
        AD.showFeedAd("f");
        AD.showFeedAd2("f");
        App.idle(0);

        // getShownDialogs lists every dialog shown in this test, so an empty list means that none
        // of the eight calls opened a window, even briefly.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(List.of("failed null"), interstitial2.events);
        // showFullVideoAd2 returns at a closed gate with no callback, as its comment says
        assertEquals(List.of(), fullVideo2.events);
    }
}
