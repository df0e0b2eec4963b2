/*
 * Loads every image the app draws into the static Assets fields, then moves on to the first
 * working screen. All of the work sits in render: each PNG is decoded through the host's Graphics
 * as an RGB565 pixmap and stored in its Assets field, after which setScreen replaces this screen.
 * The other lifecycle methods are empty, so pausing, updating or pressing back while this screen
 * is current changes nothing.
 */
package com.FenraDor.PeltaTixSG4;

import app.screen.BillingActivity;
import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.Graphics.PixelFormat;
import app.peltatix.core.Screen;

public class AssetLoaderScreen extends Screen {
    /**
     * Only passes the host to Screen. Nothing is loaded until render is first called, so building
     * this screen reads no files.
     */
    public AssetLoaderScreen(GameHost game) {
        super(game);
    }

    /**
     * The per-frame hooks stay empty. The only work this screen does is the one-time load in
     * render.
     */
    @Override
    public void resume() {
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float deltaTime) {
        // All loading happens in the first render, and setScreen below replaces this screen, so it
        // runs once. It must finish before later screens are built, since PeltaTixScreen reads
        // Assets sizes in its constructor.
        Graphics g = game.getGraphics();
        // RGB565 packs each pixel into 16 bits with no alpha channel, so transparent areas in
        // these PNGs are not kept as transparent. Every image below uses the same format.
        Assets.play1 = g.newPixmap("play1.png", PixelFormat.RGB565);
        Assets.play2 = g.newPixmap("play2.png", PixelFormat.RGB565);
        Assets.stop1 = g.newPixmap("stop1.png", PixelFormat.RGB565);
        Assets.stop2 = g.newPixmap("stop2.png", PixelFormat.RGB565);
        Assets.next1 = g.newPixmap("next1.png", PixelFormat.RGB565);
        Assets.next2 = g.newPixmap("next2.png", PixelFormat.RGB565);
        Assets.previous1 = g.newPixmap("previous1.png", PixelFormat.RGB565);
        Assets.previous2 = g.newPixmap("previous2.png", PixelFormat.RGB565);
        Assets.logo = g.newPixmap("logo.png", PixelFormat.RGB565);
        // Several field names differ from their file names; for instance cornerLogo comes from
        // logo3.png and menuButton from removeads.png. Screens refer to the field, so swapping an
        // image means changing only the string here.
        Assets.cornerLogo = g.newPixmap("logo3.png", PixelFormat.RGB565);
        Assets.logo300 = g.newPixmap("300logo.png", PixelFormat.RGB565);
        Assets.userRecorder = g.newPixmap("userecorder.png", PixelFormat.RGB565);
        Assets.title = g.newPixmap("title.png", PixelFormat.RGB565);
        Assets.sweepLogo = g.newPixmap("sweeplogo.png", PixelFormat.RGB565);
        Assets.spectrumGraph = g.newPixmap("spectrumgraph.png", PixelFormat.RGB565);
        Assets.waveform = g.newPixmap("waveform.png", PixelFormat.RGB565);
        Assets.reverb = g.newPixmap("reverb.png", PixelFormat.RGB565);
        Assets.background = g.newPixmap("background.png", PixelFormat.RGB565);
        Assets.knob = g.newPixmap("knob.png", PixelFormat.RGB565);
        Assets.facebookIcon = g.newPixmap("facebook.png", PixelFormat.RGB565);
        Assets.twitterIcon = g.newPixmap("twitter.png", PixelFormat.RGB565);
        Assets.websiteIcon = g.newPixmap("web.png", PixelFormat.RGB565);
        Assets.youtubeIcon = g.newPixmap("youtube.png", PixelFormat.RGB565);
        Assets.amazonButton = g.newPixmap("amazonappimage.png", PixelFormat.RGB565);
        Assets.playStoreButton = g.newPixmap("googleappimage.png", PixelFormat.RGB565);
        Assets.upgradeTitle = g.newPixmap("rateapp.png", PixelFormat.RGB565);
        Assets.laterButton = g.newPixmap("remindmelater.png", PixelFormat.RGB565);
        Assets.closeButton = g.newPixmap("dontshowagain.png", PixelFormat.RGB565);
        Assets.downloadButton = g.newPixmap("downloadsoundbank.png", PixelFormat.RGB565);
        Assets.watchVideoButton = g.newPixmap("watchvideo.png", PixelFormat.RGB565);
        Assets.maybeLaterButton = g.newPixmap("maybelater.png", PixelFormat.RGB565);
        Assets.subscriptionHeader = g.newPixmap("subscription.png", PixelFormat.RGB565);
        Assets.monthlyPlanImage = g.newPixmap("monthly.png", PixelFormat.RGB565);
        Assets.yearlyPlanImage = g.newPixmap("yearly.png", PixelFormat.RGB565);
        Assets.monthlyPlanTitle = g.newPixmap("3pound.png", PixelFormat.RGB565);
        Assets.yearlyPlanTitle = g.newPixmap("25pound.png", PixelFormat.RGB565);
        Assets.subscribeButton =  g.newPixmap("googleplaysubscribe.png", PixelFormat.RGB565);
        Assets.subscriptionInfoBottom = g.newPixmap("addtax.png", PixelFormat.RGB565);
        Assets.subscriptionInfoTop = g.newPixmap("pleasesubscribe.png", PixelFormat.RGB565);
        Assets.monthlySubscriberTitle = g.newPixmap("alreadyhavemonthly.png", PixelFormat.RGB565);
        Assets.yearlySubscriberTitle = g.newPixmap("alreadyhaveyearly.png", PixelFormat.RGB565);
        Assets.monthlySubscriberInfo = g.newPixmap("permonth.png", PixelFormat.RGB565); 
        Assets.yearlySubscriberInfo = g.newPixmap("peryear.png", PixelFormat.RGB565); 
        Assets.download = g.newPixmap("download.png", PixelFormat.RGB565);
        Assets.menuButton = g.newPixmap("removeads.png", PixelFormat.RGB565);
        Assets.videoPendingImage = g.newPixmap("clickback.png", PixelFormat.RGB565);
        Assets.startButton = g.newPixmap("startbutton.png", PixelFormat.RGB565);
        Assets.headerBar = g.newPixmap("headerbar.png", PixelFormat.RGB565);
        
        // A non-null savedState leads to SoundbankDownloadScreen, otherwise to PeltaTixScreen2.
        if (BillingActivity.savedState != null)
        	this.game.setScreen(new SoundbankDownloadScreen(this.game), false);
        else
        	this.game.setScreen(new PeltaTixScreen2(this.game), false);
    }

	/**
	 * Nothing is released here. The pixmaps stay in Assets for the screens that follow.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Left empty, so this screen adds no back handling of its own.
	 */
	@Override
	public void onBackPressed() {
	}
}
