package app.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.FenraDor.PeltaTixSG4.AssetLoaderScreen;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.Screen;
import app.peltatix.core.SettingsStore;
import app.peltatix.core.SoundLoader;
import app.peltatix.core.TouchRegions;
import app.peltatix.core.billing.BillingCallbacks;
import app.peltatix.core.billing.BillingHelper;
import app.peltatix.core.billing.PurchaseRecord;

/**
 * The app's start: hosts the screens on a GameView, asks for permissions, and runs billing and
 * the ads.
 */
public class BillingActivity extends Activity implements GameHost {
    static final String MONTHLY_SKU = "spirit_box_sg4_monthly_subscription";
    static final String YEARLY_SKU = "spirit_box_sg4_annual_subscription";
    static final String DEVELOPER_PAYLOAD = "PeltaTixSG4-subscription";
    static final int PURCHASE_REQUEST = 10001;

    /** onCreate's saved state: not null when the activity is re-created. */
    public static Bundle savedState;
    /** Set once a download may start: a subscriber's Download, or a watched video's reward. */
    public static boolean downloadUnlocked;

    GameView gameView;
    Bitmap frameBuffer;
    Graphics graphics;
    TouchRegions input;
    SoundLoader audio;
    public SettingsStore gameSession;
    Screen currentScreen;

    /** A newer soundbank is on the server. */
    public boolean newSoundbankAvailable;
    public boolean downloadPending;
    /** The last update check reached the server. */
    public boolean updateCheckSucceeded;

    // Permission triggers: each asks once.
    public boolean askAudio = true, askInternet = true, askWakeLock = true, askNetworkState = true, askWrite = true, askRead = true;
    public boolean readGranted, writeGranted, audioGranted, internetGranted, wakeLockGranted, networkStateGranted;
    // Granted, by request code: 0 read, 1 write, 2 audio, 3 internet, 4 wake lock, 5 network state.
    public boolean permission0Granted, permission1Granted, permission2Granted, permission3Granted, permission4Granted, permission5Granted;

    BillingHelper billingHelper;
    BillingCallbacks inputListener;
    boolean setupComplete;
    String statusText = "";
    boolean autoRenewing;
    boolean adHidden;

    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;
    boolean rewardedVideoShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;

        frameBuffer = Bitmap.createBitmap(720, 1280, Bitmap.Config.RGB_565);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        gameView = new GameView(this, frameBuffer);
        input = new TouchHandler(gameView, frameBuffer.getWidth(), frameBuffer.getHeight());
        audio = new AndroidSoundLoader(this, this);
        gameSession = new SettingsStore(this);
        currentScreen = new AssetLoaderScreen(this);
        setContentView(gameView);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new InterstitialListener(this));
        rewardedVideoAd = new RewardedVideoAd(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded() {
                downloadUnlocked = true;
            }
        });
        billingHelper = new BillingHelper(this);

        runOnUiThread(new StartupTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        currentScreen.resume();
        gameView.startLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        gameView.stopLoop();
        currentScreen.pause();
    }

    @Override
    public void onBackPressed() {
        currentScreen.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case 0:
                permission0Granted = true;
                readGranted = true;
                break;
            case 1:
                permission1Granted = true;
                writeGranted = true;
                break;
            case 2:
                permission2Granted = true;
                audioGranted = true;
                break;
            case 3:
                permission3Granted = true;
                internetGranted = true;
                break;
            case 4:
                permission4Granted = true;
                wakeLockGranted = true;
                break;
            case 5:
                permission5Granted = true;
                networkStateGranted = true;
                break;
        }
    }

    /** Runs once the permissions are ready: the folders, the settings, the sounds, then billing. */
    public void startSession() {
        gameSession.createDirectories();
        gameSession.load();
        gameSession.loadSoundList();
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    public void queryInventoryAfterSetup() {
        billingHelper.queryInventoryAsync(new InventoryListener(this));
    }

    public void purchaseMonthly() {
        billingHelper.launchSubscriptionPurchaseFlow(this, MONTHLY_SKU, PURCHASE_REQUEST, new PurchaseListener(this), DEVELOPER_PAYLOAD);
    }

    public void purchaseYearly() {
        billingHelper.launchSubscriptionPurchaseFlow(this, YEARLY_SKU, PURCHASE_REQUEST, new PurchaseListener(this), DEVELOPER_PAYLOAD);
    }

    /** Only a purchase that this app made carries its payload. */
    boolean consumePurchase(PurchaseRecord purchase) {
        return DEVELOPER_PAYLOAD.equals(purchase.getDeveloperPayload());
    }

    /** A subscriber sees no ads: the subscription is stored as the subscriber flag. */
    void applyAdVisibility() {
        gameSession.setSubscribed(adHidden);
    }

    void logError(String message) {
        Log.e("INAPPBILLING", message);
        showAlert(message);
    }

    public void showAlert(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(BillingActivity.this).setMessage(message).setNeutralButton("OK", null).show();
            }
        });
    }

    void loadInterstitialAd() {
        interstitialAd.loadAd();
    }

    /** Loads the ads for a non-subscriber. */
    void loadAds() {
        if (!gameSession.isSubscribed()) {
            loadInterstitialAd();
            rewardedVideoAd.loadAd();
        }
    }

    /** A rewarded video is loaded. */
    public boolean isRewardedVideoLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    @Override
    public TouchRegions getInput() {
        return input;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public SoundLoader getAudio() {
        return audio;
    }

    @Override
    public Screen getScreen() {
        return currentScreen;
    }

    /**
     * The new screen is active (its paused flag) at once, or, when an interstitial closes a
     * non-subscriber's change of screen, once the ad has closed.
     */
    @Override
    public void setScreen(Screen screen, boolean adInterstitialClosed) {
        currentScreen.pause();
        currentScreen.dispose();
        currentScreen = screen;
        if (adInterstitialClosed && !adHidden && interstitialAd.isLoaded()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            });
        } else {
            screen.paused = true;
        }
    }

    /** The download screen's Download (a subscriber) or Watch Video (anyone else). */
    @Override
    public void unlockDownload() {
        if (gameSession.isSubscribed()) {
            downloadUnlocked = true;
        } else {
            runOnUiThread(new MusicStateTask(this));
        }
    }
}
