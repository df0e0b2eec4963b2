/*
 * Checks the path from launch to the title: the assets loaded, the startup update check against
 * the soundbank folder with its outcome, and the link behind the Facebook icon. runUpdateCheck
 * waits for the update check's progress dialog to close, then runs 100 more steps before any flags
 * and toasts are read.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import app.peltatix.core.Pixmap;
import com.FenraDor.PeltaTixSG4.Assets;
import com.FenraDor.PeltaTixSG4.PeltaTixScreen2;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TitleScreenTest extends AppTestBase {

    /** Runs the app until the startup update check has dismissed its dialog. */
    private void runUpdateCheck() {
        // Dialogs stay in the shown list after dismissal, so a ProgressDialog there that is no
        // longer showing marks the check as finished.
        assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && !d.isShowing())));
        host.run(100);
    }

    @Test
    public void launchReachesTitleWithEveryImageAndWritesSettings() throws Exception {
        host.launch();
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen2));
        // Reads each public Pixmap field of Assets as a static value through reflection; any field
        // still null fails with its name.
        for (Field field : Assets.class.getFields()) {
            if (field.getType() == Pixmap.class) {
                assertNotNull(field.getName(), field.get(null));
            }
        }
        assertTrue(host.runUntil(() -> Assets.soundFiles != null && Assets.soundFiles.size() == 3));
        // A first launch with no settings file saves count 1 and 0 in the other four fields.
        assertEquals("1**0**0**0**0**", AppHost.settings());
        assertEquals(Arrays.asList("dds/GhostBox1.mp3", "dds/GhostBox2.mp3", "dds/GhostBox3.mp3"), Assets.soundFiles);
    }

    @Test
    public void newerBankOnServerShowsDownloadButtonAndToast() throws Exception {
        AppHost.writeBank(banks, 1, "GhostBox10.mp3");
        AppHost.writeBank(banks, 2, "GhostBox20.mp3");
        // The folder holds banks 1 and 2 and the saved version is 0, so the toast names bank 1,
        // the next one, not the highest.
        host.launch();
        runUpdateCheck();
        Dialog check = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals("Checking For Updates", shadowOf(check).getTitle());
        assertTrue(host.activity.updateCheckSucceeded);
        assertTrue(host.activity.newSoundbankAvailable);
        assertEquals("Soundbank 1 is available for download, click on the Download Soundbank button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNewerBankGivesNoButtonAndNoToast() {
        host.launch();
        runUpdateCheck();
        assertTrue(host.activity.updateCheckSucceeded);
        assertFalse(host.activity.newSoundbankAvailable);
        // With an empty folder, no toast at all is shown.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void unreachableServerFailsTheUpdateCheck() throws Exception {
        AppHost.writeBank(banks, 1, "GhostBox10.mp3");
        // Stopping the server before launch makes the check fail even though a newer bank is in
        // the folder.
        host.server.stop();
        host.launch();
        runUpdateCheck();
        assertFalse(host.activity.updateCheckSucceeded);
        assertFalse(host.activity.newSoundbankAvailable);
    }

    @Test
    public void facebookIconOpensItsPage() {
        host.launch();
        host.run(200);
        // The tap lands at (173, 1108).
        host.tap(360 - 225 + 38, 1070 + 38);
        Intent intent = null;
        // Polls up to 100 rounds of 10 steps each. Each non-VIEW intent is discarded, since
        // getNextStartedActivity removes what it returns.
        for (int i = 0; i < 100 && intent == null; i++) {
            host.run(10);
            intent = shadowOf(host.activity).getNextStartedActivity();
            if (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
                intent = null;
            }
        }
        assertNotNull(intent);
        assertEquals("http://www.facebook.com/PhantomLabs", intent.getDataString());
    }
}
