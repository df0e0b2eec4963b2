/*
 * Explains how a new soundbank is obtained, offering subscribers a direct download and others a
 * rewarded video, and starts the install once the static BillingActivity.downloadUnlocked flag is
 * raised. The install begins by posting an UpdateCheckTask to the UI thread. A type 1 touch on the
 * button sets videoRequested and calls host.unlockDownload. installNextSoundbank fetches the
 * archive through downloadAndExtract, records the new version on success and returns to
 * PeltaTixScreen2. It dismisses the dialog that only showProgressDialog creates, so that method
 * must run first. update only draws, while render handles both the unlock check and input.
 */
package com.FenraDor.PeltaTixSG4;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import app.screen.BillingActivity;
import app.peltatix.core.GameHost;
import app.peltatix.core.Graphics;
import app.peltatix.core.Screen;
import app.peltatix.core.SettingsStore;
import app.peltatix.core.TouchRegions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SoundbankDownloadScreen extends Screen {
	/**
	 * Guards the unlock check in render so UpdateCheckTask is posted at most once per screen
	 * instance.
	 */
	private boolean started = false;
	private boolean downloadDone = false;
	/**
	 * Once set by a touch, update shows the pending image instead of the buttons and the
	 * non-subscriber touch branch stops firing.
	 */
	private boolean videoRequested = false;
	GameHost host;
	private int screenWidth;
	private int screenHeight;
	
	Paint whiteTextPaint;
	Paint greenTextPaint;

	private ProgressDialog progressDialog;
	
	public SoundbankDownloadScreen(GameHost game) {
		super(game);
		host = game;
		greenTextPaint = new Paint();
		greenTextPaint.setTextSize(30);
		greenTextPaint.setTextAlign(Paint.Align.LEFT);
		greenTextPaint.setAntiAlias(true);
		greenTextPaint.setColor(Color.GREEN);
		
		whiteTextPaint = new Paint();
		whiteTextPaint.setTextSize(30);
		whiteTextPaint.setTextAlign(Paint.Align.CENTER);
		whiteTextPaint.setAntiAlias(true);
		whiteTextPaint.setColor(Color.WHITE);
		
		screenWidth = host.getGraphics().getWidth();
		screenHeight = host.getGraphics().getHeight();
	}
	
	/**
	 * Same open-rectangle test: a point on an edge or on the last pixel row or column is rejected.
	 */
	private boolean isTouchInRect(TouchRegions.Bounds bounds,int rx, int ry, int rw, int rh) {
		if ( bounds.x > rx && bounds.x < rx + rw - 1 && bounds.y > ry && bounds.y < ry + rh - 1)
		  return true;
		else
		  return false;
	}
	
	@Override
	public void resume() {
		// Every resume replaces this screen with a fresh PeltaTixScreen2.
		host.setScreen(new PeltaTixScreen2(host,false),false);
	}

	@Override
	public void update(float deltaTime) {
		Graphics g = host.getGraphics();
		g.clear(0xff000000);
		g.drawPixmap(Assets.background, 0, 0);
		g.drawPixmap(Assets.logo, screenWidth/2 - Assets.logo.getWidth()/2 , 20);
		g.drawPixmap(Assets.headerBar,0,130);

	    g.drawRect( 20, 300, (screenWidth - 40), 440);

	    // Subscription state is read from the session on every frame, so a change shows on the
	    // next draw.
	    if (((BillingActivity)host).gameSession.isSubscribed()) {
	      g.drawText("You are a Paying Subscriber", 40, 340, greenTextPaint);
	      g.drawText("This will use up your Data Allowance, unless", 40, 425, greenTextPaint);
	      g.drawText("you are connected to the Internet via WIFI.", 40, 460, greenTextPaint);
	      g.drawText("Please make sure you have got at least 3MB of", 40, 510, greenTextPaint);
	      g.drawText("memory available on your device for the files.", 40, 545, greenTextPaint);
	      g.drawText("Click 'DOWNLOAD' when you are ready.", 40, 680, greenTextPaint);
	    } else {
	      g.drawText("In order to download the New Soundbank, you", 40, 340, greenTextPaint);
	      g.drawText("will need to watch a Rewarded Video Advert.", 40, 375, greenTextPaint);
		  g.drawText("The download will start automatically after", 40, 425, greenTextPaint);
		  g.drawText("the video advert has finished.", 40, 460, greenTextPaint);
	      g.drawText("This will use up your Data Allowance, unless", 40, 510, greenTextPaint);
	      g.drawText("you are connected to the Internet via WIFI.", 40, 545, greenTextPaint);
	      g.drawText("Please make sure you have got at least 3MB of", 40, 595, greenTextPaint);
	      g.drawText("memory available on your device for the files.", 40, 630, greenTextPaint);
	      g.drawText("Click on Watch Video when you are ready.", 40, 680, greenTextPaint);
	      g.drawText("Otherwise click back or Maybe Later.", 40, 715, greenTextPaint);
	    }

	    if (((BillingActivity)host).gameSession.isSubscribed()) {
	      g.drawPixmap(Assets.downloadButton, (screenWidth / 2 - Assets.downloadButton.getWidth() / 2),820);
	    } else {
		  // Without a loaded video the watch button becomes a notice but Maybe Later is still
		  // drawn; after a request only the pending image appears at y 950.
		  if (!videoRequested) {
		    if (((BillingActivity)host).isRewardedVideoLoaded()) {
			  g.drawPixmap(Assets.watchVideoButton, screenWidth / 2 - Assets.watchVideoButton.getWidth() / 2, 820);
		    } else {
		      g.drawText("Video Ad not loaded, please try again later", screenWidth / 2 , 840, whiteTextPaint);
			}
			g.drawPixmap(Assets.maybeLaterButton, screenWidth / 2 - Assets.maybeLaterButton.getWidth() / 2, 950);
		  } else {
            g.drawPixmap(Assets.videoPendingImage, screenWidth / 2 - Assets.videoPendingImage.getWidth() / 2, 950);
		  }
		}
		// Two-millisecond pause per frame; an interrupt is only printed.
		try {
	       Thread.sleep(2);
		} catch (InterruptedException e) {
		   e.printStackTrace();
		}
	}
	/**
	 * Creates the folder and any missing parents; an existing directory is left alone and the
	 * mkdirs result is not checked.
	 */
	public void ensureDirectory(String path)
	{
	    File f = new File(path);
	    if(!f.isDirectory())
	    {
	        f.mkdirs();
	    }
	}
	
	/**
	 * Makes two requests: the reply to the first URL has its lines joined with no separator and
	 * appended to a fixed base, so lines 'ab' and 'c' give the base plus 'abc'. An empty reply
	 * leaves just the base.
	 */
	public boolean downloadAndExtract(String URL, String fileName) {
		SettingsStore session = ((BillingActivity) host).gameSession;
		File rootSdDirectory = new File(SettingsStore.soundBankDir + File.separator);
        if (!rootSdDirectory.exists())
          rootSdDirectory.mkdirs();
	    try {
		  URL url = new URL(URL);

		  // The first request returns the name of the soundbank archive
		  InputStream instream = url.openStream();
		  InputStreamReader reader = new InputStreamReader(instream);
	      BufferedReader buf = new BufferedReader(reader);

	      String sURL = "";	    
	      try (buf) {
	        String sline = buf.readLine();
	        while (sline != null)
	        {
	          sURL += sline;
              sline = buf.readLine();
	        }
	      }
		  
		  String SGURL = "http://downloads.example/soundbanks/" + sURL;

		  URL ul = new URL(SGURL);
          
		  File zipFile = new File(rootSdDirectory, fileName);
		      
          URLConnection ucon = ul.openConnection();
          BufferedInputStream bis = new BufferedInputStream(ucon.getInputStream());
          // The whole archive is held in memory before anything is written to disk.
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          byte[] data = new byte[5000];
          int current = 0;
          try (bis) {
            while((current = bis.read(data, 0, data.length)) != -1){
               baos.write(data, 0, current);
            }
          }

          FileOutputStream fos = new FileOutputStream(zipFile);    
          try (fos) {
            fos.write(baos.toByteArray());
            fos.flush();
          }

		  // The archive is reopened from disk only after its write stream has been closed by the
		  // try block.
		  FileInputStream fis = new FileInputStream(rootSdDirectory + File.separator + zipFile.getName());
		  
		  ZipInputStream zis = new ZipInputStream(fis);
		  final int BUFFER_SIZE = 1024;
		  ZipEntry entry;
		  try (zis) {
		    while((entry = zis.getNextEntry()) != null) {
			  String destFileName=rootSdDirectory + File.separator + entry.getName();
			  // Skip entries that would end up outside the soundbank folder
			  if (!new File(destFileName).getCanonicalPath().startsWith(rootSdDirectory.getCanonicalPath() + File.separator))
			    continue;
		      // Directory entries only create folders; a file entry is opened at its path
		      // directly. If its parent folder was not made by an earlier entry, FileOutputStream
		      // throws and the call returns false.
		      if(entry.isDirectory())
		        ensureDirectory(destFileName);
		      else {
		        int count;
		        byte datax[] = new byte[BUFFER_SIZE];
		        // Write the file to the file system
			    FileOutputStream outx = new FileOutputStream(destFileName);
		        try (BufferedOutputStream dest = new BufferedOutputStream(outx)) {
		          while ((count = zis.read(datax)) != -1) {
			        dest.write(datax, 0, count);
		          }
		        }
		        // Each extracted file is then handed to the media scanner as audio/mp3.
		        zis.closeEntry();

	            // Tell media scanner about the new file so that it is
	            // immediately available to the user.
	            MediaScannerConnection.scanFile((BillingActivity)host, new String[] { rootSdDirectory + File.separator + entry.getName() }, new String[] { "audio/mp3" }, null );
		      }
		    }	
		  }
          // The temporary archive is deleted only when extraction completes; an IOException
          // anywhere above skips the delete, prints the trace and returns false.
          zipFile.delete();	    
		} catch (IOException e) {
		  e.printStackTrace();
		  return false;
		}
		return true;
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void render(float deltaTime) {
		try {
		  BillingActivity activity = (BillingActivity)host;
		  // downloadUnlocked is static on BillingActivity and is polled every frame until started
		  // is set.
		  if (BillingActivity.downloadUnlocked && !started) {
			started = true;
			
			((BillingActivity)host).runOnUiThread(new UpdateCheckTask(this));
		  }
		  List<TouchRegions.Bounds> regions = host.getInput().getRegions();
		  int len = regions.size();
		  for(int i = 0; i < len; i++) {
			TouchRegions.Bounds bounds = regions.get(i);
			// Only type 1 regions act here.
			if (bounds.type == 1) {
				// For subscribers the hit rectangle at y 820 is sized by the watch video button
				// width and 100 high. A hit records the request and asks the host to unlock the
				// download.
				if (((BillingActivity)host).gameSession.isSubscribed()) {
					if (isTouchInRect(bounds, screenWidth / 2 - Assets.watchVideoButton.getWidth() / 2, 820, Assets.watchVideoButton.getWidth(), 100)) {
					  videoRequested = true;
					  host.unlockDownload();
					  return;
					}
				} else {
					// Non-subscribers can trigger only while no request is pending and a rewarded
					// video is loaded, the same condition under which update draws the watch
					// button.
					if (!videoRequested && ((BillingActivity)host).isRewardedVideoLoaded()) {
					  if (isTouchInRect(bounds, screenWidth / 2 - Assets.watchVideoButton.getWidth() / 2, 820, Assets.watchVideoButton.getWidth(), 100)) {
					    videoRequested = true;
						host.unlockDownload();
					    return;
					  }
					}
				}
				// Tested for every type 1 touch regardless of subscription or request state, and
				// leaves for PeltaTixScreen2.
				if (isTouchInRect(bounds, screenWidth / 2 - Assets.maybeLaterButton.getWidth() / 2, 950, Assets.maybeLaterButton.getWidth(), 100)) {
				  host.setScreen(new PeltaTixScreen2(host,false),false);
				}
			}
		  }		
		} catch (Exception e) {
		  // Exceptions, including failed casts, are printed and swallowed so the frame loop
		  // continues.
		  e.printStackTrace();
		}
	}
	
	@Override
	public void dispose() {
	
	}

	@Override
	public void onBackPressed() {
	
	}

	public void installNextSoundbank() {
	  // The next id is the stored version plus one, so version 3 requests soundbank 4, and 4 is
	  // stored only if the install succeeds.
	  int newSoundBankId = ((BillingActivity)host).gameSession.getSoundbankVersion() + 1;
	  boolean installed = downloadAndExtract("http://downloads.example/downloadsoundbank.php?soundbankid=" + newSoundBankId,"TempSoundBank.zip");
	  ((BillingActivity)host).gameSession.loadSoundList();	
	  ((BillingActivity)host).downloadPending = false;
	  // The sound list is reloaded and downloadPending cleared on both outcomes, so the list
	  // reflects whatever files were extracted.
	  if (installed)
	    ((BillingActivity)host).gameSession.setSoundbankVersion(newSoundBankId);
	  // progressDialog is assigned only in showProgressDialog, so without that call first this
	  // line throws.
	  progressDialog.dismiss();
	  if (installed)
        ((BillingActivity)host).runOnUiThread(new SoundbankToastTask(this));
	  else
	    ((BillingActivity)host).showAlert("Soundbank download failed, please try again later");
  	  // The screen switches back before downloadDone is recorded.
  	  host.setScreen(new PeltaTixScreen2(host,false),false);
  	  downloadDone = installed;
	}
	
	public void showProgressDialog() {
      // The host activity serves as the dialog's context. Because the dialog is not cancelable it
      // stays up until installNextSoundbank dismisses it.
      progressDialog = new ProgressDialog((BillingActivity)host);
      progressDialog.setTitle("Please wait");
      progressDialog.setMessage("Downloading Soundbank File");
      progressDialog.setCancelable(false);
      progressDialog.show();	
	}

}
