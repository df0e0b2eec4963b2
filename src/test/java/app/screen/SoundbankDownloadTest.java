/*
 * Drives the download of the next soundbank. Each test puts archives in the banks folder with
 * AppHost.writeBank, launches until the title offers the download, opens the download screen and
 * taps one of its buttons. installed() judges success: it needs both the title back on screen and
 * soundbank version 1 in the session. The unpacked files are then checked in
 * SettingsStore.soundBankDir.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import app.peltatix.core.SettingsStore;
import app.peltatix.core.billing.BillingHelper;
import app.peltatix.core.billing.PurchaseRecord;
import com.FenraDor.PeltaTixSG4.Assets;
import com.FenraDor.PeltaTixSG4.PeltaTixScreen2;
import com.FenraDor.PeltaTixSG4.SoundbankDownloadScreen;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SoundbankDownloadTest extends AppTestBase {

    /** Launches, waits for the Download Soundbank button and taps it. */
    private void openDownload() {
        host.launch();
        assertTrue(host.runUntil(() -> host.activity.newSoundbankAvailable && host.activity.setupComplete));
        // After both flags are set, the app runs 100 more steps before the tap at y 850 on the
        // Download Soundbank button.
        host.run(100);
        host.tap(360, 850);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof SoundbankDownloadScreen));
    }

    private boolean installed() {
        // Version 1 is the bank after the starting 0, so this holds only once that bank is
        // installed and the title is back.
        return host.activity.getScreen() instanceof PeltaTixScreen2 && host.activity.gameSession.getSoundbankVersion() == 1;
    }

    @Test
    public void watchedVideoDownloadsAndUnpacksTheNextBank() {
        AppHost.writeBank(banks, 1, "GhostBox11.mp3", "GhostBox12.mp3");
        openDownload();
        host.tap(360, 870);
        assertTrue(host.runUntil(this::installed));
        assertTrue(host.activity.rewardedVideoShown);
        // The folder must hold exactly the two archive entries; they are sorted because File.list
        // gives no fixed order.
        assertEquals(Arrays.asList("GhostBox11.mp3", "GhostBox12.mp3"), Arrays.asList(new File(SettingsStore.soundBankDir).list()).stream().sorted().toList());
        // the title that follows scans the sounds again
        assertTrue(host.runUntil(() -> Assets.soundFiles.size() == 5));
        assertTrue(host.runUntil(() -> "Soundbank download complete".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void failedDownloadKeepsTheLevelAndSaysSo() {
        // the server lists bank 2 but has no bank 1 to give
        AppHost.writeBank(banks, 2, "GhostBox21.mp3");
        openDownload();
        host.tap(360, 870);
        // Both must hold at once: the title is back, and an alert with the failure message is
        // among every dialog shown so far.
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen2 && ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof AlertDialog && "Soundbank download failed, please try again later".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))));
        assertEquals(0, host.activity.gameSession.getSoundbankVersion());
        assertFalse(ShadowToast.showedToast("Soundbank download complete"));
    }

    @Test
    public void entryLeavingTheFolderIsSkipped() {
        // The test looks for the ../ entry in SettingsStore.baseDir and expects it absent, while
        // the normal entry beside it is still unpacked. So one bad entry does not stop the
        // install.
        AppHost.writeBank(banks, 1, "../GhostBox99.mp3", "GhostBox11.mp3");
        openDownload();
        host.tap(360, 870);
        assertTrue(host.runUntil(this::installed));
        assertFalse(new File(SettingsStore.baseDir, "GhostBox99.mp3").exists());
        assertTrue(new File(SettingsStore.soundBankDir, "GhostBox11.mp3").exists());
    }

    @Test
    public void subscriberDownloadsWithoutVideo() {
        AppHost.writeBank(banks, 1, "GhostBox11.mp3");
        // The monthly subscription is owned before launch, with the app's payload, so the startup
        // inventory query already finds it.
        BillingHelper.owned.put(BillingActivity.MONTHLY_SKU, new PurchaseRecord(BillingActivity.MONTHLY_SKU, true, BillingActivity.DEVELOPER_PAYLOAD));
        openDownload();
        assertTrue(host.activity.gameSession.isSubscribed());
        host.tap(360, 870);
        assertTrue(host.runUntil(this::installed));
        // A subscriber's tap downloads straight away, without the rewarded video.
        assertFalse(host.activity.rewardedVideoShown);
    }

    @Test
    public void withoutALoadedVideoWatchVideoDoesNothingAndMaybeLaterGoesBack() {
        AppHost.writeBank(banks, 1, "GhostBox11.mp3");
        openDownload();
        // Swaps in a new ad on which loadAd was never called, so isLoaded is false when the button
        // is tapped.
        host.activity.rewardedVideoAd = new RewardedVideoAd(host.activity);
        host.tap(360, 870);
        // Runs on for a while to show that the tap neither unlocks the download nor leaves the
        // screen.
        host.run(300);
        assertFalse(BillingActivity.downloadUnlocked);
        assertTrue(host.activity.getScreen() instanceof SoundbankDownloadScreen);
        // The tap at y 1000 goes back to the title.
        host.tap(360, 1000);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen2));
    }
}
