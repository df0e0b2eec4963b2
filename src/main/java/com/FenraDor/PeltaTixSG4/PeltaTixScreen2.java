/*
 * Runs the start screen. Each call to update redraws the background, the buttons, the footer, the
 * social icons and an animated graph. Each call to render handles runtime permissions, opens the
 * session once they pass, steps the sweep line and routes taps. State is shared two ways: flags on
 * the BillingActivity behind host (the ask and granted flags, newSoundbankAvailable and
 * gameSession), and this object's one-shot flags, which let each startup step happen once per
 * instance. After the permission gate first passes, render starts the session, may post
 * AdPromptTask at once, and posts ReloadTask on the next frame. checkForUpdates expects
 * showProgressDialog to have run first, because it dismisses that dialog when the version fetch
 * ends.
 */
package com.FenraDor.PeltaTixSG4;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.Screen;
import app.peltatix.core.TouchRegions;
import app.screen.BillingActivity;

public class PeltaTixScreen2 extends Screen
{
    /**
     * Created by showProgressDialog and dismissed at the end of checkForUpdates; it stays null
     * until showProgressDialog runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Offset of the sweep line from the graph's left edge plus 2 px. render keeps it within 0 to
     * nGraphWidth-4, and drawGraph reads it.
     */
    private int sweepPosition = 0;
    /**
     * 0 moves the sweep right and 1 moves it left; render flips it at each end.
     */
    private int sweepDirection = 0;
    /**
     * Set once ReloadTask has been posted. The two-argument constructor with runStartup false
     * presets it, so that instance never posts ReloadTask.
     */
    private boolean startupHandled = false;
    /**
     * Set true when checkForUpdates finishes, whether or not the fetch succeeded.
     */
    private boolean updateCheckDone = false;
    /**
     * Cleared when AdPromptTask is posted, so this instance shows the ad prompt at most once.
     */
    private boolean adPromptPending = true;
    /**
     * Only ever set to true, in render, once every gated flag on the activity is true; it never
     * goes back to false.
     */
    private boolean permissionsReady = false;
    /**
     * Graph frame in screen pixels, with a 150 px margin on each side: a 720 px wide screen gives
     * a 420 px wide frame.
     */
    private int nGraphLeft;
    private int nGraphTop;
    private int nGraphWidth;
    private int nGraphHeight;
    private int nScreenWidth;
    private int nScreenHeight;
    /**
     * The game host. Methods here cast it to BillingActivity to reach activity state and start
     * intents, so any other host type makes those casts throw.
     */
    GameHost host;

    Paint whitePaint;
    /**
     * Both black paints are centered, so each footer line is drawn around the screen's horizontal
     * middle.
     */
    Paint blackPaint;
    Paint smallBlackPaint;

    public PeltaTixScreen2(GameHost game) {
        super(game);

        whitePaint = new Paint();
        whitePaint.setTextSize(30);
        whitePaint.setTextAlign(Paint.Align.LEFT);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        blackPaint = new Paint();
        blackPaint.setTextSize(30);
        blackPaint.setTextAlign(Paint.Align.CENTER);
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);

        smallBlackPaint = new Paint();
        smallBlackPaint.setTextSize(25);
        smallBlackPaint.setTextAlign(Paint.Align.CENTER);
        smallBlackPaint.setAntiAlias(true);
        smallBlackPaint.setColor(Color.BLACK);

        this.host = game;

        // The screen size is read only in the constructors, so the layout fields never follow a
        // later size change.
        nScreenWidth = game.getGraphics().getWidth();
        nScreenHeight = game.getGraphics().getHeight();

        nGraphLeft = 150;
        nGraphTop = 300;
        nGraphWidth = nScreenWidth - 300;
        nGraphHeight = 100;
    }

    /**
     * Same as the other constructor except the graph top is 350 instead of 300, and runStartup
     * false suppresses the startup task.
     */
    public PeltaTixScreen2(GameHost game, boolean runStartup) {
        super(game);
        this.host = game;

        whitePaint = new Paint();
        whitePaint.setTextSize(30);
        whitePaint.setTextAlign(Paint.Align.LEFT);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        blackPaint = new Paint();
        blackPaint.setTextSize(30);
        blackPaint.setTextAlign(Paint.Align.CENTER);
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);

        smallBlackPaint = new Paint();
        smallBlackPaint.setTextSize(25);
        smallBlackPaint.setTextAlign(Paint.Align.CENTER);
        smallBlackPaint.setAntiAlias(true);
        smallBlackPaint.setColor(Color.BLACK);

        nScreenWidth = game.getGraphics().getWidth();
        nScreenHeight = game.getGraphics().getHeight();

        nGraphLeft = 150;
        nGraphTop = 350;
        nGraphWidth = nScreenWidth - 300;
        nGraphHeight = 100;

        if (!runStartup) {
            startupHandled = true;
        }

    }

    /**
     * Returns true only when the touch point lies strictly inside the box and at least one pixel
     * short of its right and bottom edges. With x 200 and dX 100, touch x from 201 to 298 matches,
     * while 200 and 299 do not.
     */
    private boolean isInside(TouchRegions.Bounds bounds, int x, int y, int dX, int dY) {
        if ((bounds.x >  x) && (bounds.x < (x + dX) - 1)) {
            if ((bounds.y > y) && (bounds.y < (y + dY) - 1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void resume() {

    }

    /**
     * Redraws the whole screen from scratch on each call; the sweep position advances in render,
     * not here.
     */
    @Override
    public void update(float deltaTime) {
        Graphics graphics = this.host.getGraphics();
        graphics.clear(Color.BLACK);

        graphics.drawPixmap(Assets.background, 0, 0);
        graphics.drawPixmap(Assets.logo, nScreenWidth /2 - Assets.logo.getWidth()/2, 20);
        graphics.drawPixmap(Assets.headerBar, 0, 130);
        graphics.drawPixmap(Assets.menuButton, (nScreenWidth /2) - Assets.menuButton.getWidth()/2, 475);
        graphics.drawPixmap(Assets.startButton, nScreenWidth /2 - Assets.startButton.getWidth()/2, 550);

        // The download button is drawn only while the activity reports a newer soundbank, the same
        // condition the tap check in render uses.
        if (((BillingActivity)this.host).newSoundbankAvailable)
        {
            graphics.drawPixmap(Assets.downloadButton, nScreenWidth /2 - Assets.downloadButton.getWidth()/2, 800);
        }

        graphics.drawText("Copyright © 2014 - All Rights Reserved", nScreenWidth /2, 970, blackPaint);
        graphics.drawText("Phantom Labs (R) - www.phantomlabs.example", nScreenWidth /2, 1010, blackPaint);
        graphics.drawText("Leading Innovation in ITC Mobile Software", nScreenWidth /2, 1050, smallBlackPaint);
        graphics.drawPixmap(Assets.cornerLogo, nScreenWidth - 128 - 20, 1027);
        graphics.drawPixmap(Assets.cornerLogo, 20, 1027);

        graphics.drawPixmap(Assets.facebookIcon, nScreenWidth /2 - 225, 1070);
        graphics.drawPixmap(Assets.twitterIcon, nScreenWidth /2 - 100, 1070);
        graphics.drawPixmap(Assets.websiteIcon, nScreenWidth /2 + 25, 1070);
        graphics.drawPixmap(Assets.youtubeIcon, nScreenWidth /2 + 150, 1070);

        // The graph is drawn after the background so it stays on top of it.
        drawGraph(graphics);

        // Pauses the drawing thread about 2 ms each frame; an interrupt is printed and the frame
        // still ends normally.
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the frame, a dark green grid and the sweep line. Vertical lines fall every 20 px for i
     * from 1 to width/20-1, so a 420 px frame gets lines at 20 through 400. Four horizontal lines
     * at 20, 40, 60 and 80 px split the 100 px height.
     */
    public void drawGraph(Graphics graphics)
    {
        graphics.drawRect(nGraphLeft, nGraphTop, nGraphWidth, nGraphHeight);

        int i;
        for (i=1; i<this.nGraphWidth/20; i++) {
            graphics.drawLine(this.nGraphLeft + 20*i, this.nGraphTop+2, this.nGraphLeft + 20*i, this.nGraphTop + this.nGraphHeight - 2, Color.rgb(0,80,0));
        }

        for (i=1; i<5; i++) {
            graphics.drawLine(this.nGraphLeft + 2, this.nGraphTop + 20*i, this.nGraphLeft + this.nGraphWidth - 2, this.nGraphTop + 20*i, Color.rgb(0,80,0));
        }

        // The moving sweep line
        graphics.drawLine(this.nGraphLeft + 2+this.sweepPosition, this.nGraphTop + 4, this.nGraphLeft + 2+this.sweepPosition, this.nGraphTop + this.nGraphHeight - 5, Color.GREEN);

    }

    @Override
    public void pause() {
    }

    /**
     * Each call runs permission handling, then the session gate, the ad prompt, the sweep step and
     * touch routing, in that order. A screen change returns at once, so later entries in the touch
     * list are not examined.
     */
    @Override
    public void render(float deltaTime) {
        try {
            // ReloadTask is posted to the UI thread exactly once, on the first frame after
            // permissions become ready.
            if (permissionsReady && !startupHandled) {
                startupHandled = true;
                ((BillingActivity)this.host).runOnUiThread(new ReloadTask(this));
            }
            // Ask for each permission in turn until all are granted
            if (!permissionsReady) {
                // Each ask flag is cleared before its check, so this method asks for that
                // permission at most once while the flag stays false. An already granted
                // permission sets both its numbered and named flags here; when a request is sent
                // instead, this method sets neither flag.
                if (((BillingActivity)this.host).askAudio) {
                    ((BillingActivity)this.host).askAudio = false;
                    // Each request code matches the numbered flag for that permission: audio 2,
                    // wake lock 4, network state 5, internet 3, write 1 and read 0.
                    if (ContextCompat.checkSelfPermission((BillingActivity)this.host, "android.permission.RECORD_AUDIO") != 0) {
                        ActivityCompat.requestPermissions((BillingActivity)this.host, new String[]{"android.permission.RECORD_AUDIO"}, 2);
                    } else {
                        ((BillingActivity) this.host).permission2Granted = true;
                        ((BillingActivity) this.host).audioGranted = true;
                    }
                }

                if (((BillingActivity)this.host).askWakeLock) {
                    ((BillingActivity) this.host).askWakeLock = false;
                    if (ContextCompat.checkSelfPermission((BillingActivity) this.host, "android.permission.WAKE_LOCK") != 0) {
                        ActivityCompat.requestPermissions((BillingActivity) this.host, new String[]{"android.permission.WAKE_LOCK"}, 4);
                    } else {
                        ((BillingActivity) this.host).permission4Granted = true;
                        ((BillingActivity)this.host).wakeLockGranted = true;
                    }
                }

                if (((BillingActivity) this.host).askNetworkState) {
                    ((BillingActivity) this.host).askNetworkState = false;
                    if (ContextCompat.checkSelfPermission((BillingActivity) this.host, "android.permission.ACCESS_NETWORK_STATE") != 0) {
                        ActivityCompat.requestPermissions((BillingActivity) this.host, new String[]{"android.permission.ACCESS_NETWORK_STATE"}, 5);
                    } else {
                        ((BillingActivity) this.host).permission5Granted = true;
                        ((BillingActivity) this.host).networkStateGranted = true;
                    }
                }

                if (((BillingActivity) this.host).askInternet) {
                    ((BillingActivity) this.host).askInternet = false;
                    if (ContextCompat.checkSelfPermission((BillingActivity) this.host, "android.permission.INTERNET") != 0) {
                        ActivityCompat.requestPermissions((BillingActivity) this.host, new String[]{"android.permission.INTERNET"}, 3);
                    } else {
                        ((BillingActivity) this.host).permission3Granted = true;
                        ((BillingActivity) this.host).internetGranted = true;
                    }
                }

                // Storage write is asked only after audio is granted, and read only after write.
                // This keeps one dialog at a time in that chain.
                if (((BillingActivity)this.host).audioGranted) {
                    if (((BillingActivity)this.host).askWrite) {
                        ((BillingActivity)this.host).askWrite = false;
                        // On SDK levels above 28, write here and read below are marked granted
                        // without asking.
                        if (Build.VERSION.SDK_INT > 28) {
                            ((BillingActivity)this.host).permission1Granted = true;
                            ((BillingActivity)this.host).writeGranted = true;
                        } else if (ContextCompat.checkSelfPermission(((BillingActivity)this.host), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            ActivityCompat.requestPermissions(((BillingActivity)this.host), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        } else {
                            ((BillingActivity)this.host).permission1Granted = true;
                            ((BillingActivity)this.host).writeGranted = true;
                        }
                    }

                    if (((BillingActivity)this.host).writeGranted) {
                        if (((BillingActivity)this.host).askRead) {
                            ((BillingActivity)this.host).askRead = false;
                            if (Build.VERSION.SDK_INT > 28) {
                                ((BillingActivity)this.host).permission0Granted = true;
                                ((BillingActivity)this.host).readGranted = true;
                            } else if (ContextCompat.checkSelfPermission((BillingActivity)this.host, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                ActivityCompat.requestPermissions((BillingActivity)this.host, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                            } else {
                                ((BillingActivity)this.host).permission0Granted = true;
                                ((BillingActivity)this.host).readGranted = true;
                            }
                        }

                    }
                }
            }

            // The gate checks audio, write, read and internet in both their named and numbered
            // forms. The wake lock and network state flags take no part, so the screen gets past
            // the gate without them.
            if (((BillingActivity)this.host).audioGranted && ((BillingActivity)this.host).writeGranted && ((BillingActivity)this.host).readGranted && ((BillingActivity)this.host).internetGranted && ((BillingActivity)this.host).permission2Granted && ((BillingActivity)this.host).permission0Granted && ((BillingActivity)this.host).permission3Granted && ((BillingActivity)this.host).permission1Granted) {
                // startSession() runs only on the first frame that passes the gate.
                if (!permissionsReady) {
                    ((BillingActivity)this.host).startSession();
                }

                permissionsReady = true;
            }

            // The prompt needs the gate passed and a session that is not subscribed and has the
            // prompt enabled. The flag is cleared before posting, so later frames never post it
            // again.
            if (permissionsReady && adPromptPending && !((BillingActivity)this.host).gameSession.isSubscribed() && ((BillingActivity)this.host).gameSession.isAdPromptEnabled()) {
                adPromptPending = false;
                new Handler(Looper.getMainLooper()).post(new AdPromptTask(this));
            }

            // Move the sweep line back and forth across the graph
            // Bounces 6 px per frame between 0 and width-4. With the 2 px offset, the line stays
            // inside the frame. A 420 px graph turns at 416.
            if (this.sweepDirection == 0) {
                this.sweepPosition += 6;
                if (this.sweepPosition > this.nGraphWidth-4) {
                    this.sweepPosition = this.nGraphWidth-4;
                    this.sweepDirection = 1;
                }
            } else {
                this.sweepPosition -= 6;
                if (this.sweepPosition < 0) {
                    this.sweepPosition = 0;
                    this.sweepDirection = 0;
                }
            }

            // Only entries with type 1 are tested; other entries are skipped.
            List<TouchRegions.Bounds> touchRegions = this.host.getInput().getRegions();
            int count = touchRegions.size();

            for (int i = 0; i < count; ++i) {
                TouchRegions.Bounds bounds = touchRegions.get(i);
                if (bounds.type == 1) {
                    // Start's hit box runs 250 px down from y 550 and is tested before Menu's box,
                    // which starts at y 475. A tap at y 560 that lies inside both therefore goes
                    // to Start.
                    if (isInside(bounds, (this.nScreenWidth /2) - Assets.startButton.getWidth()/2, 550, Assets.startButton.getWidth(), 250)) {
                        // showUpgradeScreen routes Start to UpgradeScreen instead of
                        // PeltaTixScreen.
                        if (Assets.showUpgradeScreen) {
                            this.host.setScreen(new UpgradeScreen(this.host), false);
                        } else {
                            this.host.setScreen(new PeltaTixScreen(this.host), true);
                        }
                        return;
                    }

                    if (isInside(bounds, (this.nScreenWidth /2) - Assets.menuButton.getWidth()/2, 475, Assets.menuButton.getWidth(), 100)) {
                        this.host.setScreen(new MainMenuScreen(this.host), false);
                        return;
                    }

                    // Uses the same flag that controls drawing the button, so a tap there does
                    // nothing while no newer soundbank is known.
                    if (((BillingActivity)this.host).newSoundbankAvailable && isInside(bounds, (this.nScreenWidth /2) - Assets.downloadButton.getWidth()/2, 800, Assets.downloadButton.getWidth(), 100))
                    {
                        this.host.setScreen(new SoundbankDownloadScreen(this.host), false);
                        return;
                    }

                    // The four link taps open a view intent and do not return, so the loop carries
                    // on with the remaining touch entries.
                    if (isInside(bounds, (this.nScreenWidth /2) - 225, 1060, 77, 77)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/PhantomLabs"));
                        ((BillingActivity)this.host).startActivity(intent);
                    }

                    if (isInside(bounds, (this.nScreenWidth /2) - 100, 1060, 77, 77)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.twitter.com/PhantomLabs"));
                        ((BillingActivity)this.host).startActivity(intent);
                    }

                    if (isInside(bounds, (this.nScreenWidth /2) + 150, 1060, 77, 77)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/PhantomLabs"));
                        ((BillingActivity)this.host).startActivity(intent);
                    }

                    if (isInside(bounds, (this.nScreenWidth /2) + 25, 1060, 77, 77)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.phantomlabs.example"));
                        ((BillingActivity)this.host).startActivity(intent);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception ends this frame's render.
            ex.printStackTrace();
        }

    }

    @Override
    public void dispose() {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Loads the sound list, then reads the latest version number over HTTP, blocking the calling
     * thread until the reply ends. The reply's lines are joined without separators, so "1" and "2"
     * on two lines read as 12. That number is compared with the session's soundbank version; an
     * empty reply or any non-numeric text throws and is counted as a failure.
     */
    public void checkForUpdates() {
        ((BillingActivity)this.host).gameSession.loadSoundList();

        // Set before the fetch and cleared on any failure, including a non-numeric reply.
        ((BillingActivity)this.host).updateCheckSucceeded = true;
        try (BufferedReader dataInputStream = new BufferedReader(new InputStreamReader(new URL("http://www.phantomlabs.example/getlatestsoundbankforsg4.php").openStream()))) {
            String str = "";

            while (true) {
                String readLine = dataInputStream.readLine();
                if (readLine == null) {
                    break;
                }
                str = str + readLine;
            }

            // Only a strictly newer version sets newSoundbankAvailable. Nothing here clears it.
            if (Integer.parseInt(str) > ((BillingActivity)this.host).gameSession.getSoundbankVersion()) {
                ((BillingActivity)this.host).newSoundbankAvailable = true;
            }
        } catch (Exception ex) {
            ((BillingActivity)this.host).updateCheckSucceeded = false;
        }

        // Reached on success and failure alike, because the catch above takes every exception.
        this.progressDialog.dismiss();

        // Reads the activity flag, so the toast is also posted when an earlier check had already
        // set it.
        if (((BillingActivity)this.host).newSoundbankAvailable)
        {
            ((BillingActivity)this.host).runOnUiThread(new SoundbankToast(this));
        }

        this.updateCheckDone = true;
    }

    /**
     * The dialog is bound to the activity and set not to cancel, so a back press cannot close it;
     * it stays up until checkForUpdates dismisses it.
     */
    public void showProgressDialog() {
        this.progressDialog = new ProgressDialog(((BillingActivity)this.host));
        this.progressDialog.setTitle("Checking For Updates");
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
