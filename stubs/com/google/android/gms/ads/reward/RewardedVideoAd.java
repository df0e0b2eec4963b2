package com.google.android.gms.ads.reward;

import android.content.Context;

/**
 * Stand-in for the ad SDK's rewarded video (no ad network here): a load succeeds at once,
 * isLoaded() tells whether one is loaded, and show() plays it to its end, reporting the reward.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onRewarded();
        }
    }
}
