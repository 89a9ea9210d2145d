// Stand-in for the ad SDK, which no registry serves: the ad types that BusinessAd asks for.
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    FEED, FULLVIDEO, REWARDVIDEO, INTERSTITIAL, BANNER
}
