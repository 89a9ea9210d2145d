/*
 * Wraps an ad SDK and a login SDK behind one eager singleton that the game calls for banners, feed
 * ads, interstitials, full-screen videos and reward videos. init must run first: it stores the
 * activity that every HNAd constructor needs, starts login, creates the ad objects, fetches a
 * remote key/value config into the static evnetMap and starts a repeating full-video round on the
 * main looper. Most show paths are gated by isOpenAd or a similar method, which reads a config
 * value as a percentage and rolls a fresh random number on each call, so all of them return false
 * until the config has arrived. The shared flags bShowReward, bShowInsert and lastShowTime let the
 * reward, interstitial and video callbacks hold each other back. Listeners passed to the show
 * methods are kept in fields, and the SDK callbacks are forwarded to them.
 */
package com.galrarex.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessAd {
    private static final String TAG = "galrarex";
    /**
     * Created eagerly when the class loads; getInstance always returns this object, and the
     * anonymous callbacks below reach it through getInstance too.
     */
    private static final BusinessAd BUSINESS_AD = new BusinessAd();
    /**
     * Set by init; every HNAd built by the load methods is bound to it, so none of those methods
     * may run before init.
     */
    private Activity mActivity;
    private HNAd rewardVideoAd;
    private HNAd fullVideoAd;
    private HNAd interstitialAd;
    private HNAd bannerAd;
    private HNAd feedAd;
    private HNAd bannerAd2;
    private HNAd feedAd2;
    private HNAd feedIcon;
    private HNAd rewardVideoExitAd;
    /**
     * Caller-supplied listeners that the SDK callbacks forward to. Each is replaced only by the
     * next call that passes a listener and is never cleared, so a later showFullVideoAd or
     * showInterstitialAd still reports to the last listener stored.
     */
    private IHNAdListener mRewardListener;
    private IHNAdListener mFullListener;
    private IHNAdListener mInsertListener;
    /**
     * Set to true only by the login success callback; it stays false after a failure and until the
     * asynchronous login answers.
     */
    private boolean bGameLogin = false;
    private int fullShowAd = 0;
    private int rewardShowAd = 0;
    private boolean mBannerIsShow = false;
    /**
     * Epoch milliseconds of the last full, reward or interstitial dismissal; 0 until one happens,
     * so isCanPlayInsert then measures the whole epoch time as elapsed.
     */
    private long lastShowTime = 0;
    private boolean mFeedIsShow = true;
    /**
     * True from an interstitial's onAdShow until its onAdDismissed; both interstitial show methods
     * refuse while it is set.
     */
    private boolean bShowInsert = false;
    /**
     * True while a reward video is on screen: it is set in onAdShow only when a reward listener is
     * stored and cleared on dismiss or failure. While it is set, full-video, interstitial and
     * timed shows return early.
     */
    boolean bShowReward = false;

    private BusinessAd() {
    }

    public static BusinessAd getInstance() {
        return BUSINESS_AD;
    }

    /**
     * Order matters here: onMainActivityCreate runs before login, mActivity is assigned before any
     * HNAd is built, and loadFullAd must precede loadFullVideoAd, which only loads an existing
     * object. loadEventData answers asynchronously, so startTimerVideo may read its interval while
     * evnetMap is still empty.
     */
    public void init(Activity activity) {
        mActivity = activity;

        HNCUnionSDK.onMainActivityCreate(activity);

        HNCUnionSDK.login(mActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                BusinessAd.this.bGameLogin = true;
            }

            @Override
            public void onFailure(String s) {

            }
        });

        loadFeedIcon();

        loadInsert();

        loadFreeAd();

        loadBanner();

        loadBanner2();

        // Only builds the reward object; its first load starts at the first showRewardVideoAd
        // call.
        loadReward();

        loadFullAd();

        loadFullVideoAd();

        loadRewardExitVideoAd();

        loadEventData();

        startTimerVideo(activity);
    }

    public boolean getGameLogin() {
        return bGameLogin;
    }

    /**
     * Called from the full, reward and interstitial dismiss callbacks; stamping the current time
     * here restarts the interstitial cooldown after any of them.
     */
    public void setShowInsert() {
        lastShowTime = new Date().getTime();
    }

    /**
     * Compares the milliseconds elapsed since the last dismissal with AD_7 seconds. Example: an
     * AD_7 of 30 gives 30000 ms, so after a dismissal at time t this returns true only once now
     * minus t exceeds 30000. With AD_7 missing the cooldown is 0, and any elapsed time above 0 ms
     * passes.
     */
    public boolean isCanPlayInsert() {
        long curShowTime = new Date().getTime();
        long coolTime = getTimingCoolTime() * 1000;
        if (curShowTime - lastShowTime > coolTime) return true;
        return false;
    }

    /**
     * Only builds the feed icon object; showFeedIcon displays it. After each dismissal a
     * main-thread task waits 45 seconds and re-shows the icon only if a fresh AD_9 roll passes.
     * One failed roll therefore ends the cycle until showFeedIcon is called again.
     */
    public void loadFeedIcon() {
        feedIcon = new HNAd(mActivity, new IHNAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(HNAdError hnAdError) {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "call FeedIcon onAdDismissed");
                // Runs on the main thread 45000 ms after the dismissal; the AD_9 roll is taken at
                // that moment, not at dismissal.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BusinessAd.getInstance().isShowFeedIconAd()) {

                            showFeedIcon();
                        }
                    }
                }, 45 * 1000);
            }

            @Override
            public void onAdReward() {

            }
        }, HNAdType.FEED);
    }

    /**
     * Builds the full-screen video object once; later calls do nothing while the field is set. Its
     * callbacks forward to mFullListener, reset the timed interstitial count on show and, on
     * dismiss, start the next load and restart the interstitial cooldown.
     */
    public void loadFullAd() {
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");

                    // Resets the count used by showTimingInsertAd, so each shown full video lets
                    // the timed interstitials start again from zero.
                    showTimingInsertAdCount = 0;

                    if (mFullListener != null)
                        mFullListener.onAdShow();
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "fullVideo onAdFailed: " + hnAdError.toString());
                    if (mFullListener != null)
                        mFullListener.onAdFailed(hnAdError);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");

                    if (mFullListener != null)
                        mFullListener.onAdReady();
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");

                    if (mFullListener != null)
                        mFullListener.onAdClick();
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");

                    // Reloads right away so that the next show call finds the ad ready.
                    if (fullVideoAd != null)
                        fullVideoAd.loadAd("10000012195");

                    // The cooldown is measured from this moment, so an interstitial requested from
                    // inside the listener's onAdDismissed falls under it.
                    setShowInsert();

                    if (mFullListener != null)
                        mFullListener.onAdDismissed();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if (mFullListener != null)
                        mFullListener.onAdReward();
                }
            }, HNAdType.FULLVIDEO);
        }
    }

    /**
     * Does nothing until loadFullAd has created the object.
     */
    public void loadFullVideoAd() {
        if (fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");

            fullVideoAd.loadAd("10000012195");
        }
    }

    /**
     * Returns without action when the isOpenAd roll fails or a reward video is showing. If the ad
     * is not ready it starts a load instead of waiting, so the caller must call again later to
     * show it.
     */
    public void showFullVideoAd() {

        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        if (fullVideoAd != null) {
            if (fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                fullVideoAd.showAd("10000012195");
            } else {
                Log.i(TAG, "full video ad is not ready");
                fullVideoAd.loadAd("10000012195");
            }
        }
    }

    /**
     * Unlike showFullVideoAd, this stores listener as mFullListener before showing. It calls
     * listener.onAdFailed when a reward video is showing or the ad is not ready. When the isOpenAd
     * roll fails or no video object exists, it returns with no callback at all.
     */
    public void showFullVideoAd2(IHNAdListener listener) {

        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            // Failure is reported with a null error object, so the listener must tolerate null.
            listener.onAdFailed(null);
            return;
        }

        if (fullVideoAd != null) {
            if (fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                mFullListener = listener;
                fullVideoAd.showAd("");
            } else {
                Log.i(TAG, "full video ad is not ready");
                fullVideoAd.loadAd("");
                listener.onAdFailed(null);
            }
        }
    }

    /**
     * Builds the reward-video object once. onAdShow and onAdFailed change bShowReward only when a
     * reward listener is stored, while onAdDismissed always clears it, reloads, and restarts the
     * interstitial cooldown. onAdReady does not show the ad, so a reward video appears only
     * through a later showRewardVideoAd.
     */
    public void loadReward() {
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    if (mRewardListener != null) {
                        mRewardListener.onAdShow();
                        bShowReward = true;
                    }

                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + hnAdError.toString());

                    if (mRewardListener != null) {
                        mRewardListener.onAdFailed(hnAdError);
                        bShowReward = false;
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");

                    if (rewardVideoAd != null)
                        rewardVideoAd.loadAd("10000012200");

                    // bShowReward is cleared after the listener's onAdDismissed, so a full video
                    // or interstitial requested from inside that callback is still refused.
                    if (mRewardListener != null) {
                        mRewardListener.onAdDismissed();
                    }
                    setShowInsert();
                    bShowReward = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if (mRewardListener != null) {
                        mRewardListener.onAdReward();
                    }
                }
            }, HNAdType.REWARDVIDEO);
        }

    }

    public void loadRewardVideoAd() {
        if (rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");

            rewardVideoAd.loadAd("10000012200");
        }
    }

    /**
     * Hides and drops both feed ads first; showFeedAd and showFeedAd2 build new ones later. No
     * isOpenAd roll applies here. The listener is stored whether the ad was shown or only started
     * loading. In the loading case nothing appears until the caller asks again, and this method
     * itself does not report the not-ready case to the listener.
     */
    public void showRewardVideoAd(IHNAdListener listener) {

        hideFreeAd();

        hideFreeAd2();

        if (rewardVideoAd != null) {
            if (rewardVideoAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                rewardVideoAd.showAd("10000012200");
            } else {
                Log.i(TAG, "reward video ad is not ready");
                rewardVideoAd.loadAd("10000012200");
            }
            mRewardListener = listener;
        }
    }

    /**
     * Builds the exit reward video once and loads it on every call. Its callbacks only log and
     * touch no shared flag, so it neither holds back the other ads nor is held back by them.
     */
    public void loadRewardExitVideoAd() {
        if (rewardVideoExitAd == null) {
            rewardVideoExitAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideoExit onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "rewardVideoExit onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideoExit onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideoExit onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideoExit onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideoExit onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
        }
        if (rewardVideoExitAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            rewardVideoExitAd.loadAd("");
        }
    }

    /**
     * Shows without an isOpenAd roll or any flag check; if the ad is not ready it loads instead,
     * so a second call is needed to show it.
     */
    public void showRewardExitVideoAd() {
        if (rewardVideoExitAd != null) {
            if (rewardVideoExitAd.isReady()) {
                Log.i(TAG, "展示退弹激励视频广告...");
                rewardVideoExitAd.showAd("");
            } else {
                Log.i(TAG, "reward video ad is not ready");
                rewardVideoExitAd.loadAd("");
            }
        }
    }

    /**
     * Builds the interstitial once. bShowInsert covers the time between onAdShow and
     * onAdDismissed, and dismissal restarts the cooldown that isCanPlayInsert checks. A failure
     * forwards to mInsertListener but leaves bShowInsert unchanged.
     */
    public void loadInsert() {
        if (interstitialAd == null) {
            interstitialAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    bShowInsert = true;

                    if (mInsertListener != null) {
                        mInsertListener.onAdShow();
                    }

                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                    if (mInsertListener != null) {
                        mInsertListener.onAdFailed(hnAdError);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");

                    // Cleared before the listener runs, so a listener that requests another
                    // interstitial from onAdDismissed is not refused by the bShowInsert check.
                    bShowInsert = false;

                    if (mInsertListener != null) {
                        mInsertListener.onAdDismissed();
                    }

                    setShowInsert();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
        }
    }

    /**
     * Builds the first banner once. onAdReady calls setBannerShow(true), which makes a ready
     * banner visible and sets mBannerIsShow. A failure retries showBannerAd after 5 seconds and a
     * dismissal after 30 seconds, both on the main looper. Each retry takes a new isOpenAd roll,
     * so one failed roll ends that retry chain.
     */
    public void loadBanner() {
        if (bannerAd == null) {
            bannerAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    // Showing the first banner hides the second, and banner2's onAdShow does the
                    // reverse, so at most one of them stays visible. The second is hidden directly,
                    // so the shared mBannerIsShow flag stays set for forceBannerShow.
                    Log.i(TAG, "banner onAdShow");

                    if (bannerAd2 != null) {
                        bannerAd2.setVisibility(false);
                    }
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusinessAd.getInstance().showBannerAd();
                        }
                    }, 5000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");

                    setBannerShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusinessAd.getInstance().showBannerAd();

                        }
                    }, 30 * 1000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

    }

    /**
     * Builds the second banner once. Its onAdShow hides the first banner through
     * setBannerShow(false), which also clears the shared mBannerIsShow flag. Unlike the first
     * banner, a failure is not retried and onAdReady does not make it visible; only a dismissal
     * schedules showBannerAd2 after 30 seconds.
     */
    public void loadBanner2() {
        if (bannerAd2 == null) {
            bannerAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner2 onAdShow");

                    setBannerShow(false);
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());

                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");

                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusinessAd.getInstance().showBannerAd2();
                        }
                    }, 30 * 1000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

    }

    /**
     * Builds the feed ad only while feedAd is null. onAdReady makes it visible through
     * setFeedShow(true), and onAdDismissed hides it and drops the reference.
     */
    public void loadFreeAd() {
        if (feedAd == null) {
            feedAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "feed onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    setFeedShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");

                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");

                    if (feedAd != null) {
                        feedAd.setVisibility(false);
                    }
                    // Nulling the field makes the next showFeedAd build a fresh object instead of
                    // reusing the dismissed one.
                    feedAd = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Same lifecycle as loadFreeAd, for feedAd2, except that onAdReady sets the visibility
     * directly and does not write mFeedIsShow.
     */
    public void loadFreeAd2() {
        if (feedAd2 == null) {
            feedAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "feed onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    if (feedAd2 != null) {
                        feedAd2.setVisibility(true);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    if (feedAd2 != null) {
                        feedAd2.setVisibility(false);
                    }
                    feedAd2 = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Only starts the SDK show call; the visibility is left to the callbacks and to
     * setBannerShow2.
     */
    public void showBannerAd2() {

        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        Log.i(TAG, "showBannerAd2");
        if (bannerAd2 != null) {
            Log.i(TAG, "展示banner2---->");
            bannerAd2.showAd("");
        }

    }

    /**
     * Writes the same mBannerIsShow flag as setBannerShow, so whichever of the two ran last
     * decides what forceBannerShow does. A show request on a banner that is not ready becomes a
     * showBannerAd2 call, which the isOpenAd roll can refuse.
     */
    public void setBannerShow2(boolean show) {
        mBannerIsShow = show;
        if (bannerAd2 != null) {
            Log.i(TAG, "设置banner广告Visibility：" + show);
            if (show) {
                if (bannerAd2.isReady()) {
                    bannerAd2.setVisibility(true);
                } else {
                    showBannerAd2();
                }
            } else {
                bannerAd2.setVisibility(false);
            }
        }
    }

    /**
     * Called directly and from the retry tasks; every call rolls isOpenAd anew.
     */
    public void showBannerAd() {

        if (!isOpenAd()) {
            Log.i(TAG, "showBannerAd 屏蔽广告...");
            return;
        }
        Log.i(TAG, "showBannerAd");
        if (bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            bannerAd.showAd("");
        }

    }

    /**
     * Records the requested state even when no feed ad exists; only an existing feedAd has its
     * visibility changed.
     */
    public void setFeedShow(boolean show) {
        mFeedIsShow = show;
        if (feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + show);
            feedAd.setVisibility(show);
        }
    }

    /**
     * Re-applies the first banner only when mBannerIsShow is set; with the flag cleared it does
     * nothing. It reads bannerAd without a null check, so loadBanner must have run through init
     * first.
     */
    public void forceBannerShow() {
        if (mBannerIsShow) {
            if (bannerAd.isReady()) {
                bannerAd.setVisibility(true);
            } else {
                showBannerAd();
            }
        }
    }


    /**
     * The flag is written first, so it records the request even when bannerAd is null. With show
     * set to true, a ready banner is just made visible, while a banner that is not ready goes
     * through showBannerAd, which the isOpenAd roll can refuse.
     */
    public void setBannerShow(boolean show) {
        mBannerIsShow = show;
        if (bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + show);
            if (show) {
                if (bannerAd.isReady()) {
                    bannerAd.setVisibility(true);
                } else {
                    showBannerAd();
                }
            } else {
                bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * Checks its gates in this order: the isOpenAd roll, the cooldown since the last dismissal, an
     * interstitial already on screen, and a reward video on screen. Each refusal only logs. It
     * does not set mInsertListener, so the callbacks go to whichever listener showInterstitialAd2
     * stored last.
     */
    public void showInterstitialAd(String objectID) {
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (!isCanPlayInsert()) {
            Log.i(TAG, "插屏间隔过短...");
            return;
        }

        if (bShowInsert) {
            Log.i(TAG, "插屏展示中---->");
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        if (interstitialAd != null) {
            Log.i(TAG, "展示插屏---->");
            interstitialAd.showAd(objectID);
        }

    }

    /**
     * Skips the cooldown and reward checks of showInterstitialAd. Refusals call
     * listener.onAdFailed with a null error. The listener is stored before the show call and stays
     * stored for later interstitials.
     */
    public void showInterstitialAd2(String objectID, IHNAdListener listener) {
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            listener.onAdFailed(null);
            return;
        }

        if (bShowInsert) {
            Log.i(TAG, "插屏展示中---->");
            listener.onAdFailed(null);
            return;
        }

        mInsertListener = listener;
        if (interstitialAd != null) {
            Log.i(TAG, "展示插屏---->");
            interstitialAd.showAd(objectID);
        }

    }

    /**
     * When feedAd was dropped by a dismissal or by hideFreeAd, it builds a new one and shows it at
     * once; onAdReady then makes it visible through setFeedShow(true).
     */
    public void showFeedAd(String objectID) {
        Log.i(TAG, "展示feed广告---->");
        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        if (feedAd != null) {
            feedAd.showAd(objectID);
        } else {
            loadFreeAd();
            feedAd.showAd(objectID);
        }
    }

    /**
     * Hides the ad and drops the reference, so the next showFeedAd starts from a new object; with
     * no feed ad it only clears the field, which is already null.
     */
    public void hideFreeAd() {

        Log.i(TAG, "隐藏free ad---->");
        if (feedAd != null) {
            feedAd.setVisibility(false);
        }
        feedAd = null;
    }

    public void showFeedAd2(String objectID) {
        Log.i(TAG, "展示feed2广告---->");

        if (!isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        if (feedAd2 != null) {
            feedAd2.showAd(objectID);
        } else {
            loadFreeAd2();
            feedAd2.showAd(objectID);
        }
    }

    public void hideFreeAd2() {

        Log.i(TAG, "隐藏free ad2---->");
        if (feedAd2 != null) {
            feedAd2.setVisibility(false);
        }
        feedAd2 = null;
    }

    /**
     * Static config store filled by loadEventData. Every gate and interval method reads it, and
     * while it is empty they return their defaults: false for the rate gates.
     */
    public static Map<String, String> evnetMap = new HashMap<>();

    /**
     * Fetches the remote config asynchronously and copies each customEvents entry's eventId and
     * eventValue pair into evnetMap; a repeated eventId keeps its last value. A JSON error stops
     * the loop but keeps the entries already added, and initShowTimingInsertAdMaxCount runs after
     * every successful fetch either way. On failure the map is left unchanged.
     */
    public void loadEventData() {
        HNCUnionSDK.requestCustomData(mActivity, new IHNCustomListener() {
            @Override
            public void onSuccess(String successJson) {

                Log.i(TAG, "拉取配置成功：" + successJson);

                try {

                    JSONObject jsonObject = new JSONObject(successJson);

                    JSONArray tbAdEvents = jsonObject.getJSONArray("customEvents");

                    for (int i = 0; i < tbAdEvents.length(); i++) {
                        JSONObject tbAdEvent = tbAdEvents.getJSONObject(i);
                        String eventId = tbAdEvent.getString("eventId");
                        String eventValue = tbAdEvent.getString("eventValue");
                        evnetMap.put(eventId, eventValue);
                    }

                    Log.i(TAG, "eventmap:" + evnetMap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                initShowTimingInsertAdMaxCount();
            }

            @Override
            public void onFail(String errorMessage) {
                Log.i(TAG, "Fail" + errorMessage);
            }
        });
    }

    /**
     * Returns AD_4 in seconds, or defaultTime when the map is empty or the value is missing or not
     * an integer.
     */
    public int getTimingInsertTime(int defaultTime) {
        int time;
        if (evnetMap.size() > 0) {
            try {
                time = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_4")));
            } catch (Exception ex) {
                time = defaultTime;
            }
        } else {
            time = defaultTime;
        }

        return time;
    }

    /**
     * AD_7 in seconds. It is 0, meaning no cooldown, when the map is empty or the value is missing
     * or not an integer.
     */
    public int getTimingCoolTime() {
        int time;
        if (evnetMap.size() > 0) {
            try {
                time = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_7")));
            } catch (Exception ex) {
                time = 0;
            }
        } else {
            time = 0;
        }

        return time;
    }

    /**
     * The rate gates share one pattern: the value under the key is a percentage, and randomRate
     * rolls a fresh number on each call, so two calls can give different answers. A missing or
     * non-integer value, or an empty map, gives false. This one reads AD_0, the same key as
     * isShowInterAd.
     */
    public boolean isShowFullAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_0") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_0")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * Same AD_0 key as isShowFullAd, but each call rolls independently.
     */
    public boolean isShowInterAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_0") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_0")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * Reads AD_1, the key that isShowTingingAd also uses.
     */
    public boolean isShowInter2Ad() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_1") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_1")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    public boolean isShowInter3Ad() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_2") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_2")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * Reads AD_1; the timed rounds in showTimingInsertAd and startTimerVideo roll it once per
     * round.
     */
    public boolean isShowTingingAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_1") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_1")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    public boolean isShowBackInter3Ad() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_6") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_6")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    public boolean isShowFeedAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_8") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_8")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * Same AD_8 key as isShowFeedAd, with its own roll.
     */
    public boolean isShowFeedAd2() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_8") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_8")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    public boolean isShowFeedIconAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_9") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_9")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * No config gate here; the AD_9 check happens only in the re-show path after a dismissal.
     */
    public void showFeedIcon() {
        if (feedIcon != null) {
            feedIcon.showAd("");
        }
    }

    /**
     * Reads AD_9, the same key that drives isShowFeedIconAd.
     */
    public boolean isShowBackFullAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_9") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_9")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    public boolean isShowBackRewardAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_10") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_10")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }


    /**
     * Master gate for most show methods, read from AD_11. Because it rolls on every call, an AD_11
     * of 100 lets every call through, 0 or less blocks them all, and 50 passes about half of the
     * calls, each banner retry included.
     */
    public boolean isOpenAd() {
        boolean isShow;
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_11") == null) {
                isShow = false;
            } else {
                try {
                    int rate = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_11")));

                    isShow = randomRate(rate);
                } catch (Exception ex) {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * nextInt(100) yields 0 to 99, so the result is true with a probability of rate percent: a
     * rate of 30 passes for the values 0 to 29. Rates of 100 or more always pass, and rates of 0
     * or less never do.
     */
    private boolean randomRate(int rate) {
        Random random = new Random();

        int value = random.nextInt(100);

        return value < rate;
    }

    private void startTimerInsert() {
        long interCd = BusinessAd.getInstance().getTimingInsertTime(90) * 1000L;
        Log.d(TAG, "InterCD: " + interCd);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                showTimingInsertAd();
            }
        };
        timer.schedule(task, interCd, interCd);
    }

    /**
     * Main-looper handler that startTimerVideo posts its rounds to; posted runnables run directly
     * and do not reach handleMessage.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                default:
                    break;
            }

            return true;
        }
    });

    private static final int SHOW_INSERT_MSG = 264;

    final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_INSERT_MSG:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private Timer timer = new Timer();

    /**
     * Cap on interstitials between two full videos, 2 by default and replaced by AD_5 after each
     * successful config fetch. The count rises in the timed interstitial's onAdShow and is reset
     * when a full video shows.
     */
    int showTimingInsertAdMaxCount = 2;
    int showTimingInsertAdCount = 0;

    /**
     * Falls back to 2 when AD_5 is missing or not an integer.
     */
    private void initShowTimingInsertAdMaxCount() {
        try {
            showTimingInsertAdMaxCount = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_5")));
        } catch (Exception ex) {
            showTimingInsertAdMaxCount = 2;
        }
    }

    // 定时展示插屏
    public void showTimingInsertAd() {
        // Alternates timed interstitials with full videos after a passing AD_1 roll and with no
        // reward video on screen. While fewer than showTimingInsertAdMaxCount interstitials have
        // shown since the last full video, it requests another interstitial; otherwise, or when
        // the cap is 0 or less, it shows a full video, whose onAdShow resets the count. Example
        // with a cap of 2: interstitial, interstitial, full video, then counting starts again from
        // 0.
        Log.i(TAG, "触发定时插屏/全屏");
        if (!BusinessAd.getInstance().isShowTingingAd()) {
            return;
        }

        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        if (showTimingInsertAdMaxCount > 0) {
            if (showTimingInsertAdCount < showTimingInsertAdMaxCount) {
                // Passing a listener replaces mInsertListener, so later interstitials from
                // showInterstitialAd also raise this count.
                BusinessAd.getInstance().showInterstitialAd2("", new IHNAdListener() {
                    @Override
                    public void onAdShow() {
                        // Counted on show, not on request, so refused or failed interstitials do
                        // not move the cycle toward the full video.
                        showTimingInsertAdCount++;
                    }

                    @Override
                    public void onAdFailed(HNAdError hnAdError) {

                    }

                    @Override
                    public void onAdReady() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdReward() {

                    }
                });
            } else {
                BusinessAd.getInstance().showFullVideoAd();
            }
        } else {
            BusinessAd.getInstance().showFullVideoAd();
        }
    }

    /**
     * Schedules one round after AD_4 seconds, or after 90 seconds when the map is empty or the
     * value is unusable. Each round schedules the next before its checks, so rounds keep coming at
     * the interval read at that moment. Example: an AD_4 of 60 gives a round every 60000 ms plus
     * queue time. A value of 0 or less schedules nothing and ends the chain.
     */
    private void startTimerVideo(Activity act) {
        long timeNum = BusinessAd.getInstance().getTimingInsertTime(90) * 1000L;

        if (timeNum > 0) {
            // The delayed lambda posts the task once more to the same handler, so the round runs
            // on the main thread one queue turn after the delay; the TimerTask serves here only as
            // a Runnable.
            mHandler.postDelayed(() -> mHandler.post(new TimerTask() {

                @Override
                public void run() {

                    Log.i(TAG, "触发定时插屏/全屏");

                    // Queues the next round with a freshly read interval, also when this one shows
                    // nothing.
                    startTimerVideo(act);

                    // Each round then needs a passing AD_1 roll and no reward video on screen;
                    // this path shows only full videos, never interstitials.
                    if (!BusinessAd.getInstance().isShowTingingAd()) {
                        return;
                    }

                    if (bShowReward) {
                        Log.i(TAG, "激励展示中---->");
                        return;
                    }
                    BusinessAd.getInstance().showFullVideoAd();
                }
            }), timeNum);
        }
    }
}
