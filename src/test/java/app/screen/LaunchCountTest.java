/*
 * Checks the launch counter kept in the first field of the saved settings string, a run of five
 * values each ending in "**". Each call to launch closes the running activity, launches anew and
 * waits until setup is done and the file begins with the expected prefix. start then taps Start
 * and waits for the screen that tap leads to. AppHost.writeSettings seeds the file so that a test
 * can begin at any count.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.FenraDor.PeltaTixSG4.Assets;
import com.FenraDor.PeltaTixSG4.PeltaTixScreen;
import com.FenraDor.PeltaTixSG4.UpgradeScreen;


import org.junit.Test;

public class LaunchCountTest extends AppTestBase {

    /** Launches and runs until the settings have been loaded and saved as expected. */
    private void launch(String expected) {
        host.close();
        host.launch();
        // Waiting on the prefix as well as on setupComplete makes the check pass only once the
        // expected settings are saved; the prefix doubles as the assertion message.
        assertTrue(expected, host.runUntil(() -> host.activity.setupComplete && AppHost.settings().startsWith(expected)));
    }

    /** Taps Start on the title and runs until the given screen is current. */
    private void start(Class<?> screen) {
        host.tap(360, 650);
        assertTrue(host.runUntil(() -> screen.isInstance(host.activity.getScreen())));
    }

    @Test
    public void twelfthLaunchMakesStartOpenTheUpgradeScreen() {
        // From an empty folder, eleven launches save the counts 1 to 11 and leave the upgrade flag
        // off; the twelfth saves 0 and sets it.
        for (int i = 1; i <= 11; i++) {
            launch(i + "**");
        }
        assertFalse(Assets.showUpgradeScreen);
        launch("0**");
        assertTrue(Assets.showUpgradeScreen);
        start(UpgradeScreen.class);
    }

    @Test
    public void laterStartsTheCountOver() throws Exception {
        // Seeding 11 makes the very next launch the twelfth, which saves 0 and makes Start open
        // the upgrade screen.
        AppHost.writeSettings("11**0**0**0**0**");
        launch("0**");
        start(UpgradeScreen.class);
        // the file says 5 now: Later must save the count as 0
        AppHost.writeSettings("5**0**0**0**0**");
        // After the tap at y 975, Start leads to the box screen again and the upgrade flag is off.
        host.tap(360, 975);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen));
        assertEquals("0**0**0**0**0**", AppHost.settings());
        assertFalse(Assets.showUpgradeScreen);
    }

    @Test
    public void storeButtonOpensTheListingAndStopsTheCountForGood() throws Exception {
        AppHost.writeSettings("11**0**0**0**0**");
        launch("0**");
        start(UpgradeScreen.class);
        host.tap(360, 575);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen));
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        // getNextStartedActivity removes each intent it returns, so this loop passes over any
        // intents started before the store's VIEW intent.
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent = shadowOf(host.activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals("https://play.google.com/store/apps/details?id=com.FenraDor.PeltaTixSG4", intent.getDataString());
        // A count of -1 is saved unchanged on the next launch, and Start now skips the upgrade
        // screen.
        launch("-1**");
        start(PeltaTixScreen.class);
    }

    @Test
    public void savedSettingsAreReadBack() {
        AppHost.writeSettings("3**2**1**1**0**");
        // The seeded count 3 becomes 4, and the remaining fields are read as soundbank version 2,
        // mode 1 and the ad prompt turned off; only four fields are matched.
        launch("4**2**1**1**");
        assertEquals(2, host.activity.gameSession.getSoundbankVersion());
        assertEquals(1, host.activity.gameSession.getMode());
        assertFalse(host.activity.gameSession.isAdPromptEnabled());
    }

    @Test
    public void unreadableSettingsGiveTheDefaults() {
        // A string with no "**" fields, and then one with a non-numeric field, both load as a
        // first launch: count 1 and every other field 0. So the valid 7 and 3 in the second string
        // are dropped too.
        AppHost.writeSettings("0123456789abcdef");
        launch("1**0**0**0**0**");
        AppHost.writeSettings("7**3**x**1**1**");
        launch("1**0**0**0**0**");
        assertEquals(0, host.activity.gameSession.getSoundbankVersion());
    }
}
