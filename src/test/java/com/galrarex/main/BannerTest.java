/*
 * Runs one banner scenario against the shared BusinessAd and Robolectric's simulated network. It
 * expects the second banner to take the screen from the first, and setBannerShow and
 * forceBannerShow together to decide when a banner returns. A closed banner must reappear 30 s
 * later, or, when its load found no network, once the network is back.
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Two banners, at most one visible, brought back after a close or a failed load. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static final BusinessAd AD = App.AD;

    @Test
    public void oneBannerAtATimeComingBackAfterCloseAndFailure() throws Exception {
        Activity activity = App.launch();
        AD.showBannerAd();
        App.idle(0);
        // Both banners label their windows plain "BANNER", so each window() call returns the
        // latest one shown; the two are told apart only by identity.
        Dialog banner = App.window("BANNER");
        AD.showBannerAd2();
        App.idle(0);
        Dialog banner2 = App.window("BANNER");
        assertNotSame(banner, banner2);
        assertTrue(App.visible(banner2));
        assertFalse(App.visible(banner));

        AD.setBannerShow(true);
        App.idle(0);
        assertTrue(App.visible(banner));
        assertFalse(App.visible(banner2));

        // forceBannerShow is expected to show nothing while setBannerShow is false, and
        // setBannerShow(true) to show nothing while AD_11 is 0; only the later forceBannerShow,
        // with AD_11 back at 100, brings the banner back.
        AD.setBannerShow(false);
        AD.forceBannerShow();
        App.idle(0);
        assertFalse(App.visible(banner));
        App.config("AD_11", "0");
        AD.setBannerShow(true);
        App.idle(0);
        App.config("AD_11", "100");
        assertFalse(App.visible(banner));
        AD.forceBannerShow();
        App.idle(0);
        assertTrue(App.visible(banner));

        App.close(banner);
        // Closing idled 0.1 s, so the clock is 29.1 s past the close here and 30.1 s after the
        // next idle, on either side of the 30 s return.
        App.idle(29);
        assertFalse(App.visible(banner));
        App.idle(1);
        assertTrue(App.visible(banner));

        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept so it can be restored; with null active network info, a load finds no network.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        App.close(banner);
        App.idle(30);
        assertFalse(App.visible(banner));
        network.setActiveNetworkInfo(connected);
        App.idle(5);
        assertTrue(App.visible(banner));
    }
}
