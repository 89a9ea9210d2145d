// Stand-in for the sign-in and remote-config SDK, which no registry serves: a plain local sign-in,
// and the remote config read from the JSON file that the system property hn.custom.data names.
// Every answer comes later on the main looper, never inside the call.
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HNCUnionSDK {
    private static final String TAG = "HNCUnionSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // The real SDK sets itself up here; the stand-in needs nothing.
    public static void onMainActivityCreate(Activity activity) {
    }

    public static void login(Activity activity, IHNELoginResultListener listener) {
        MAIN.post(() -> {
            Log.i(TAG, "login onSuccess");
            listener.onSuccess(new UserInfo());
        });
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        String path = System.getProperty("hn.custom.data");
        String text;
        try {
            if (path == null) {
                throw new IllegalStateException("system property hn.custom.data is not set");
            }
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            MAIN.post(() -> listener.onFail(ex.toString()));
            return;
        }
        MAIN.post(() -> listener.onSuccess(text));
    }
}
