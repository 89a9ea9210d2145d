/*
 * Drives the app under Robolectric for the ad tests, all against the one BusinessAd instance held
 * in AD. launch starts the manifest's launcher activity, config rewrites the static evnetMap that
 * the rules read, and idle advances the paused main looper so posted callbacks and timers run.
 * window finds an ad by the exact text of each shown dialog's first view, and close dismisses it.
 * Show ads only after launch, and idle after a show before looking for its window.
 */
package com.galrarex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the phone does, and reads the ad windows that the SDK stand-in opens. */
final class App {
    static final BusinessAd AD = BusinessAd.getInstance();

    /**
     * Resolving the launcher through the package manager tests the manifest's launcher entry; with
     * no such entry the intent is null and the next line throws. setup runs create, start and
     * resume, so onCreate's init call has run on return.
     */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Sets the remote config that the rules read: key, value, key, value... */
    static void config(String... pairs) {
        // Clearing first leaves only the given keys: config("AD_4", "45", "AD_7", "30") gives
        // exactly {AD_4=45, AD_7=30}, no arguments give an empty map, and an odd count throws at
        // pairs[i + 1].
        BusinessAd.evnetMap.clear();
        for (int i = 0; i < pairs.length; i += 2) {
            BusinessAd.evnetMap.put(pairs[i], pairs[i + 1]);
        }
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The last window shown that names this ad type and placement ("FEED f1", "BANNER"), or null. */
    static Dialog window(String typeAndPlacement) {
        // The last matching dialog is kept, so a newer window with the same label wins over an
        // older one; matching is exact, so "FEED" never finds "FEED f1".
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.findViewById(android.R.id.content);
            if (((TextView) content.getChildAt(0)).getText().toString().equals(typeAndPlacement)) {
                found = dialog;
            }
        }
        return found;
    }

    static boolean visible(String typeAndPlacement) {
        return visible(window(typeAndPlacement));
    }

    static boolean visible(Dialog dialog) {
        // isShowing is the window's visibility: false while hidden, as well as when closed
        return dialog != null && dialog.isShowing();
    }

    /** The user closes the ad's window. */
    static void close(String typeAndPlacement) {
        close(window(typeAndPlacement));
    }

    /** The dismissal reaches the ad's listener with the next frame, so the clock moves a little. */
    static void close(Dialog window) {
        window.dismiss();
        // These 100 ms count toward later waits: after close and then idle(29), the clock is 29.1
        // s past the dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A game's listener: what it heard, in order. */
    static class Heard implements IHNAdListener {
        /**
         * Events are kept as strings in arrival order, so tests compare whole lists; string
         * concatenation makes a null error read "failed null".
         */
        final List<String> events = new ArrayList<>();

        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdFailed(HNAdError error) { events.add("failed " + error); }
        @Override public void onAdReady() { events.add("ready"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
        @Override public void onAdReward() { events.add("reward"); }
    }
}
