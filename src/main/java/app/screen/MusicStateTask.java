/*
 * Shows the rewarded video ad if it has loaded, setting the shown flag first.
 */
package app.screen;

class MusicStateTask implements Runnable {
final BillingActivity owner;
MusicStateTask(BillingActivity p_owner) { owner = p_owner; }

@Override
public void run() {
    if (owner.rewardedVideoAd.isLoaded()) {
        owner.rewardedVideoShown = true;
        owner.rewardedVideoAd.show();
    }
}
}
