// Stand-in for the ad SDK, which no registry serves. An ad "loads" when the phone has a connected
// network and shows as a window (a Dialog naming its type and placement) over the activity; the
// user closes it. Every callback comes later on the main looper, never inside the call.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {
    private final Activity activity;
    private final IHNAdListener listener;
    private final HNAdType type;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean open;
    private Dialog window;
    private TextView content;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String placement) {
        main.post(() -> {
            ConnectivityManager manager =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdFailed(new HNAdError(type + " failed to load: no network connection"));
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    // Loads first when not ready; a failed load shows nothing.
    public void showAd(String placement) {
        if (!ready) {
            loadAd(placement);
        }
        main.post(() -> {
            if (!ready) {
                return;
            }
            ready = false;
            if (window == null) {
                window = new Dialog(activity);
                content = new TextView(activity);
                content.setOnClickListener(view -> listener.onAdClick());
                window.setContentView(content);
                window.setOnDismissListener(dialog -> {
                    open = false;
                    if (type == HNAdType.REWARDVIDEO) {
                        listener.onAdReward();
                    }
                    listener.onAdDismissed();
                });
            }
            content.setText((type + " " + placement).trim());
            open = true;
            window.show();
            listener.onAdShow();
        });
    }

    // Shows or hides the open window without closing it.
    public void setVisibility(boolean visible) {
        if (!open) {
            return;
        }
        if (visible) {
            window.show();
        } else {
            window.hide();
        }
    }
}
