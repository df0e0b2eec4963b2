package com.FenraDor.PeltaTixSG4;

import app.screen.BillingActivity;
import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.Graphics.PixelFormat;
import app.peltatix.core.Screen;

/**
 * This screen fills every shared Assets image field, then hands over to the first working screen.
 */
public class AssetLoaderScreen extends Screen {
    public AssetLoaderScreen(GameHost game) {
        super(game);
    }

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
        // RGB565 is a 16-bit pixel format with no alpha channel.
        Assets.play1 = g.newPixmap("play1.png", PixelFormat.RGB565);
        Assets.play2 = g.newPixmap("play2.png", PixelFormat.RGB565);
        Assets.stop1 = g.newPixmap("stop1.png", PixelFormat.RGB565);
        Assets.stop2 = g.newPixmap("stop2.png", PixelFormat.RGB565);
        Assets.next1 = g.newPixmap("next1.png", PixelFormat.RGB565);
        Assets.next2 = g.newPixmap("next2.png", PixelFormat.RGB565);
        Assets.previous1 = g.newPixmap("previous1.png", PixelFormat.RGB565);
        Assets.previous2 = g.newPixmap("previous2.png", PixelFormat.RGB565);
        Assets.logo = g.newPixmap("logo.png", PixelFormat.RGB565);
        Assets.logo3 = g.newPixmap("logo3.png", PixelFormat.RGB565);
        Assets.logo300 = g.newPixmap("300logo.png", PixelFormat.RGB565);
        Assets.userRecorder = g.newPixmap("userecorder.png", PixelFormat.RGB565);
        Assets.title = g.newPixmap("title.png", PixelFormat.RGB565);
        Assets.sweepLogo = g.newPixmap("sweeplogo.png", PixelFormat.RGB565);
        Assets.spectrumGraph = g.newPixmap("spectrumgraph.png", PixelFormat.RGB565);
        Assets.waveform = g.newPixmap("waveform.png", PixelFormat.RGB565);
        Assets.reverb = g.newPixmap("reverb.png", PixelFormat.RGB565);
        Assets.background = g.newPixmap("background.png", PixelFormat.RGB565);
        Assets.knob = g.newPixmap("knob.png", PixelFormat.RGB565);
        Assets.facebook = g.newPixmap("facebook.png", PixelFormat.RGB565);
        Assets.twitter = g.newPixmap("twitter.png", PixelFormat.RGB565);
        Assets.web = g.newPixmap("web.png", PixelFormat.RGB565);
        Assets.youtube = g.newPixmap("youtube.png", PixelFormat.RGB565);
        Assets.amazonAppImage = g.newPixmap("amazonappimage.png", PixelFormat.RGB565);
        Assets.googleAppImage = g.newPixmap("googleappimage.png", PixelFormat.RGB565);
        Assets.rateApp = g.newPixmap("rateapp.png", PixelFormat.RGB565);
        Assets.remindMeLater = g.newPixmap("remindmelater.png", PixelFormat.RGB565);
        Assets.dontShowAgain = g.newPixmap("dontshowagain.png", PixelFormat.RGB565);
        Assets.downloadSoundbank = g.newPixmap("downloadsoundbank.png", PixelFormat.RGB565);
        Assets.watchVideo = g.newPixmap("watchvideo.png", PixelFormat.RGB565);
        Assets.maybeLater = g.newPixmap("maybelater.png", PixelFormat.RGB565);
        Assets.subscription = g.newPixmap("subscription.png", PixelFormat.RGB565);
        Assets.monthly = g.newPixmap("monthly.png", PixelFormat.RGB565);
        Assets.yearly = g.newPixmap("yearly.png", PixelFormat.RGB565);
        Assets.threePound = g.newPixmap("3pound.png", PixelFormat.RGB565);
        Assets.twentyFivePound = g.newPixmap("25pound.png", PixelFormat.RGB565);
        Assets.googlePlaySubscribe =  g.newPixmap("googleplaysubscribe.png", PixelFormat.RGB565);
        Assets.addTax = g.newPixmap("addtax.png", PixelFormat.RGB565);
        Assets.pleaseSubscribe = g.newPixmap("pleasesubscribe.png", PixelFormat.RGB565);
        Assets.alreadyHaveMonthly = g.newPixmap("alreadyhavemonthly.png", PixelFormat.RGB565);
        Assets.alreadyHaveYearly = g.newPixmap("alreadyhaveyearly.png", PixelFormat.RGB565);
        Assets.perMonth = g.newPixmap("permonth.png", PixelFormat.RGB565); 
        Assets.perYear = g.newPixmap("peryear.png", PixelFormat.RGB565); 
        Assets.download = g.newPixmap("download.png", PixelFormat.RGB565);
        Assets.removeAds = g.newPixmap("removeads.png", PixelFormat.RGB565);
        Assets.clickBack = g.newPixmap("clickback.png", PixelFormat.RGB565);
        
        // The host must be a BillingActivity or this cast throws. A non-null savedState leads to
        // SoundbankDownloadScreen, otherwise to PeltaTixScreen2.
        if (((BillingActivity) this.game).savedState != null)
        	this.game.setScreen(new SoundbankDownloadScreen(this.game), false);
        else
        	this.game.setScreen(new PeltaTixScreen2(this.game), false);
    }

	@Override
	public void dispose() {
	}

	@Override
	public void onBackPressed() {
	}
}
