/*
 * Expects showRewardExitVideoAd to show a reward video window at the first call, and nothing at a
 * second call made right after the close. The log lines tagged galrarex that start with
 * rewardVideoExit must equal the expected list exactly, so both their count and their order
 * matter.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The exit reward video, loaded by init. */
@RunWith(RobolectricTestRunner.class)
public class ExitRewardVideoTest {
    @Test
    public void exitRewardVideoShowsRewardsAndLoadsWhenNotReady() throws Exception {
        App.launch();

        App.AD.showRewardExitVideoAd();
        App.idle(0);
        assertTrue(App.visible("REWARDVIDEO"));
        App.close("REWARDVIDEO");
        App.AD.showRewardExitVideoAd();
        App.idle(0);
        assertFalse(App.visible("REWARDVIDEO"));

        // ShadowLog keeps what android.util.Log wrote during the test; only these messages are
        // compared, so other logging under the same tag can't disturb the list.
        List<String> log = ShadowLog.getLogsForTag("galrarex").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("rewardVideoExit")).collect(Collectors.toList());
        assertEquals(List.of("rewardVideoExit onAdReady", "rewardVideoExit onAdShow",
                "rewardVideoExit onAdReward", "rewardVideoExit onAdDismissed",
                "rewardVideoExit onAdReady"), log);
    }
}
