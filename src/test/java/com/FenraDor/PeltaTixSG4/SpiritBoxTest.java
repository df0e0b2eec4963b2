/*
 * Exercises the spirit box screen reached by Start: the wait for the interstitial, clip playback,
 * the reverb buttons, the sweep knob and the two ways back to the title. The @Before method waits
 * for the three bundled sound files, so the box has clips to play. start() waits until the box
 * screen is current with paused set.
 */
package com.FenraDor.PeltaTixSG4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.peltatix.core.SoundPlayer;
import app.screen.AppTestBase;

import org.junit.Before;
import org.junit.Test;

public class SpiritBoxTest extends AppTestBase {
    @Before
    public void launch() {
        host.launch();
        assertTrue(host.runUntil(() -> Assets.soundFiles != null && Assets.soundFiles.size() == 3));
    }

    /** Taps Start and runs until the spirit box is active. */
    private PeltaTixScreen start() {
        host.tap(360, 650);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen && host.activity.getScreen().paused));
        return (PeltaTixScreen) host.activity.getScreen();
    }

    @Test
    public void startOpensTheBoxAfterTheInterstitialAndClipsFollowOneAnother() throws Exception {
        host.tap(360, 650);
        // Polls with Thread.sleep rather than host.run, for up to 500 x 10 ms, so queued
        // main-thread work, the interstitial included, is left unrun.
        for (int i = 0; i < 500 && !(host.activity.getScreen() instanceof PeltaTixScreen); i++) {
            Thread.sleep(10);
        }
        // a non-subscriber's box waits for the interstitial, shown on the main thread, to close
        assertFalse(host.activity.getScreen().paused);
        assertTrue(host.runUntil(() -> host.activity.getScreen().paused));
        PeltaTixScreen box = (PeltaTixScreen) host.activity.getScreen();

        assertTrue(host.runUntil(() -> box.player != null && box.player.isPlaying()));
        SoundPlayer first = box.player;
        // A later clip needs a new player object that is playing, and the first player must still
        // report loaded.
        assertTrue(host.runUntil(() -> box.player != null && box.player != first && box.player.isPlaying()));
        assertTrue(first.isLoaded());
    }

    @Test
    public void reverbWrapsBothWays() {
        PeltaTixScreen box = start();
        // The first tap must take roomIndex to 6 and the next from 6 to 0, wrapping past each end.
        host.tap(85, 660);
        assertTrue(host.runUntil(() -> box.roomIndex == 6));
        host.tap(255, 660);
        assertTrue(host.runUntil(() -> box.roomIndex == 0));
    }

    @Test
    public void knobPressAndDragGiveTheSameSweepCappedAt100() {
        PeltaTixScreen box = start();
        host.drag(360, 515, 700, 515);
        // The drag ends at x 700, but the knob stops at 720 - 200 + 40 = 560 with the sweep at
        // 100. A press at 600, past that stop, keeps the sweep at 100.
        assertTrue(host.runUntil(() -> box.knobX == 720 - 200 + 40));
        assertEquals(100, box.sweepPercent);
        host.tap(600, 515);
        host.run(100);
        assertEquals(100, box.sweepPercent);
    }

    @Test
    public void stopReleasesThePlayerAndReturnsToTitle() {
        PeltaTixScreen box = start();
        assertTrue(host.runUntil(() -> box.player != null));
        host.tap(255, 345);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen2));
        // Stop must also clear the box's player, not only change the screen.
        assertNull(box.player);
    }

    @Test
    public void goingAwayReturnsToTitle() {
        PeltaTixScreen box = start();
        assertTrue(host.runUntil(() -> box.player != null));
        // away() brings back the title without any tap, and the player is cleared just as Stop
        // clears it.
        host.away();
        assertTrue(host.activity.getScreen() instanceof PeltaTixScreen2);
        assertNull(box.player);
    }
}
