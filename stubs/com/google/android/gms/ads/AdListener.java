package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (no ad network here): onAdClosed() is the ad-closed callback.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
