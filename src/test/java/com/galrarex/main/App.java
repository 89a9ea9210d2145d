package com.galrarex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the app as the phone does, and reads the ad windows that the SDK stand-in opens. */
final class App {
    static final BusinessAd AD = BusinessAd.getInstance();

    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Sets the remote config that the rules read: key, value, key, value... */
    static void config(String... pairs) {
        BusinessAd.evnetMap.clear();
        for (int i = 0; i < pairs.length; i += 2) {
            BusinessAd.evnetMap.put(pairs[i], pairs[i + 1]);
        }
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The last window opened for an ad of this type and placement, or null. */
    static Dialog window(String typeAndPlacement) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.findViewById(android.R.id.content);
            if (((TextView) content.getChildAt(0)).getText().toString().startsWith(typeAndPlacement)) {
                found = dialog;
            }
        }
        return found;
    }

    static boolean visible(String typeAndPlacement) {
        Dialog dialog = window(typeAndPlacement);
        return dialog != null && dialog.isShowing()
                && dialog.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    /** The user closes the ad's window. */
    static void close(String typeAndPlacement) {
        window(typeAndPlacement).dismiss();
        idle(0);
    }
}
