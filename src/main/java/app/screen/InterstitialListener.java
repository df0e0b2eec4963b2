/*
 * When an interstitial ad closes, starts loading the next one and marks the current screen as
 * paused.
 */
package app.screen;

class InterstitialListener extends com.google.android.gms.ads.AdListener {
final BillingActivity owner;
InterstitialListener(BillingActivity p_owner) { owner = p_owner;
}

    @Override
    public void onAdClosed() {
        owner.loadInterstitialAd();
        owner.currentScreen.paused = true;
    }
}
