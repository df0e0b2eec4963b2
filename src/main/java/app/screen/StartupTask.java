/*
 * Runnable that asks its owning activity to load ads.
 */
package app.screen;

class StartupTask implements Runnable{
final BillingActivity owner;
StartupTask(BillingActivity p_owner) { owner = p_owner;}

@Override
public void run() {
    owner.loadAds();
}
}
