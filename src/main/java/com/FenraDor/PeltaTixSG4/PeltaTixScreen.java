/*
 * Runs a visual sweep screen: a knob on a track, a scrolling meter cursor, a reverb room selector
 * and a circular waveform built from live player data or from ten pre-made noise buffers. The
 * constructor fixes every layout position from the screen size and the Assets pixmap sizes. render
 * reads the host's touch regions and calls the private update. That method loads or drops the
 * SoundPlayer through TrackLoader, advances the timers, builds line segments through
 * buildWaveLines and wavePoint, and handles touches; the public update then clears the screen and
 * draws everything, using drawPanel for the lower part. Stop, pause and resume all release
 * playback through stopPlayback, and stop and resume then switch to PeltaTixScreen2.
 */
package com.FenraDor.PeltaTixSG4;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.TouchRegions.Bounds;
import app.peltatix.core.Screen;
import app.peltatix.core.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeltaTixScreen extends Screen {
	/**
	 * The paints are created once here and reused by every draw call. sweepPercent starts from the
	 * centred knob. With a 1080 px wide screen and an 80 px knob, knobX is 500 and sweepPercent is
	 * (500 - 110 + 40) / (1080 - 200 - 40) * 100 = 430 / 840 * 100, truncated to 51.
	 */
	public PeltaTixScreen(GameHost game){
		super(game);
		director = game;
		smallTextPaint = new Paint();
	    smallTextPaint.setTextSize(30);
	    smallTextPaint.setTextAlign(Paint.Align.LEFT);
	    smallTextPaint.setAntiAlias(true);
	    smallTextPaint.setColor(Color.WHITE);
	    
	    bigGreenPaint = new Paint();
	    bigGreenPaint.setTextSize(60);
	    bigGreenPaint.setTextAlign(Paint.Align.LEFT);
	    bigGreenPaint.setAntiAlias(true);
	    bigGreenPaint.setColor(Color.GREEN);
	
	    blackTextPaint = new Paint();
	    blackTextPaint.setTextSize(30);
	    blackTextPaint.setTextAlign(Paint.Align.LEFT);
	    blackTextPaint.setAntiAlias(true);
	    blackTextPaint.setColor(Color.BLACK);
	
	    titlePaint = new Paint();
	    titlePaint.setTextSize(80);
	    titlePaint.setTextAlign(Paint.Align.CENTER);
	    titlePaint.setAntiAlias(true);
	    titlePaint.setColor(Color.BLACK);
	    
	    centerPaint = new Paint();
	    centerPaint.setTextSize(30);
	    centerPaint.setTextAlign(Paint.Align.CENTER);
	    centerPaint.setAntiAlias(true);
	    centerPaint.setColor(Color.BLACK);
	    
	    labelPaint = new Paint();
	    labelPaint.setTextSize(40);
	    labelPaint.setTextAlign(Paint.Align.LEFT);
	    labelPaint.setAntiAlias(true);
	    labelPaint.setColor(Color.WHITE);
	
	    displayPaint = new Paint();
	    displayPaint.setTextSize(100);
	    displayPaint.setTextAlign(Paint.Align.CENTER);
	    displayPaint.setAntiAlias(true);
	    displayPaint.setColor(Color.WHITE);
	
	    centerWhitePaint = new Paint();
	    centerWhitePaint.setTextSize(30);
	    centerWhitePaint.setTextAlign(Paint.Align.CENTER);
	    centerWhitePaint.setAntiAlias(true);
	    centerWhitePaint.setColor(Color.WHITE);
	    
	    trackPaint = new Paint();
	    trackPaint.setColor(Color.rgb(101, 67, 33));
	    
	    trackShadowPaint = new Paint();
	    trackShadowPaint.setColor(Color.rgb(151, 117, 83));
	
	    linePaint = new Paint();
	    linePaint.setStrokeWidth(3);
	    linePaint.setAntiAlias(true);
	
	    linePaint.setColor(Color.rgb(255, 255, 0));
	    
	    Graphics g = game.getGraphics();
	    screenWidth = g.getWidth();
	    screenHeight = g.getHeight();
	    knobX = (screenWidth / 2) - (Assets.knob.getWidth() / 2);
	    sweepPercent = (int)((double)(knobX - 110 + (Assets.knob.getWidth() / 2)) / (screenWidth - 200 - (Assets.knob.getWidth() / 2)) * 100.0);
	
	    marginLeft = 10;
	    contentTop = 270;
	    // playX puts the stop button 20 px right of the play image drawn at marginLeft. meterLeft
	    // and meterWidth then start the meter 20 px right of the stop button and end it 10 px from
	    // the right edge, since meterLeft + meterWidth = screenWidth - 10.
	    playX = marginLeft + Assets.play1.getWidth() + 20;
	    playY = contentTop;
	    sweepY = playY + Assets.play1.getHeight() + 90;
	    marginTop = 10;
	    meterLeft = playX + Assets.stop1.getWidth() + 20;
	    meterTop = playY;
	    meterWidth = screenWidth - playX - Assets.stop1.getWidth() - 30;
	    meterHeight = Assets.stop1.getHeight();
	    prevX = marginLeft;
	    prevY = sweepY + 50 + Assets.reverb.getHeight();
	    nextX = prevX + Assets.previous1.getWidth() + 20;
	    nextY = prevY;
	    
	    panelX = 10;
	    panelY = nextY + Assets.next1.getHeight() + 20;
	    panelWidth = screenWidth - (10 * 2);
	    // Leaves 140 px below the panel. For example, a 1920 px tall screen with panelY at 900
	    // gives a height of 880.
	    panelHeight = (screenHeight - 70 - 70) - panelY;
	    
	    // waveRect is the panel inset by 3 px on each side. wavePoint returns coordinates relative
	    // to it, which is why drawPanel adds panelX + 3 and panelY + 3.
	    waveRect.set(panelX + 3, panelY + 3, panelX + panelWidth - 3, panelY + panelHeight - 3);
	    Random rng = new Random();
	    // Ten buffers of 256 random values from 0 to 15 serve as the waveform source whenever no
	    // live audio is playing.
	    for(int i=0;i< 10;i++){
	        byte[] buffer = new byte[256];
	        for (int i2 = 0; i2 < buffer.length; i2++) {
	            buffer[i2] = (byte) rng.nextInt(16);
	        }
	
	        noiseBuffers.add(buffer.clone());
	  }

		
	}
	
	private String version = "V1.0.0";
	
	private int scrollX = 0;
	private int scrollDir = 0;
	private boolean muted = false;
	private boolean soundEnabled = true;
	double sweepValue = 0;
	private Rect waveRect = new Rect();
	int sweepIndex = 0;
	private int spacing = 2;
	float speed = 1;
	int knobX = 0;
	/**
	 * Ranges from 0 to 100 once the knob has been dragged. It sets how many update calls pass
	 * before playing is switched on, and how fast the meter cursor moves.
	 */
	int sweepPercent = 0;
	int sweepTimer = 0;
	int counter = 0;
	int pendingCount = 0;
	int randomTarget = 0;
	
	boolean knobDragged = false;
	boolean stopPressed = false;
	boolean nextPressed = false;
	boolean prevPressed = false;
	
	boolean playing = false;
	boolean sweepHeld = false;
	
	/**
	 * Runs from 0 to 6 and wraps on the previous and next buttons; drawPanel turns it into a room
	 * name.
	 */
	int roomIndex = 0;
	
	/**
	 * bankIndex walks these buffers in order and wraps after the last one.
	 */
	private ArrayList<byte[]> noiseBuffers = new ArrayList<byte[]>();
	private int bankIndex = 0;
	
	/**
	 * Advances by 0.12 on each update while live audio plays, which makes the waveform radius
	 * pulse in wavePoint.
	 */
	float phase = 0;
	float radius = 0.66f;
	private float offset = 0;
	private boolean fadingIn = false;
	private boolean fadingOut = false;
	private boolean reverbOn = false;
	private boolean recording = false;
	
	Random volumeRandom = new Random();
	private boolean randomPlayPending = false;
	
	GameHost director;
	
	Paint smallTextPaint;
	Paint bigGreenPaint;
	Paint blackTextPaint;
	Paint titlePaint;
	Paint centerPaint;
	Paint labelPaint;
	Paint displayPaint;
	Paint centerWhitePaint;
	Paint trackPaint;
	Paint trackShadowPaint;
	private Paint linePaint;
	
	int screenWidth, screenHeight;
	private int marginLeft;
	private int contentTop;
	private int playX;
	private int playY;
	private int sweepY;
	private int marginTop;
	private int meterLeft;
	private int meterTop;
	private int meterWidth;
	private int meterHeight;
	private int prevX;
	private int prevY;
	private int nextX;
	private int nextY;
	private int panelX;
	private int panelY;
	private int panelWidth;
	private int panelHeight;

	/**
	 * Segment buffer holding four floats (x1, y1, x2, y2) for each adjacent pair of samples.
	 * buildWaveLines fills it and drawPanel draws it.
	 */
	private float[] points;
	
	Random random = new Random();
	Random randomAlt = new Random();
	
	SoundPlayer player;//the sound player object
	
	boolean loading = false;
	
	private byte[] waveData;
	
	/**
	 * Called from render once per frame with the pending touch regions.
	 */
	private void update(List<Bounds> touchEvents, float deltaTime) {
		// A new TrackLoader starts only when there is no player and none is loading. loading stays
		// true until a loaded player is seen below.
		if (player == null) {
			if (loading == false) {
				loading = true;
	 			new TrackLoader(this).start();
			}
		}
		else {
			// As soon as the player reports it is loaded, it is paused and dropped and the wave
			// state is reset. The next call therefore returns to the null-player branch and starts
			// another TrackLoader.
			if (player != null && player.isLoaded()) {
				player.pause();
				loading = false;
				player = null;
				playing = false;
				
				points = null;
				
				stopped = true;
				
				waveData = null;
				phase = 0;
		 	}
	 	}
		// While not playing, sweepTimer counts update calls, and playing turns on once the count
		// exceeds sweepPercent. With sweepPercent at 51 this takes 52 calls; at 0 it takes one.
		if (playing == false) {
			sweepTimer++;
			if (sweepTimer > sweepPercent) {
				sweepTimer = 0;
				speed = 1f;
				
				randomTarget = random.nextInt(100);
				
				playing = true;
			}
		}
		else {
			if (player != null) {//if we have loaded a sound track
		 		// When a prepared player is idle, a coin flip decides whether this play is cut to
		 		// zero volume once it passes half its duration.
		 		if (player.isPrepared() && (player.isPlaying() == false)) {//if the media player is prepared but not playing
		 			randomPlayPending = volumeRandom.nextBoolean();
		 			player.start();
		 		}
		 		
		 		if (randomPlayPending == true) {
		 			if (player.getCurrentPosition() > (player.getDuration() / 2)) {//half the file has played
		 				player.setVolume(0);
		 				Log.e("VOL", "Setting play to half a second");
		 			}
		 		}
		 	}
		}
		
		// sweepValue is sweepPercent / 1000, held to 0..0.09. For example, 51 gives 0.051 and 100
		// gives 0.09.
		sweepValue = sweepPercent / 1000.0;
		if (sweepValue > 0.09) {
			sweepValue = 0.09;
		}
		if (sweepValue < 0) {
			sweepValue = 0;
		}
		
		// The cursor moves by twice this value on each update. sweepPercent 45 gives 10 - 4 = 6, a
		// 12 px step; 100 gives 0, which is raised to 1, a 2 px step.
		int meterUpdateSpeed = 10 - (sweepPercent / 10);
		if (meterUpdateSpeed < 1) {
			meterUpdateSpeed = 1;
		}
	
		// scrollX bounces between 0 and meterWidth - 4, and scrollDir flips at each end.
		if (scrollDir == 0) {

			scrollX += (meterUpdateSpeed * 2);
	        if (scrollX > meterWidth - 4) {
	        	scrollX = meterWidth - 4;
	            scrollDir = 1;
	        }
	    }
	    else {
	    	scrollX -= (meterUpdateSpeed * 2);
	       if (scrollX < 0) {
	    	   scrollX = 0;
	            scrollDir = 0;
	       }
	    }
		
		// waveData is refilled on every call, from a copy of the player's data when a player
		// exists.
		waveData = null;
		if (player != null) {
		waveData = player.getData().clone();
		}
		
		// Any exception while building the live lines is swallowed, and phase then does not
		// advance for that call.
		if (player != null && player.isPlaying() && playing == true) {
			try {
			if (points == null || points.length < (waveData.length * 4))
				points = new float[waveData.length * 4];
			buildWaveLines();
	        phase += 0.12;
			} catch (Exception e) {
				
			}
		} else {
			 // no live audio: cycle through the pre-generated noise buffers
			 waveData = noiseBuffers.get(bankIndex).clone();
			 // Wraps to 0 after the tenth buffer, so each buffer is shown once every ten calls.
			 bankIndex++;
			 if (bankIndex > (noiseBuffers.size() - 1)) {
				 bankIndex = 0;
			 }
			 if (points == null || points.length < (waveData.length * 4))
			 points = new float[waveData.length * 4];
	        buildWaveLines();
		}
			
			Bounds touch;
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				touch = touchEvents.get(i);
				// Kind 1 events act on button hits. Kind 0 and kind 2 events below set the pressed
				// flags and move the knob.
				if (touch.type == 1) {
					// Tapping previous steps roomIndex down, wrapping from 0 to 6.
					if ((touch.x >= prevX) && (touch.x <= prevX + Assets.previous1.getWidth())) {
						if ((touch.y >= prevY) && (touch.y <= prevY + Assets.previous1.getHeight())) {
							prevPressed = false;
							roomIndex--;
							if (roomIndex < 0) {
								roomIndex = 6;
							}
						}
					}
					// The next button is hit-tested with previous1's width and height. Its index
					// wraps from 6 to 0.
					if ((touch.x >= nextX) && (touch.x <= nextX + Assets.previous1.getWidth())) {
						if ((touch.y >= nextY) && (touch.y <= nextY + Assets.previous1.getHeight())) {
							nextPressed = false;
							roomIndex++;
							if (roomIndex > 6) {
								roomIndex = 0;
							}
						}
					}
					
					// The stop box uses stop1's size at playX, where drawPanel draws the stop
					// image.
					if ((touch.x >= playX) && (touch.x <= playX + Assets.stop1.getWidth())) {
						if ((touch.y >= playY) && (touch.y <= playY + Assets.stop1.getHeight())) {
							stopPressed = false;
							
							stopPlayback();
							
							// Stop releases the player before this screen is replaced by
							// PeltaTixScreen2.
							director.setScreen(new PeltaTixScreen2(director, false), false);
						}
					}
				}
				if (touch.type == 0) {
					if ((touch.x >= playX) && (touch.x <= playX + Assets.stop1.getWidth())) {
						if ((touch.y >= playY) && (touch.y <= playY + Assets.stop1.getHeight())) {
							stopPressed = true;
						} else {
							stopPressed = false;
						}
					} else {
						stopPressed = false;
					}
					
					// prevPressed and nextPressed are set only here and cleared only by a kind 1
					// event over the same button. A touch that moves off the button therefore
					// keeps the pressed image.
					if ((touch.x >= prevX) && (touch.x <= prevX + Assets.previous1.getWidth())) {
						if ((touch.y >= prevY) && (touch.y <= prevY + Assets.previous1.getHeight())) {
							prevPressed = true;
						}
					}
					if ((touch.x >= nextX) && (touch.x <= nextX + Assets.previous1.getWidth())) {
						if ((touch.y >= nextY) && (touch.y <= nextY + Assets.previous1.getHeight())) {
							nextPressed = true;
						}
					}
					
					// The knob is hit only while the touch lies inside its current box, and each
					// hit recentres the knob on the touch. Dragging therefore follows the finger
					// as long as each step moves less than half the knob width.
					if (touch.x > knobX) {
						if (touch.x < knobX + Assets.knob.getWidth()) {
							if (touch.y > sweepY - (Assets.knob.getHeight() / 2) + 5) {
								if (touch.y < ((sweepY - (Assets.knob.getHeight() / 2) + 5) + Assets.knob.getHeight())) {
									knobDragged = true;
									knobX = touch.x - (Assets.knob.getWidth() / 2);
									// For knob width w, knobX is held between 110 - w/2 and
									// screenWidth - 200 + w/2. With a 1080 px screen and w = 80
									// the range is 70 to 920. At 70, sweepPercent is (70 - 110 +
									// 40) / 840 * 100 = 0; at 920 it is 850 / 840 * 100 = 101,
									// which the cap brings down to 100.
									if (knobX < 110 - (Assets.knob.getWidth() / 2)) {
										knobX = 110 - (Assets.knob.getWidth() / 2);
									}
									if (knobX > screenWidth - 200 + (Assets.knob.getWidth() / 2)) {
										knobX = screenWidth - 200 + (Assets.knob.getWidth() / 2);
									}
									sweepPercent = (int)((double)(knobX - 110 + (Assets.knob.getWidth() / 2)) / (screenWidth - 200 - (Assets.knob.getWidth() / 2)) * 100.0);
									// Capped at 100, like kind 2 below.
									if (sweepPercent > 100) {
										sweepPercent = 100;
									}
								}
							}
						}
					}
				}
				// Kind 2 repeats the stop-pressed and knob handling of kind 0 but leaves the
				// previous and next flags alone.
				if (touch.type == 2) {
					if ((touch.x >= playX) && (touch.x <= playX + Assets.stop1.getWidth())) {
						if ((touch.y >= playY) && (touch.y <= playY + Assets.stop1.getHeight())) {
							stopPressed = true;
						}
						else {
							stopPressed = false;
						}
					}
					else {
						stopPressed = false;
					}
					
					if (touch.x > knobX) {
						if (touch.x < knobX + Assets.knob.getWidth()) {
							if (touch.y > sweepY - (Assets.knob.getHeight() / 2) + 5) {
								if (touch.y < ((sweepY - (Assets.knob.getHeight() / 2) + 5) + Assets.knob.getHeight())) {
									knobDragged = true;
									knobX = touch.x - (Assets.knob.getWidth() / 2);
									if (knobX < 110 - (Assets.knob.getWidth() / 2)) {
										knobX = 110 - (Assets.knob.getWidth() / 2);
									}
									if (knobX > screenWidth - 200 + (Assets.knob.getWidth() / 2)) {
										knobX = screenWidth - 200 + (Assets.knob.getWidth() / 2);
									}
									sweepPercent = (int)((double)(knobX - 110 + (Assets.knob.getWidth() / 2)) / (screenWidth - 200 - (Assets.knob.getWidth() / 2)) * 100.0);
									if (sweepPercent > 100) {
										sweepPercent = 100;
									}
								}
							}
						}
					}
				}
			}
	}
	
	/**
	 * Maps point[0], a fraction from 0 to 1 along the sample list, to an angle around the rect
	 * centre, and point[1] to a distance from that centre. The centre uses integer halves of the
	 * rect size, so the result is relative to the rect's corner, not to the screen.
	 */
	private float[] wavePoint(float[] point, Rect location) {
        // Handle x axis
        double x = (location.width() / 2);

        // Handle y axis
        double y = (location.height() / 2);

        // Angle around the circle
        double px = 2 * Math.PI * point[0];

        // The distance blends a fixed part, (h/2) * (1 - radius), with radius * point[1] / 2. With
        // h = 400 and point[1] = 24 this gives 200 * 0.34 + 0.66 * 12 = 75.92.
        double py = ((location.height() / 2) * (1 - radius) + radius * point[1] / 2);

        // This factor runs from 0.2 / 2.2 (about 0.09) to 2.2 / 2.2 = 1, so the ring pulses as
        // phase advances.
        py = py * (Math.sin(phase) + 1.2) / 2.2;

        x += Math.sin(px) * py;
        y += Math.cos(px) * py;

        float[] result = new float[2];
        result[0] = (float) x;
        result[1] = (float) y;
        return result;
    }
	
	 /**
	  * Turns each adjacent pair of samples into one segment in points, so n samples fill n - 1
	  * segments. points must already hold at least 4(n - 1) floats.
	  */
	 private void buildWaveLines() {
	      
	        float x1, y1;
	        float x2, y2;
	        float[] split;
	        for(int i = 0; i < waveData.length - 1; i++) {
	 
	            // Adding 128 and casting back to byte flips the sample's sign bit, and the integer
	            // scaling places the result around h/2. With h = 400, noise value 0 becomes -128
	            // and lands at -128 * 200 / 128 + 200 = 0. Noise value 15 becomes -113 and lands
	            // at -22600 / 128 + 200 = 24 after truncation.
	            split = new float[] { i / ((float) (waveData.length - 1)),
	                    ((byte) (waveData[i] + 128)) * (waveRect.height() / 2) / 128
	                            + waveRect.height() / 2 };
	            split = wavePoint(split, waveRect);
	 
	            x1 = split[0];
	            y1 = split[1];
	            split = new float[] { (i + 1) / ((float) (waveData.length - 1)),
	                    ((byte) (waveData[i + 1] + 128)) * (waveRect.height() / 2) / 128
	                            + waveRect.height() / 2 };
	            split = wavePoint(split, waveRect);
	            x2 = split[0];
	            y2 = split[1];
	           	            
	           
	            points[i * 4] = x1;
	            points[i * 4 + 1] = y1;
	            points[i * 4 + 2] = x2;
	            points[i * 4 + 3] = y2;
	        }
	    }
	 
	 
	 
	/**
	 * Draws the lower controls and the waveform. All positions come from the constructor's layout,
	 * plus the scrollX and points values set by update.
	 */
	private void drawPanel() {
		Graphics g = director.getGraphics();
		g.drawRect(panelX, panelY, panelWidth, panelHeight);

		drawMeterGrid(g);
		
		g.drawPixmap(Assets.play2, marginLeft, contentTop);
		
		g.drawPixmap(Assets.reverb, prevX, prevY - 10 - Assets.reverb.getHeight());
		
		if (nextPressed == true) {
			g.drawPixmap(Assets.next2, nextX, nextY);
		} else {
			g.drawPixmap(Assets.next1, nextX, nextY);
		}
		
		if (prevPressed == true) {
			g.drawPixmap(Assets.previous2, prevX, prevY);
		} else {
			g.drawPixmap(Assets.previous1, prevX, prevY);
		}
		
		// A box to the right of the next button that frames the room name and ends 10 px from the
		// screen edge.
		g.drawRect(nextX + Assets.next1.getWidth() + 20, nextY, (screenWidth - nextX - Assets.next1.getWidth() - 20 - 10), Assets.next1.getHeight());
		
		String reverbName = "";
		// The names follow roomIndex values 0 to 6.
		switch(roomIndex) {
		case 0: reverbName = "NONE"; break;
		case 1: reverbName = "Small Room"; break;
		case 2: reverbName = "Medium Room"; break;
		case 3: reverbName = "Large Room"; break;
		case 4: reverbName = "Medium Hall"; break;
		case 5: reverbName = "Large Hall"; break;
		case 6: reverbName = "Plate"; break;
		}
		
		g.drawText(reverbName, nextX + Assets.next1.getWidth() + 20 + 20, nextY + 70, bigGreenPaint);
		
		if (stopPressed == true) {
			g.drawPixmap(Assets.stop2, playX, playY);
		} else {
			g.drawPixmap(Assets.stop1, playX, playY);
		}
		
		
		
		// The meter cursor is a vertical green line at scrollX inside the meter, 4 px clear of its
		// top and 5 px clear of its bottom.
		g.drawLine(meterLeft + 2 + scrollX, meterTop + 4, meterLeft + 2 + scrollX, meterTop + meterHeight - 5, Color.GREEN);

		try {
		 if (points != null) {
    for (int i = 0; i < points.length / 4; i++) {
        // Segments are offset by panelX + 3 and panelY + 3, the origin of waveRect.
        g.drawLine(panelX + 3 + (int)points[i * 4 + 0],
                        panelY + 3 + (int)points[i * 4 + 1],
                        panelX + 3 + (int)points[i * 4 + 2],
                        panelY + 3 + (int)points[i * 4 + 3],
                        linePaint);
    }
		 }
		}	catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	

		@Override
		public void resume() {
			
			// Resuming never reshows this screen. Playback is released and PeltaTixScreen2 takes
			// over.
			stopPlayback();
			
			director.setScreen(new PeltaTixScreen2(director, false), false);
			
			
			
		}

		/**
		 * This method does the drawing while render runs the logic, and both act only while paused
		 * is set. The screen is cleared to black on every call.
		 */
		@Override
		public void update(float deltaTime) {
			Graphics g = director.getGraphics();
			g.clear(Color.BLACK);
			if (paused) {
				g.drawPixmap(Assets.background, 0, 0);
				 g.drawPixmap(Assets.logo, (screenWidth / 2) - (Assets.logo.getWidth() / 2), 20);
				 g.drawPixmap(Assets.title, (screenWidth / 2) - (Assets.title.getWidth() / 2), 130);
				 
				 // Draws a divider at y 250 and the sweep track from x 100 to screenWidth - 100 at
				 // sweepY. The knob is centred vertically on the track with a 5 px offset, the
				 // same box update uses for hits.
				 g.drawRectColor(10, 250, screenWidth - 20, 5, Color.BLACK);
				 
				 g.drawRectColor(100, sweepY, screenWidth - 200, 10, Color.BLACK);
				 
				 g.drawPixmap(Assets.sweepLogo, (screenWidth / 2) - (Assets.sweepLogo.getWidth() / 2), sweepY - (Assets.knob.getHeight() / 2) - Assets.sweepLogo.getHeight() + 15);
				 g.drawPixmap(Assets.knob, knobX, sweepY - (Assets.knob.getHeight() / 2) + 5);
				 
				 
				 
				 // Drawing errors are logged with their message, and the frame is left as far as
				 // it got.
				 try {
					 drawPanel();
				 } catch (Exception e) {
					 Log.e("DRAW EXCEPTION ERROR", e.getMessage());
				 }
				
				
			}
		}
		
		public void drawMeterGrid(Graphics graphics) {
			graphics.drawRect(meterLeft, meterTop, meterWidth, meterHeight);
			
			for (int i = 1; i < (meterWidth / 20); i++) {
				graphics.drawLine(meterLeft + (i * 20), meterTop + 2, meterLeft + (i * 20), meterTop + meterHeight - 2, Color.rgb(0, 80, 0));
			}
			
			for (int j = 1; j < 5; j++) {
				graphics.drawLine(meterLeft + 2, meterTop + (j * 20), meterLeft + meterWidth - 2, meterTop + (j * 20), Color.rgb(0, 80, 0));
			}
	}

		/**
		 * Pausing releases the player through stopPlayback; resume then replaces the screen.
		 */
		@Override
		public void pause() {
			
			stopPlayback();
			
	}

		@Override
		public void render(float deltaTime) {
			// Input and state updates run only while paused is set. Exceptions are printed here.
			List<Bounds> touchEvents = director.getInput().getRegions();
			if (paused) {
				try {
				 update(touchEvents, deltaTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Only stops a player that is playing. Unlike stopPlayback, it keeps the reference, and
		 * any exception is ignored.
		 */
		@Override
		public void dispose() {
			try {
				if (player != null) {
			 		if (player.isPlaying()) {//if the file is playing
			 			player.stop();//stop the file
			 		}
			 	}
			} catch (Exception e) {
			}
	}
		
		private boolean stopped = false;
		
		private int fadeCount = 0;

		@Override
		public void onBackPressed() {
			
		}
		
		/**
		 * Picks a random entry from Assets.soundFiles. If the list is empty, nextInt throws, the
		 * index stays 0, and get then throws.
		 */
		public String randomWord() {
			int wordIndex = 0;

			try {
			wordIndex = random.nextInt(Assets.soundFiles.size());
			} catch (Exception e) {
			
			}
			return Assets.soundFiles.get(wordIndex);
		}
		
		/**
		 * Each player call sits in its own try, so a failure in one does not skip the others.
		 * After this method the player reference is null, so later calls see no player.
		 */
		public void stopPlayback() {
			if (player != null) {
				boolean isPlaying = false;
				try {
				 isPlaying = player.isPlaying();
				} catch (Exception e) {
					
				}
				if (isPlaying == true) {
					try {
					player.stop();
					} catch (Exception e) {
						
					}
				}
				
				try {
				player.pause();
				} catch (Exception e) {
					
				}
				
	 			player = null;
	 		}
		}
	
	 
}
