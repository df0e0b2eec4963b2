package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's rewarded video listener: told when the user has earned the reward.
 */
public interface RewardedVideoAdListener {
    void onRewarded();
}
