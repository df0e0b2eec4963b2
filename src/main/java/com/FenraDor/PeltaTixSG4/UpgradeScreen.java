/*
 * Shows an upgrade offer with four stacked image buttons and turns taps on them into session
 * changes and store visits. update only draws, while render reads the touch regions and passes
 * them to handleTouches, which tests each type 1 touch against the drawn area of each button. The
 * two store buttons and Close disable the trial, and Later resets the launch count instead. After
 * setting the next screen, each store button also opens a listing through openStoreListing.
 */
package com.FenraDor.PeltaTixSG4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import java.util.List;

import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.Screen;
import app.peltatix.core.TouchRegions;
import app.screen.BillingActivity;

/**
 * Every button returns to PeltaTixScreen and clears showUpgradeScreen. Later postpones the
 * prompt, and the others dismiss it.
 */
public class UpgradeScreen extends Screen {
    /**
     * Cast to BillingActivity to reach gameSession and to start intents.
     */
    private GameHost host;
    private int screenWidth;
    private int screenHeight;

    /**
     * The screen size is captured once here; the button positions are centered on this width.
     */
    public UpgradeScreen(GameHost host) {
        super(host);
        this.host = host;
        screenWidth = host.getGraphics().getWidth();
        screenHeight = host.getGraphics().getHeight();
    }

    /**
     * The buttons sit at y 500, 700, 900 and 1050, each as tall as its image. Both edges are
     * strict, so for a 300 px wide button on a 720 px screen, x from 211 to 509 hits. Nothing
     * returns after a hit, so the remaining buttons and touch entries in the list are still tested
     * in the same call. deltaTime is not read.
     */
    private void handleTouches(List<TouchRegions.Bounds> touchRegions, float deltaTime) {
        int len = touchRegions.size();
        for(int i = 0; i < len; i++) {
            TouchRegions.Bounds bounds = touchRegions.get(i);
            if(bounds.type == 1) {
                int x = bounds.x;
                int y = bounds.y;
                if (x > (this.screenWidth / 2 - Assets.playStoreButton.getWidth() / 2) && (x < (this.screenWidth / 2 - Assets.playStoreButton.getWidth() / 2) + Assets.playStoreButton.getWidth())) {
                    if (y > 500 && y < 500 + Assets.playStoreButton.getHeight()) {
                        ((BillingActivity)this.host).gameSession.disableTrial();
                        Assets.showUpgradeScreen = false;
                        // The next screen is set before the store intent is started, so the screen
                        // change has already been requested when the listing opens.
                        this.host.setScreen(new PeltaTixScreen(this.host), true);
                        openStoreListing(true);
                    }
                }
                if (x > (this.screenWidth / 2 - Assets.amazonButton.getWidth() / 2) && (x < (this.screenWidth / 2 - Assets.amazonButton.getWidth() / 2) + Assets.amazonButton.getWidth())) {
                    if (y > 700 && y < 700 + Assets.amazonButton.getHeight()) {
                        ((BillingActivity)this.host).gameSession.disableTrial();
                        Assets.showUpgradeScreen = false;
                        this.host.setScreen(new PeltaTixScreen(this.host), true);
                        openStoreListing(false);
                    }
                }
                if (x > (this.screenWidth / 2 - Assets.laterButton.getWidth() / 2) && (x < (this.screenWidth / 2 - Assets.laterButton.getWidth() / 2) + Assets.laterButton.getWidth())) {
                    if (y > 900 && y < 900 + Assets.laterButton.getHeight()) {
                        ((BillingActivity)this.host).gameSession.resetLaunchCount();
                        Assets.showUpgradeScreen = false;
                        this.host.setScreen(new PeltaTixScreen(this.host), true);
                    }
                }
                if (x > (this.screenWidth / 2 - Assets.closeButton.getWidth() / 2) && (x < (this.screenWidth / 2 - Assets.closeButton.getWidth() / 2) + Assets.closeButton.getWidth())) {
                    if (y > 1050 && y < 1050 + Assets.closeButton.getHeight()) {
                        ((BillingActivity)this.host).gameSession.disableTrial();
                        Assets.showUpgradeScreen = false;
                        this.host.setScreen(new PeltaTixScreen(this.host), true);
                    }
                }
            }
        }
    }

    @Override
    public void resume() {
    }

    /**
     * Only draws; taps are handled in render.
     */
    @Override
    public void update(float deltaTime) {
        Graphics graphics = this.host.getGraphics();
        graphics.clear(Color.BLACK);

        graphics.drawPixmap(Assets.logo, screenWidth /2 - Assets.logo.getWidth()/2, 20);
        graphics.drawPixmap(Assets.headerBar, 0, 130);

        graphics.drawPixmap(Assets.upgradeTitle,screenWidth /2 - Assets.upgradeTitle.getWidth()/2, 270);

        // These y positions must match the hit tests in handleTouches, or taps will miss the
        // buttons.
        graphics.drawPixmap(Assets.playStoreButton,screenWidth /2 - Assets.playStoreButton.getWidth()/2, 500);
        graphics.drawPixmap(Assets.amazonButton,screenWidth /2 - Assets.amazonButton.getWidth()/2, 700);
        graphics.drawPixmap(Assets.laterButton,screenWidth /2 - Assets.laterButton.getWidth()/2, 900);

        graphics.drawPixmap(Assets.closeButton,screenWidth /2 - Assets.closeButton.getWidth()/2, 1050);
    }

    /**
     * playStore true opens the Play Store listing, false the Amazon one.
     */
    public void openStoreListing(boolean playStore) {
        // If no app can handle the view intent, the exception is swallowed, nothing opens, and the
        // screen change made earlier still stands.
        try {
            ((BillingActivity)this.host).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playStore ? "https://play.google.com/store/apps/details?id=com.FenraDor.PeltaTixSG4" : "https://www.amazon.com/gp/mas/dl/android?p=com.FenraDor.PeltaTixSG4")));
        }
        catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float deltaTime) {
        // The region list is fetched outside the try, so an exception from getRegions is not
        // caught here.
        List<TouchRegions.Bounds> touchRegions = this.host.getInput().getRegions();
        try {
            // Exceptions from touch handling end this frame's touches and are printed.
            handleTouches(touchRegions, deltaTime);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onBackPressed() {
    }
}
