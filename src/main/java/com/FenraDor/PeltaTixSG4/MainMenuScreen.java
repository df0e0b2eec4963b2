/*
 * Draws a menu backdrop every frame and, only while the paused flag inherited from Screen is set,
 * a subscription panel whose layout depends on whether the session reports a subscription and on
 * its mode. render reads the touch regions each frame and passes them to handleTouches.
 * handleTouches tests type 0 touches against the rectangles that update draws and starts a monthly
 * or yearly purchase through the host cast to BillingActivity. All positions derive from the
 * screen size read once in the constructor.
 */
package com.FenraDor.PeltaTixSG4;

import android.graphics.Color;
import android.graphics.Paint;

import app.screen.BillingActivity;
import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.Screen;
import app.peltatix.core.TouchRegions;

import java.util.List;

public class MainMenuScreen extends Screen {
	private boolean active = false;

	/**
	 * Captured once at construction, so a later change in surface size is not reflected in drawing
	 * or hit tests.
	 */
	int screenWidth;
	int screenHeight;
	private GameHost host;
	Paint centerTextPaint;
	Paint leftTextPaint;
	Paint titlePaint;
	Paint smallCenterPaint;
	Paint whiteLeftPaint;
	Paint whiteLargePaint;
	Paint whiteCenterPaint;
	Paint brownPaint;
	Paint lightBrownPaint;
	
	public MainMenuScreen(GameHost game) {
		super(game);
		host = game;
		centerTextPaint = new Paint();
		centerTextPaint.setTextSize(30);
		centerTextPaint.setTextAlign(Paint.Align.CENTER);
		centerTextPaint.setAntiAlias(true);
		centerTextPaint.setColor(Color.BLACK);

		leftTextPaint = new Paint();
		leftTextPaint.setTextSize(30);
		leftTextPaint.setTextAlign(Paint.Align.LEFT);
		leftTextPaint.setAntiAlias(true);
		leftTextPaint.setColor(Color.BLACK);

		titlePaint = new Paint();
		titlePaint.setTextSize(80);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.BLACK);

		smallCenterPaint = new Paint();
		smallCenterPaint.setTextSize(30);
		smallCenterPaint.setTextAlign(Paint.Align.CENTER);
		smallCenterPaint.setAntiAlias(true);
		smallCenterPaint.setColor(Color.BLACK);
		
		whiteLeftPaint = new Paint();
		whiteLeftPaint.setTextSize(40);
		whiteLeftPaint.setTextAlign(Paint.Align.LEFT);
		whiteLeftPaint.setAntiAlias(true);
		whiteLeftPaint.setColor(Color.WHITE);

		whiteLargePaint = new Paint();
		whiteLargePaint.setTextSize(100);
		whiteLargePaint.setTextAlign(Paint.Align.CENTER);
		whiteLargePaint.setAntiAlias(true);
		whiteLargePaint.setColor(Color.WHITE);
		
		whiteCenterPaint = new Paint();
		whiteCenterPaint.setTextSize(30);
		whiteCenterPaint.setTextAlign(Paint.Align.CENTER);
		whiteCenterPaint.setAntiAlias(true);
		whiteCenterPaint.setColor(Color.WHITE);
	
		brownPaint = new Paint();
		brownPaint.setColor(Color.rgb(101, 67, 33));
		
		lightBrownPaint = new Paint();
		lightBrownPaint.setColor(Color.rgb(151, 117, 83));
		
		screenWidth = host.getGraphics().getWidth();
		screenHeight = host.getGraphics().getHeight();
	}

	
	/**
	 * Tests against an open rectangle whose far edges are pulled in by one more pixel: with rx 100
	 * and rw 50 only x values 101 through 148 count, and the same holds vertically.
	 */
	private boolean isTouchInRect(TouchRegions.Bounds bounds,int rx, int ry, int rw, int rh) {
		if ( bounds.x > rx && bounds.x < rx + rw - 1 && bounds.y > ry && bounds.y < ry + rh - 1)
		  return true;
		else
		  return false;
	}
	
	private void handleTouches(List<TouchRegions.Bounds> regions,float deltaTime) {
	  int len = regions.size();
	  for(int i = 0; i < len; i++) {
        TouchRegions.Bounds bounds = regions.get(i);
		
		// Only type 0 regions act; other types are ignored.
		if (bounds.type == 0) {
          // Subscribers get one target at y 630, sized by the monthly plan image width and the
          // subscribe button height plus 200; mode 0 buys yearly, mode 1 monthly, and any other
          // mode does nothing.
          if (((BillingActivity)host).gameSession.isSubscribed()) {
            if (isTouchInRect(bounds, screenWidth / 2 - Assets.monthlyPlanImage.getWidth()/2, 630, Assets.monthlyPlanImage.getWidth(), Assets.subscribeButton.getHeight() + 200)) {
              if (((BillingActivity)host).gameSession.getMode() == 0) {
            		  ((BillingActivity)host).purchaseYearly();
            	  // Returning here allows at most one purchase call per batch of regions, even if
            	  // several touches hit targets.
            	  return;
              }
              else if (((BillingActivity)host).gameSession.getMode() == 1) {
            		  ((BillingActivity)host).purchaseMonthly();
            	  return;
              }
            }
          } else {
            // Non-subscribers get two 200-high targets at y 400 centred on the quarter and
            // three-quarter marks: with width 1080 and a 300-wide button the left starts at x 120
            // and the right at 660.
            if (isTouchInRect(bounds, screenWidth / 4 - Assets.subscribeButton.getWidth()/2, 400, Assets.subscribeButton.getWidth(), 200)) {
        		  ((BillingActivity)host).purchaseMonthly();
        	  return;
            }
            if (isTouchInRect(bounds, screenWidth / 2 + screenWidth / 4 - Assets.subscribeButton.getWidth()/2, 400, Assets.subscribeButton.getWidth(), 200)) {
        		  ((BillingActivity)host).purchaseYearly();
        	  return;
            }
          }	
		}
	  } // for len
    } // handle touches
	
	@Override
	public void resume() {
		// Every resume replaces this screen with a fresh PeltaTixScreen2 instead of continuing it.
		host.setScreen(new PeltaTixScreen2(host,false),false);
	}
	
	@Override
	public void update(float deltaTime) {
		Graphics g = host.getGraphics();
		g.clear(0xff000000);
		g.drawPixmap(Assets.background, 0, 0);
		g.drawPixmap(Assets.logo, screenWidth/2 - Assets.logo.getWidth()/2 , 0);
		g.drawPixmap(Assets.headerBar,0,100);

		// Without the paused flag only background, logo and header bar are drawn.
		if (paused) {
		  g.drawRectColor(20,220,screenWidth - 40,4,0xff000000);
		  g.drawPixmap(Assets.subscriptionHeader, screenWidth/2 - Assets.subscriptionHeader.getWidth()/2, 250);

		  // Subscribers see one centred column, and mode 0 or 1 swaps which title, plan image and
		  // info are shown; other modes draw nothing beyond the header.
		  if (((BillingActivity)host).gameSession.isSubscribed()) {
			if (((BillingActivity)host).gameSession.getMode() == 0) {
			  g.drawPixmap(Assets.monthlySubscriberTitle, screenWidth/2 - Assets.monthlySubscriberTitle.getWidth()/2, 350);
			  g.drawPixmap(Assets.yearlyPlanImage, screenWidth/2 - Assets.yearlyPlanImage.getWidth()/2, 630);
		      g.drawPixmap(Assets.monthlySubscriberInfo, screenWidth/2 - Assets.monthlySubscriberInfo.getWidth()/2, 760);
		      g.drawPixmap(Assets.subscribeButton, screenWidth/2 - Assets.subscribeButton.getWidth()/2, 830);
			} else if (((BillingActivity)host).gameSession.getMode() == 1) {
			  g.drawPixmap(Assets.yearlySubscriberTitle, screenWidth/2 - Assets.yearlySubscriberTitle.getWidth()/2, 350);
			  g.drawPixmap(Assets.monthlyPlanImage, screenWidth/2 - Assets.monthlyPlanImage.getWidth()/2, 630);
		      g.drawPixmap(Assets.yearlySubscriberInfo, screenWidth/2 - Assets.yearlySubscriberInfo.getWidth()/2, 760);
		      g.drawPixmap(Assets.subscribeButton, screenWidth/2 - Assets.subscribeButton.getWidth()/2, 830);
			}
		  }
		  else {
			// Two columns on the quarter and three-quarter marks, lining up with the
			// non-subscriber hit rectangles in handleTouches.
			g.drawPixmap(Assets.monthlyPlanTitle, screenWidth/4 - Assets.monthlyPlanTitle.getWidth()/2, 350);
			g.drawPixmap(Assets.yearlyPlanTitle, screenWidth/2 + screenWidth/4 - Assets.yearlyPlanTitle.getWidth()/2, 350);
			g.drawPixmap(Assets.monthlyPlanImage, screenWidth/4 - Assets.monthlyPlanImage.getWidth()/2, 400);
			g.drawPixmap(Assets.yearlyPlanImage, screenWidth/2 + screenWidth/4 - Assets.yearlyPlanImage.getWidth()/2, 400);
			g.drawPixmap(Assets.subscribeButton, screenWidth/4 - Assets.subscribeButton.getWidth()/2, 530);
            g.drawPixmap(Assets.subscribeButton, screenWidth/2 + screenWidth/4 - Assets.subscribeButton.getWidth()/2, 530);
            g.drawPixmap(Assets.subscriptionInfoTop, screenWidth/2 - Assets.subscriptionInfoTop.getWidth()/2, 630);
            g.drawPixmap(Assets.subscriptionInfoBottom, screenWidth/2 - Assets.subscriptionInfoBottom.getWidth()/2, 760);
		  }
	    }
		// One-millisecond pause per frame; an interrupt is only printed.
		try {
	       Thread.sleep(1);
		} catch (InterruptedException e) {
		  e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render(float deltaTime) {
  	   List<TouchRegions.Bounds> regions = host.getInput().getRegions();
       // Any exception from hit testing or a purchase call, including a failed BillingActivity
       // cast, is printed and swallowed so the frame loop keeps running.
       try {
	     handleTouches(regions,deltaTime);							
       } catch (Exception e) {
	     e.printStackTrace();
	   }
	}

	@Override
	public void dispose() {

	}

	@Override
	public void onBackPressed() {

	}

}
